/*
 * Builds a pager holding at most one top-level fragment, chosen by the AdapterType passed in:
 * movies, audio, books, magazines, bookmarks or search. getItem and getCount read that one-entry
 * list, and titles are looked up by position alone.
 */
package com.selvarel.gmm.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selvarel.gmm.R;
import com.selvarel.gmm.fragments.AudioFragment;
import com.selvarel.gmm.fragments.BookmarkFragment;
import com.selvarel.gmm.fragments.BooksFragment;
import com.selvarel.gmm.fragments.MagazinesFragment;
import com.selvarel.gmm.fragments.MoviesFragment;
import com.selvarel.gmm.fragments.SearchFragment;
import com.selvarel.gmm.model.AdapterType;

import java.util.ArrayList;

public class StartPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> fragments;
    private Context context;

    public StartPagerAdapter(@NonNull FragmentManager fm, Context context, AdapterType adapterType) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        // Each adapter holds exactly one fragment for the listed types, so getCount returns 1 for
        // them.
        switch (adapterType) {
            case MOVIES:
                fragments.add(MoviesFragment.newInstance());
                break;
            case AUDIO:
                fragments.add(AudioFragment.newInstance());
                break;
            case BOOKS:
                fragments.add(BooksFragment.newInstance());
                break;
            case MAGAZINES:
                fragments.add(MagazinesFragment.newInstance());
                break;
            case BOOKMARKS:
                fragments.add(BookmarkFragment.newInstance());
                break;
            case SEARCH:
                fragments.add(SearchFragment.newInstance());
                break;
            // Any other AdapterType adds nothing, leaving getCount at 0 and the pager empty.
            default:
                break;
        }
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
        // Titles depend on position, not on AdapterType, so the only page, at position 0, returns
        // the free-movies menu string for any type.
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.menu_free_movies);
            case 1:
                return "Audio";
            case 2:
                return "Books";
            case 3:
                return "Magazine";
            case 4:
                return "Bookmarks";
        }
        return "";
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as stale, so a data-set change recreates the fragment page.
        return POSITION_NONE;
    }
}
