package com.selvarel.gmm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

    /**
     * The row titled title in the page's list, once the list shows it.
     */
    public static View row(Fragment page, String title) throws InterruptedException {
        rowsOnceShowing(page, title);
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = list.getChildAt(i).findViewById(R.id.movieTitle);
            if (rowTitle != null && rowTitle.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Taps the row titled title in the page's list and returns the intent the tap started.
     */
    public static Intent tapRow(Activity activity, Fragment page, String title) throws InterruptedException {
        row(page, title).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static View noInternet(Fragment page) {
        return page.getView().findViewById(R.id.layoutNoInternet);
    }
}
