/*
 * Shows a page of title tabs, built from the string array haokan_title_list, above a ListView that
 * is fed by a single adapter. Tapping one of the first three tabs sets appModuleId and calls
 * requestJson, which fetches JSON from the URL built by resStr. The Handler then parses the reply
 * with ParseJsonTools and hands the result to the adapter. The fourth tab instead loads saved
 * collection entries from the local database. A wait dialog is shown during each request, and
 * pressing back on it cancels the pending request handles.
 */
package com.fenmeza.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.FragmentTitleItem;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.adapter.RiChangFuWuFinalPageAdapter2;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

//新的  栏目信息列表
public class HaoKanFargment extends Fragment {

    /**
     * Row that addTitleView fills with one inflated tab view per title.
     */
    private LinearLayout problem_title_linearlayout;

    /**
     * Module id of the selected network tab. Tab clicks write it, and resStr reads it.
     */
    private int appModuleId;

    RiChangFuWuFinalPageAdapter2 adapter;

    private ListView listView;

    /**
     * Index i holds the tab for title i. changeTab and the click wiring depend on this order
     * matching nameArray.
     */
    private List<View> tabViews = new ArrayList<View>();

    /**
     * Holds only the latest content request. Each requestJson call replaces it, so the back key
     * cancels only the most recent request.
     */
    private RequestHandle contentASY;


    public int currentPage = 1;

    public final int pageSize = 20;

    ImageView default_image;

    /**
     * These values travel to getJsonObjectGetByPull as the TAG argument of requestJson; every call
     * in this class passes DownToRefresh.
     */
    public int UpToRefresh = 3434;
    public int DownToRefresh = 54854;

    private RequestHandle titleASY;

    private List<FragmentTitleItem> listTitle;

    /**
     * Loop bound for addTitleView and changeTab. It is taken from the title array length, so
     * tabViews always has exactly this many entries.
     */
    private int titleSize = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haokan_fragment, container, false);
        problem_title_linearlayout = (LinearLayout) view.findViewById(R.id.problem_title_linearlayout);
        default_image = (ImageView) view.findViewById(R.id.default_image);
        TextView titleName = (TextView) view.findViewById(R.id.title_name);

        ImageView back_imageView = (ImageView) view.findViewById(R.id.back_imageView);
        back_imageView.setVisibility(View.GONE);
        titleName.setText("好看");

        // The adapter has to exist and be attached before addTitleView runs, because addTitleView
        // immediately starts a request whose reply is passed to adapter.setData.
        adapter = new RiChangFuWuFinalPageAdapter2(getActivity());

        listView = (ListView) view.findViewById(R.id.listView);

        listView.setAdapter(adapter);


        String[] nameArray = getResources().getStringArray(R.array.haokan_title_list);

        // Must be set before addTitleView, whose loops depend on it. With an empty array, no tabs
        // are added and changeTab(0) does nothing, but the request for module 81 still fires.
        titleSize = nameArray.length;

        addTitleView(nameArray);


        return view;
    }


    private void addTitleView(String[] nameArray) {
        for (int i = 0; i < titleSize; i++) {
            // The view is inflated with no parent, so the layout params are set by hand:
            // zero-weighted width is WRAP_CONTENT with weight 1, so every tab gets an equal share
            // of the row's spare width.
            LinearLayout title_item_listView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.contentmodle_title_item, null, false);
            title_item_listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            final TextView title_item_listTextView = (TextView) title_item_listView.findViewById(R.id.title_name);
            title_item_listTextView.setText(nameArray[i]);

            tabViews.add(title_item_listView);
            problem_title_linearlayout.addView(title_item_listView);

            // i keeps changing as the loop runs, so the listener captures this final copy to know
            // which tab it belongs to.
            final int pos = i;

            View tabItem = tabViews.get(i);
            tabItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTab(pos);

                    currentPage = 1;
                    // Position maps to module id as 0 to 81, 1 to 83 and 2 to 82; the ids are not
                    // in position order. A position above 3 only highlights the tab and resets
                    // currentPage.
                    switch (pos) {
                        case 0:
                            default_image.setVisibility(View.GONE);
                            // appModuleId is read by resStr when the request is built, so it must be
                            // set before requestJson.
                            appModuleId = 81;
                            requestJson(DownToRefresh);
                            break;
                        case 1:
                            default_image.setVisibility(View.GONE);
                            appModuleId = 83;
                            requestJson(DownToRefresh);
                            break;
                        case 2:
                            default_image.setVisibility(View.GONE);
                            appModuleId = 82;
                            requestJson(DownToRefresh);
                            break;
                        case 3:
                            // The collection tab reads local storage only and makes no network
                            // request, so no wait dialog is shown.
                            DataBaseOperation dbo = new DataBaseOperation();
                            List<ContentFinalPage> list = dbo.selectAllMyCollection(getActivity());
                            adapter.setData(list);

                            // The placeholder image appears only when the collection is empty;
                            // this branch does not hide it.
                            if (list.size() == 0) {
                                default_image.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            });
        }
        // Once the tabs exist, the first tab is highlighted and its list is loaded, matching
        // appModuleId 81.
        changeTab(0);

        //请求列表
        appModuleId = 81;
        requestJson(DownToRefresh);

    }

    //改变导航栏
    private void changeTab(int position) {
        // Every tab is recoloured, not just the old and new selections. The selected tab gets
        // juhuang_se text and the title_checked_color bar, and every other tab gets heise and
        // title_nochecked_color.
        for (int i = 0; i < titleSize; i++) {
            View tabItem = tabViews.get(i);
            TextView title_bottom = (TextView) tabItem.findViewById(R.id.title_bottom_color);
            TextView title_name = (TextView) tabItem.findViewById(R.id.title_name);
            if (i == position) {
                title_name.setTextColor(getResources().getColor(R.color.juhuang_se));
                title_bottom.setBackgroundColor(getResources().getColor(R.color.title_checked_color));
            } else {
                title_name.setTextColor(getResources().getColor(R.color.heise));
                title_bottom.setBackgroundColor(getResources().getColor(R.color.title_nochecked_color));
            }
        }

    }

    //取消
    public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning false lets the dialog's own back handling run after the cancellations.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (contentASY != null) {
                    contentASY.cancel(true);
                }
                if (titleASY != null) {
                    titleASY.cancel(true);
                }
            }
            return false;
        }
    };


    public void requestJson(int TAG) {
        // A new wait dialog is made for each request and given to getJsonObjectGetByPull along
        // with the handler and TAG.
        Dialog waitDialog = new DialogTools().getWaitDialog(getActivity());
        waitDialog.setOnKeyListener(onKeyListener);
        waitDialog.show();
        RequestServices rs = new RequestServices();
        contentASY = rs.getJsonObjectGetByPull(getActivity(), resStr(), handler, null, TAG, waitDialog);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                // The reply text is expected under the "value" key of the message's data bundle.
                String strValue = bundle.getString("value");

                try {
                    // If parsing throws JSONException, the trace is printed and the adapter keeps
                    // the list it already had.
                    List<ContentFinalPage> listCFP = new ParseJsonTools().parseAppYongCheJson(strValue, getActivity());

                    adapter.setData(listCFP);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    public final int COLUMN_LIST = 1;

    /**
     * The URL is built from appModuleId at call time, so it follows the tab chosen last.
     */
    public String resStr() {
        String prestr = "http://api.autoservice.example/appContent/";
        String aftstr = "?appmoduleid=" + appModuleId;
        aftstr = "newsList.json" + aftstr + "&catesubclassid=0";
        return prestr + aftstr;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking mirrors the other tab page, and this page logs event "2" on each resume.
        MobclickAgent.onPageStart("HaoKanFargment");
        MobclickAgent.onEvent(getActivity(), "2");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HaoKanFargment");
    }

}
