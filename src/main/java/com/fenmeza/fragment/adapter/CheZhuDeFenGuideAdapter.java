/*
 * Supplies a fragment pager with four guide fragments in a fixed order, all created once in the
 * constructor. getItem returns the stored fragment for positions 0 to 3, and getCount is always 4.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;

import com.fenmeza.fragment.CheZhuDeFenChePaiFragment;
import com.fenmeza.fragment.CheZhuDeFenLiChengFragment;
import com.fenmeza.fragment.CheZhuDeFenRiQiFragment;
import com.fenmeza.fragment.CheZhuDeFenYouHaoFragment;

import java.util.ArrayList;

public class CheZhuDeFenGuideAdapter extends FragmentPagerAdapter {
    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
     * position, so after state restoration the manager's own instances are shown instead of these.
     */
    ArrayList<Fragment> fragemtList = new ArrayList<Fragment>();
    LayoutInflater inflater;
    Context context;

    public CheZhuDeFenGuideAdapter(FragmentManager fm) {
        super(fm);
        fragemtList.add(new CheZhuDeFenChePaiFragment());
        fragemtList.add(new CheZhuDeFenYouHaoFragment());
        fragemtList.add(new CheZhuDeFenLiChengFragment());
        fragemtList.add(new CheZhuDeFenRiQiFragment());
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions are 0 to 3; any other index throws IndexOutOfBoundsException.
        return fragemtList.get(position);
    }

    @Override
    public int getCount() {
        return fragemtList.size();
    }
}
