/*
 * Robolectric tests of the start screen's first state and of its bottom icons: the movies section
 * opens by default with its 15 tabs, and choosing a section lights that section's icon in pink
 * while the others, the rate icon included, show their plain icon.
 */
package com.selvarel.gmm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.selvarel.gmm.R;
import com.selvarel.gmm.fragments.AudioFragment;
import com.selvarel.gmm.fragments.BooksFragment;
import com.selvarel.gmm.fragments.MagazinesFragment;
import com.selvarel.gmm.fragments.MoviesFragment;
import com.selvarel.gmm.fragments.movie_fragments.AllMoviesFragment;
import com.selvarel.gmm.host.StartApp;
import com.selvarel.gmm.utils.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Gives the resource an ImageView's drawable was built from, via Robolectric's ShadowDrawable,
     * so icons can be compared by resource id; NavigationTest uses it too.
     */
    static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsOnTheMoviesSection() throws Exception {
        StartActivity activity = StartApp.launch().get();
        // Launching must have set the application's static context.
        assertNotNull(com.selvarel.gmm.MyApplication.getAppContext());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull("the toolbar is the action bar, so it holds the options menu",
                toolbar.getMenu().findItem(R.id.action_Search));
        assertEquals(R.mipmap.home_icon_pink, iconOf(activity.home_iv));

        assertTrue(activity.startPagerAdapter.getItem(0) instanceof MoviesFragment);
        CustomViewPager moviesPager = activity.startPagerAdapter.getItem(0).getView().findViewById(R.id.globalViewPager);
        TabLayout tabs = activity.startPagerAdapter.getItem(0).getView().findViewById(R.id.tab_host);
        PagerAdapter movies = moviesPager.getAdapter();
        // The movies pager and its tab strip must agree: 15 pages and 15 tabs, the first titled as
        // free movies and backed by AllMoviesFragment.
        assertEquals(15, movies.getCount());
        assertEquals(15, tabs.getTabCount());
        assertEquals(activity.getString(R.string.menu_free_movies), tabs.getTabAt(0).getText());
        assertTrue(((androidx.fragment.app.FragmentStatePagerAdapter) movies).getItem(0) instanceof AllMoviesFragment);
    }

    @Test
    public void eachSectionIconTurnsPinkAndTheOthersBack() throws Exception {
        StartActivity activity = StartApp.launch().get();
        ImageView[] icons = {activity.home_iv, activity.magButton, activity.audio_iv, activity.books_iv};
        int[] plain = {R.mipmap.home_icon, R.mipmap.icon_mag, R.mipmap.audio_icon, R.mipmap.books_icon};
        int[] pink = {R.mipmap.home_icon_pink, R.mipmap.icon_mag_pink, R.mipmap.audio_icon_pink, R.mipmap.book_icon_pink};
        Class<?>[] sections = {MoviesFragment.class, MagazinesFragment.class, AudioFragment.class, BooksFragment.class};

        // Home is clicked last, after the other clicks have turned it plain, so its return to pink
        // is tested rather than the pink it had at launch.
        for (int clicked : new int[]{1, 2, 3, 0}) {
            activity.handleClicks(icons[clicked].getId());
            for (int i = 0; i < icons.length; i++) {
                assertEquals("icon " + i + " after clicking " + clicked, i == clicked ? pink[i] : plain[i], iconOf(icons[i]));
            }
            // The rate icon must stay plain through every section switch.
            assertEquals(R.mipmap.rate_icon, iconOf(activity.rateIcon));
            assertTrue(sections[clicked].isInstance(activity.startPagerAdapter.getItem(0)));
        }

        // Clicking rate lights its own icon and turns every section icon plain.
        activity.handleClicks(R.id.rateIcon);
        assertEquals(R.mipmap.rate_icon_pink, iconOf(activity.rateIcon));
        for (int i = 0; i < icons.length; i++) {
            assertEquals(plain[i], iconOf(icons[i]));
        }
    }
}
