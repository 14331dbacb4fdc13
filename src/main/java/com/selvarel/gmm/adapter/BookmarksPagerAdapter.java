/*
 * Feeds a ViewPager a single page: a bookmarks list fragment made once in the constructor and
 * returned by every getItem call. The page title is "Bookmarks" for position 0 and empty for any
 * other position.
 */
package com.selvarel.gmm.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selvarel.gmm.fragments.BookmarksFragment;

import java.util.ArrayList;

/**
 * Single-page pager holding the bookmarks list.
 */
public class BookmarksPagerAdapter extends FragmentStatePagerAdapter {
    public Context c;
    public ArrayList<Fragment> fragments;

    public BookmarksPagerAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        this.c = context;
        fragments = new ArrayList<>();
        fragments.add(BookmarksFragment.newInstance());
    }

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
        switch (position) {
            case 0:
                return "Bookmarks";
        }
        return "";
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop its page on each notifyDataSetChanged and ask getItem
        // again, which hands back the same stored fragment.
        return POSITION_NONE;
    }
}
