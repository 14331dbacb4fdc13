/*
 * Supplies a two-page pager: an ad page at position 0 and, at position 1, a description page built
 * from the current text. setDescription stores new text and triggers a data-set change. Because
 * getItemPosition reports every page as changed, the pager then rebuilds its pages, and getItem
 * makes a fresh description fragment carrying that text.
 */
package com.selvarel.gmm.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selvarel.gmm.fragments.AdViewFragment;
import com.selvarel.gmm.fragments.DescriptionFragment;

import java.util.ArrayList;

public class DescriptionPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Fragment> fragments;
    public Context c;
    public String desc;

    public DescriptionPagerAdapter(FragmentManager fm, Context c, String desc) {
        super(fm);
        this.c = c;
        this.desc = desc;
    }

    public void setDescription(String d) {
        desc = d;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // A new fragment is made on each call rather than stored, so a rebuild after
        // setDescription picks up the latest desc; getCount limits the pager to positions 0 and 1.
        switch (position) {
            case 0:
                return AdViewFragment.newInstance();
            case 1:
                return DescriptionFragment.newInstance(desc);
            default:
                return fragments.get(position);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
