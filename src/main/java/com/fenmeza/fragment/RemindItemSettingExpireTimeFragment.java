/*
 * Expiry-time setting screen: the back arrow pops the fragment back stack. While building its view
 * the fragment registers itself with RemindFragment, which can then call callBackData on it
 * through RemindFragment.RemindFragmentInterface.
 */
package com.fenmeza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenmeza.Javabean.AlertCategory;
import com.fenmeza.Javabean.RemindParameters;
import com.fenmeza.assistant.R;

public class RemindItemSettingExpireTimeFragment extends Fragment implements RemindFragment.RemindFragmentInterface {
    /**
     * Null until the first callBackData call, which replaces it with a new RemindParameters each
     * time.
     */
    private RemindParameters currentRemindParameters;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remind_item_setting_exprie_time, container, false);
        ImageView back_imageView = (ImageView) view.findViewById(R.id.back_imageView);
        back_imageView.setOnClickListener(backClickListener);
        // Registration comes before setdata, so any callback that setdata makes reaches this
        // instance.
        RemindFragment.setInstence(this);
        RemindFragment.setdata();
        return view;
    }

    @Override
    public void callBackData(AlertCategory alertCategory) {

        // The category holds no expiry setting, so the screen starts from fresh parameters.
        currentRemindParameters = new RemindParameters();
        
        
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RemindItemSettingExpireTimeFragment.this.getFragmentManager().popBackStack();
        }

    };

}
