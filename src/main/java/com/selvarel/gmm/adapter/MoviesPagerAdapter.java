/*
 * Feeds a swipeable pager with fifteen movie-category fragments, created once in a fixed order at
 * construction. getItem returns those same instances, and getPageTitle gives each page the menu
 * string for its position. Because getItemPosition reports every page as gone, a data-set change
 * rebuilds all pages rather than reusing them.
 */
package com.selvarel.gmm.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selvarel.gmm.R;
import com.selvarel.gmm.fragments.movie_fragments.AcademicMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.AllMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.Cartoon1MoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.Cartoon2MoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.CartoonMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.ClassicMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.ComedyMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.EphmeraMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.FeatureMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.HomeMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.HorrorMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.MilitaryMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.SilentMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.TelevisionMoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.UPMAAMoviesFragment;

import java.util.ArrayList;

public class MoviesPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to look up the menu strings for page titles.
     */
    public Context c;

    /**
     * The order of this list is the page order, and it must match the cases in getPageTitle.
     */
    public ArrayList<Fragment> fragments;

    public MoviesPagerAdapter(@NonNull FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.c = context;
        fragments = new ArrayList<>();
        // The index here pairs with the same case number in getPageTitle; for example, index 9
        // (UPMAA) pairs with menu_UPMAA_movies. Inserting or reordering an entry means renumbering
        // the cases there too.
        fragments.add(AllMoviesFragment.newInstance());
        fragments.add(AcademicMoviesFragment.newInstance());
        fragments.add(EphmeraMoviesFragment.newInstance());
        fragments.add(TelevisionMoviesFragment.newInstance());
        fragments.add(HorrorMoviesFragment.newInstance());
        fragments.add(SilentMoviesFragment.newInstance());
        fragments.add(HomeMoviesFragment.newInstance());
        fragments.add(FeatureMoviesFragment.newInstance());
        fragments.add(ComedyMoviesFragment.newInstance());
        fragments.add(UPMAAMoviesFragment.newInstance());
        fragments.add(CartoonMoviesFragment.newInstance());
        fragments.add(Cartoon1MoviesFragment.newInstance());
        fragments.add(Cartoon2MoviesFragment.newInstance());

        fragments.add(ClassicMoviesFragment.newInstance());
        fragments.add(MilitaryMoviesFragment.newInstance());
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance rather than creating a new one; a position of 15 or higher
        // throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Fifteen pages, one per fragment added in the constructor.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return c.getResources().getString(R.string.menu_free_movies);
            case 1:
                return c.getResources().getString(R.string.menu_academic_films);
            case 2:
                return c.getResources().getString(R.string.menu_ephemeral_films);
            case 3:
                return c.getResources().getString(R.string.menu_television);
            case 4:
                return c.getResources().getString(R.string.menu_horror_films);
            case 5:
                return c.getResources().getString(R.string.menu_silent_films);
            case 6:
                return c.getResources().getString(R.string.menu_home_movies);
            case 7:
                return c.getResources().getString(R.string.menu_feature_films);
            case 8:
                return c.getResources().getString(R.string.menu_comdey_films);
            case 9:
                return c.getResources().getString(R.string.menu_UPMAA_movies);
            case 10:
                return c.getResources().getString(R.string.menu_cartoons);
            case 11:
                return c.getResources().getString(R.string.menu_cartoons1);
            case 12:
                return c.getResources().getString(R.string.menu_cartoons2);
            case 13:
                return c.getResources().getString(R.string.menu_ClassicTV);
            case 14:
                return c.getResources().getString(R.string.menu_Military);
            // Positions outside 0 to 14 get an empty title.
            default:
                return "";
        }
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells FragmentStatePagerAdapter that every existing page is stale, so
        // notifyDataSetChanged recreates all pages.
        return POSITION_NONE;
    }
}
