/*
 * Shows the ahead-alert options from RemindItemSettingAheadAlertAdapter, with a back arrow that
 * pops the fragment back stack. It calls the registered OnBack callback each time the fragment
 * stops.
 */
package com.fenmeza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.RemindItemSettingAheadAlertAdapter;

public class RemindItemSettingAheadAlertFragment extends Fragment {
    /**
     * Must be set through setOnBackListener before the fragment stops, since onStop calls it with
     * no null check.
     */
    private OnBack onBack;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remind_item_setting_aheadalert, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView1);
        RemindItemSettingAheadAlertAdapter listAdapter = new RemindItemSettingAheadAlertAdapter(this.getActivity());
        ImageView back_imageView = (ImageView) view.findViewById(R.id.back_imageView);
        back_imageView.setOnClickListener(backClickListener);
        listView.setAdapter(listAdapter);
        return view;
    }

    public void setOnBackListener(OnBack onBack) {
        this.onBack = onBack;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, not only after the back arrow, so the callback also fires when the
        // fragment is covered or the app leaves the foreground.
        onBack.onBack();

    }

    public interface OnBack {
        public void onBack();
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RemindItemSettingAheadAlertFragment.this.getFragmentManager().popBackStack();
        }

    };

}
