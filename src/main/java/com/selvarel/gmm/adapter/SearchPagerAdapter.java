/*
 * Supplies a one-page pager holding a single SearchResultsFragment, built from the query text
 * given to the constructor and titled "Search".
 */
package com.selvarel.gmm.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selvarel.gmm.fragments.SearchResultsFragment;

import java.util.ArrayList;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    public Context c;
    public String textSearch;
    public SearchPagerAdapter(@NonNull FragmentManager fm, Context context, String text) {
        super(fm);
        this.c = context;
        this.textSearch=text;
        fragments = new ArrayList<>();
        // The fragment receives the query only here, so changing textSearch later does not reach
        // it; searching new text means building a new adapter.
        fragments.add(SearchResultsFragment.newInstance(this.textSearch));
    }

    /**
     * Declared after the constructor but filled inside it, so the list exists before the pager
     * asks for pages.
     */
    public ArrayList<Fragment> fragments;

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only position 0 has a title; any other position falls through to the empty string.
        switch (position) {
            case 0:
                return "Search";

        }
        return "";
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks the page as stale so that a data-set change rebuilds it.
        return POSITION_NONE;
    }
}
