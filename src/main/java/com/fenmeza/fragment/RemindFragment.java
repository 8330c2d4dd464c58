/*
 * Shows alert categories read from the local database in a grid, and opens ReminditemActivity for
 * the tapped category. Two EventBus sticky subscriptions keep the page current: one writes the
 * posted xianxing text into remind_text, and the other reloads the categories into the adapter.
 * Static fields hold the last tapped category and a callback, so setdata can pass that category to
 * whatever object registered through setInstence.
 */
package com.fenmeza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.EventBusRefreshUI;
import com.fenmeza.Javabean.EventBusXianXing;
import com.fenmeza.activity.ReminditemActivity;
import com.fenmeza.assistant.R;
import com.fenmeza.data.DataBaseOperation;
import com.fenmeza.fragment.adapter.RemindFragmentAdapter;
import com.fenmeza.view.ForbadSlideGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RemindFragment extends Fragment {
    private ForbadSlideGridView gridView;
    private ArrayList<AlertCategory> alertCategories;

    public static String REMINDFRAGMENG = "RemindFragment";
    /**
     * Static, so one callback is shared by every instance. setInstence has to run before setdata,
     * or setdata calls through null.
     */
    private static RemindFragmentInterface fragmentInterface;
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;
    private RemindFragmentAdapter remindAdapter;
    /**
     * Static record of the category tapped last. The item click listener writes it, and setdata
     * reads it.
     */
    private static AlertCategory alertCategory;

    private TextView remind_text;

    ScrollView scrollView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBaseOperation dbO = new DataBaseOperation();
        // Loaded in onCreate so the list exists before onCreateView hands it to the adapter in
        // searchAlertRemind.
        alertCategories = dbO.selectAlertCategoryExceptLimit(getActivity());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the layout's root element
        // are not resolved against container.
        View view = inflater.inflate(R.layout.remind_fragment, null, false);
        scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
        gridView = (ForbadSlideGridView) view.findViewById(R.id.TiXing_GridView);
        remind_text = (TextView) view.findViewById(R.id.remind_text);

        mCurrentFragment = new RemindFragment();
        mFragmentManager = getFragmentManager();

        searchAlertRemind();

        // Sticky registration delivers the last posted event of each type immediately, so a change
        // posted while no view existed still arrives; the adapter changeUI fills is made above. The
        // handlers are looked up by these method names, so renaming a method breaks delivery.
        EventBus.getDefault().registerSticky(this, "changeXianXing", EventBusXianXing.class);
        EventBus.getDefault().registerSticky(this, "changeUI", EventBusRefreshUI.class);

        return view;
    }

    public void changeXianXing(EventBusXianXing xianXing) {
        // Takes the text straight from the event's xianxing field.
        remind_text.setText(xianXing.xianxing);
    }


    public void changeUI(EventBusRefreshUI changUI) {
        DataBaseOperation dbO = new DataBaseOperation();
        // This replaces the list reference, so later grid taps index into the reloaded list, which
        // is the same one the adapter receives.
        alertCategories = dbO.selectAlertCategoryExceptLimit(getActivity());
        remindAdapter.setData(alertCategories);
    }

    public void searchAlertRemind() {
        remindAdapter = new RemindFragmentAdapter(getActivity());

        remindAdapter.setData(alertCategories);

        gridView.setAdapter(remindAdapter);

        // The listener is a field initializer, so it already exists when it is set here.
        gridView.setOnItemClickListener(itemClickListener);

        scrollView1.scrollTo(10, 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerSticky calls in onCreateView. Without it, the bus keeps the
        // fragment and calls into its old view, and the next onCreateView registers it twice.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Same reload as the EventBus handler. Its parameter type is not EventBusRefreshUI, so the
     * changeUI registration does not deliver to this overload; it runs only when called directly.
     */
    public void changeUI(ReminditemActivity activity) {
        DataBaseOperation dbO = new DataBaseOperation();
        alertCategories = dbO.selectAlertCategoryExceptLimit(getActivity());
        remindAdapter.setData(alertCategories);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
            // index is the grid position, which maps into alertCategories because the adapter was
            // given that same list.
            alertCategory = alertCategories.get(index);
            Intent intent = new Intent(getActivity(), ReminditemActivity.class);
            intent.putExtra("alertCategory", alertCategory);
            // The category is passed as the "alertCategory" extra, and the activity is started
            // with request code 1.
            startActivityForResult(intent, 1);
        }
    };

    public interface RemindFragmentInterface {
        void callBackData(AlertCategory alertCategory);
    }
    public static void setInstence(RemindFragmentInterface fragmentInterface) {
        RemindFragment.fragmentInterface = fragmentInterface;
    }

    public static void setdata() {
        // Forwards whatever category was tapped last, which is null if no item has been tapped
        // yet.
        fragmentInterface.callBackData(alertCategory);
    }
}
