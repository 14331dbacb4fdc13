package com.selvarel.gmm;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selvarel.gmm.host.StartApp;
import com.selvarel.gmm.utils.CustomViewPager;

import java.util.List;

/**
 * Reaches the lists of a section shown by StartActivity.
 */
public class Screens {

    public static CustomViewPager tabs(Fragment section) {
        return section.getView().findViewById(R.id.globalViewPager);
    }

    /**
     * Selects a tab of the section and returns that tab's page fragment.
     */
    public static Fragment tab(Fragment section, int position) throws InterruptedException {
        CustomViewPager pager = tabs(section);
        pager.setCurrentItem(position);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
        StartApp.settle(() -> page.getView() != null);
        return page;
    }

    public static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.moviesList);
    }

    /**
     * Waits until the page's list shows a row titled title, and returns the titles it shows.
     */
    public static List<String> rowsOnceShowing(Fragment page, String title) throws InterruptedException {
        RecyclerView list = list(page);
        assertTrue("no row " + title + " in " + StartApp.rowTitles(list),
                StartApp.settle(() -> StartApp.rowTitles(list).contains(title)));
        return StartApp.rowTitles(list);
    }

    public static View noInternet(Fragment page) {
        return page.getView().findViewById(R.id.layoutNoInternet);
    }
}
