/*
 * Feeds a pager nine book-topic pages, built once in the constructor into a list whose order sets
 * each page position. getPageTitle maps the same positions, 0 to 8, to string resources through
 * the stored Context. getItemPosition marks every page as changed, so a data-set change rebuilds
 * all shown pages.
 */
package com.selvarel.gmm.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selvarel.gmm.R;
import com.selvarel.gmm.fragments.books_fragments.ChildrenBooksFragment;
import com.selvarel.gmm.fragments.books_fragments.EnglishPoetryBooksFragment;
import com.selvarel.gmm.fragments.books_fragments.GbHistoryBooksFragment;
import com.selvarel.gmm.fragments.books_fragments.JesusChristBooksFragment;
import com.selvarel.gmm.fragments.books_fragments.LincolnBooksFragment;
import com.selvarel.gmm.fragments.books_fragments.NapoleonBooksFragment;
import com.selvarel.gmm.fragments.books_fragments.UsHistoryBooksFragment;
import com.selvarel.gmm.fragments.books_fragments.WilliamBooksFragment;
import com.selvarel.gmm.fragments.books_fragments.WorldWarBooksFragment;

import java.util.ArrayList;

public class BooksPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Fragment> fragments;
    public Context c;

    public BooksPagerAdapter(FragmentManager fm, Context c) {
        super(fm);
        this.c = c;
        // The add order fixes the positions: EnglishPoetryBooksFragment is 0 and
        // GbHistoryBooksFragment is 8, each matching the same-numbered case in getPageTitle.
        fragments = new ArrayList<Fragment>();
        fragments.add(EnglishPoetryBooksFragment.newInstance());
        fragments.add(WilliamBooksFragment.newInstance());
        fragments.add(WorldWarBooksFragment.newInstance());
        fragments.add(UsHistoryBooksFragment.newInstance());
        fragments.add(JesusChristBooksFragment.newInstance());
        fragments.add(LincolnBooksFragment.newInstance());
        fragments.add(NapoleonBooksFragment.newInstance());
        fragments.add(ChildrenBooksFragment.newInstance());
        fragments.add(GbHistoryBooksFragment.newInstance());
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // Returns the instance stored at construction; a position outside 0 to 8 makes the list
        // throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Cases follow the add order in the constructor, so reordering the list without reordering
        // these cases gives pages the wrong titles; for example case 5 reads menu_licnoln_abraham
        // for LincolnBooksFragment, the sixth entry.
        switch (position) {
            case 0:
                return c.getResources().getString(R.string.menu_english_poetry);
            case 1:
                return c.getResources().getString(R.string.menu_william_shakespeare);
            case 2:
                return c.getResources().getString(R.string.menu_world_war);
            case 3:
                return c.getResources().getString(R.string.menu_us_history);
            case 4:
                return c.getResources().getString(R.string.menu_jesus_christ);
            case 5:
                return c.getResources().getString(R.string.menu_licnoln_abraham);
            case 6:
                return c.getResources().getString(R.string.menu_napoleon);
            case 7:
                return c.getResources().getString(R.string.menu_childrens_stories);
            case 8:
                return c.getResources().getString(R.string.menu_gb_history);
            default:
                // Any other position yields an empty title rather than an error.
                return "";
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager discard and re-request every page after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
