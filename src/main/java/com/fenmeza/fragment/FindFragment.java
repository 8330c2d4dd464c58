package com.fenmeza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.ArticleListMode;
import com.fenmeza.activity.BaoYangZhiShi;
import com.fenmeza.activity.JingTongAiCheActivity;
import com.fenmeza.activity.JingTongAiCheGuZhangActivity;
import com.fenmeza.activity.WeiXiuBaoYangActivity;
import com.fenmeza.activity.YijianYingJiShiGuChuLiActivity;
import com.fenmeza.activity.YingJiShouDian;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.Entity;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

/**
 * Tab page of shortcuts. Each tap opens another activity. Only the seven views wired in onCreateView
 * reach the shared listener.
 */
public class FindFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.find_fragment, container, false);

        view.findViewById(R.id.layout2).setOnClickListener(clickListener);
        view.findViewById(R.id.layout3).setOnClickListener(clickListener);
        view.findViewById(R.id.layout4).setOnClickListener(clickListener);
        view.findViewById(R.id.layout5).setOnClickListener(clickListener);
        view.findViewById(R.id.shigu_paizhao).setOnClickListener(clickListener);
        view.findViewById(R.id.shigu_xieyi).setOnClickListener(clickListener);
        view.findViewById(R.id.yingji_shoudian).setOnClickListener(clickListener);
        return view;
    }

    /**
     * One listener serves every shortcut and dispatches on the view id. An id with no case is
     * ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout1:
                    Intent intent1 = new Intent(getActivity(), WeiXiuBaoYangActivity.class);
                    startActivity(intent1);
                    break;

                case R.id.layout2:
                    MyCar myCar = Entity.getMyCar();
                    if (myCar != null) {

                        Intent intent3 = new Intent(getActivity(), JingTongAiCheGuZhangActivity.class);
                        intent3.putExtra("mycar", myCar);
                        intent3.putExtra("whitchID", JingTongAiCheActivity.WenTi);
                        startActivity(intent3);
                    } else {
                        Toast.makeText(getActivity(), "您还没有选择爱车", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case R.id.layout3:
                    // The car-specific lists need a car from Entity.getMyCar(). With none chosen,
                    // a short toast shows instead of navigating. "mycar" carries the car, and
                    // "whitchID" tells the target which list to show (AnLi here, WenZhang below).
                    MyCar myCar3 = Entity.getMyCar();
                    if (myCar3 != null) {
                        Intent intent3 = new Intent(getActivity(), ArticleListMode.class);
                        intent3.putExtra("mycar", myCar3);
                        intent3.putExtra("whitchID", JingTongAiCheActivity.AnLi);
                        startActivity(intent3);

                    } else {
                        Toast.makeText(getActivity(), "您还没有选择爱车", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case R.id.layout4:
                    MyCar myCar4 = Entity.getMyCar();
                    if (myCar4 != null) {
                        Intent intent3 = new Intent(getActivity(), ArticleListMode.class);
                        intent3.putExtra("mycar", myCar4);
                        intent3.putExtra("whitchID", JingTongAiCheActivity.WenZhang);
                        startActivity(intent3);

                    } else {
                        Toast.makeText(getActivity(), "您还没有选择爱车", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case R.id.layout5:
                    Intent intent4 = new Intent(getActivity(), BaoYangZhiShi.class);
                    startActivity(intent4);
                    break;
                case R.id.shigu_paizhao:
                    Intent shigupaizhao = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(shigupaizhao);
                    break;
                case R.id.shigu_xieyi:
                    Intent shiguxieyi = new Intent(getActivity(), YijianYingJiShiGuChuLiActivity.class);
                    startActivity(shiguxieyi);
                    break;
                case R.id.yingji_shoudian:
                    Intent yingjishoudian = new Intent(getActivity(), YingJiShouDian.class);
                    startActivity(yingjishoudian);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired across resume and pause, so page time is counted
        // only while the fragment is visible. Event "3" is counted on every resume.
        MobclickAgent.onPageStart("FindFragment");
        MobclickAgent.onEvent(getActivity(), "3");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindFragment");
    }

}
