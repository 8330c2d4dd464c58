/*
 * Supplies ViewPager pages, one per MyCar, showing the car name, the plate value parsed from the
 * car's JSON, a count of unopened reminders and a score animated on an arc. Each time a page is
 * instantiated, the score is computed from the car plus remindScore, stored on the car, written to
 * the database, and then counted up from 1 by a background thread. The thread feeds a main-thread
 * Handler that updates the text and the arc. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged (called by setData) rebuilds every page and redoes all of this.
 * setRemindScore and setRemindNumber only take effect on pages built after they are called.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmeza.Javabean.MyCar;
import com.fenmeza.activity.CheZhuDeFenXiuYiXiaActivity;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.apptools.WoAppProportion;
import com.fenmeza.assistant.R;
import com.fenmeza.customview.MyArc;
import com.fenmeza.data.DBControl;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CheZhuDeFenAdapter extends PagerAdapter implements IconPagerAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Owned by the adapter; setData copies into it rather than keeping the caller's list.
     */
    ArrayList<MyCar> myCarList = new ArrayList<MyCar>();
    int ExpireNumber;
    int NotOpenNumber;
    int remindScore;

    public CheZhuDeFenAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<MyCar> myCarList) {
        this.myCarList.clear();
        this.myCarList.addAll(myCarList);
        notifyDataSetChanged();
    }

    public void setRemindScore(int remindScore) {
        this.remindScore = remindScore;
    }

    public void setRemindNumber(int ExpireNumber, int NotOpenNumber) {
        this.ExpireNumber = ExpireNumber;
        this.NotOpenNumber = NotOpenNumber;
    }

    @Override
    public int getCount() {
        return myCarList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page on
        // notifyDataSetChanged, so new car data always replaces old pages.
        return POSITION_NONE;
    }

    /**
     * Each step sleeps 20 ms and then sends i as arg1: a score of 80 yields 80 messages over about
     * 1.6 s. A score of 0 or less skips the loop, so no message is sent and the score text keeps
     * its layout value. postInvalidate is callable from this non-UI thread, while the views
     * themselves are only touched in the handler.
     */
    public void startAnimal(final int score, final MyArc myArc,
                            final Handler handler) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    for (int i = 1; i <= score; i++) {
                        Thread.sleep(20);
                        myArc.postInvalidate();
                        Message message = Message.obtain();
                        message.arg1 = i;
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.chezhudefen_viewflow_item,
                container, false);
        ButterKnife.inject(this, view);
        final TextView car_name = (TextView) view.findViewById(R.id.car_name);
        final TextView car_score = (TextView) view
                .findViewById(R.id.car_score);
        TextView chepai_json = (TextView) view.findViewById(R.id.chepai_json);
        TextView tixing_json = (TextView) view.findViewById(R.id.tixing_json);
        Button xiuyixia = (Button) view.findViewById(R.id.xiuyixia);
        final MyArc myArc = (MyArc) view.findViewById(R.id.myArc);
        final MyCar myCar = myCarList.get(position);
        Map<String, String> map = new ParseJsonTools().parseMyCarJson(myCar);
        if (map.containsKey("chepai")) {
            chepai_json.setText(map.get("chepai"));
        }
        car_name.setText(myCar.getName());
        // Uses NotOpenNumber as it is when this page is built; a later setRemindNumber shows only
        // after the pages are rebuilt.
        tixing_json.setText("您有" + NotOpenNumber + "重要提醒尚未打开");
        // A no-argument Handler binds to the Looper of the creating thread; instantiateItem runs
        // on the main thread, so handleMessage can update views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                car_score.setText(String.valueOf(msg.arg1));
                myArc.setProgress(msg.arg1);
            }
        };
        // The total is recomputed, stored on the car and saved to the database each time this page
        // is instantiated, including on every rebuild caused by POSITION_NONE.
        int score = WoAppProportion.calculateScore(myCar);
        score += remindScore;
        myCar.setCarScore(String.valueOf(score));
        DBControl dbControl = DBControl.getDbControlInstence(context);
        dbControl.updataMyCar(myCar);
        myArc.setArcColor(Color.parseColor("#ffffff"));
        myArc.setbArcColor(Color.parseColor("#20ffffff"));
        myArc.setMax(100);
        startAnimal(score, myArc, handler);
        // The page must be added to the container and returned as the key, because
        // isViewFromObject matches pages by identity with the returned view.
        container.addView(view);
        xiuyixia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheZhuDeFenXiuYiXiaActivity.class);
                intent.putExtra("mycar", myCar);
                intent.putExtra("ExpireNumber", ExpireNumber);
                intent.putExtra("NotOpenNumber", NotOpenNumber);
                context.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getIconResId(int index) {
        return index;
    }

}
