/*
 * Robolectric tests that each start-screen section fills its tabs with the right archive items:
 * the movies collections, the magazine pages, the first audio and books tabs, and the offline
 * notice when there is no network. Sections are switched with section(), and list contents are
 * read only once a known title appears, so each check runs against loaded rows.
 */
package com.selvarel.gmm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.selvarel.gmm.R;
import com.selvarel.gmm.Screens;
import com.selvarel.gmm.fragments.magazines_fragment.AigaShopMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.AmigaFormatMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.ComputeMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.TheMaxMagazineFragment;
import com.selvarel.gmm.host.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * Switches the start pager to the section of the given icon id and returns it; idling the main
     * looper first runs any work the click posted, so item 0 is read after the switch.
     */
    static Fragment section(StartActivity activity, int icon) {
        activity.handleClicks(icon);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.startPagerAdapter.getItem(0);
    }

    @Test
    public void eachMoviesTabListsItsCollectionWithCapitalisedTitles() throws Exception {
        StartActivity activity = StartApp.launch().get();
        Fragment movies = activity.startPagerAdapter.getItem(0);

        // The free movies tab must hold its own collection and not items of the academic tab,
        // whose one served title is then compared as a set, ignoring order.
        List<String> free = Screens.rowsOnceShowing(Screens.tab(movies, 0), "The general");
        assertTrue(free.contains("Night of the living dead"));
        assertFalse(free.contains("Duck and cover"));

        List<String> academic = Screens.rowsOnceShowing(Screens.tab(movies, 1), "Duck and cover");
        assertEquals(Set.of("Duck and cover"), new HashSet<>(academic));
    }

    @Test
    public void magazineTabsEachHaveTheirOwnPageAndTitle() throws Exception {
        StartActivity activity = StartApp.launch().get();
        Fragment magazines = section(activity, R.id.magButton);
        PagerAdapter adapter = Screens.tabs(magazines).getAdapter();

        // There are 55 magazine pages; putting each page's class in a set and still counting 55
        // shows that no fragment class serves two pages. The cast is needed because PagerAdapter
        // itself has no getItem.
        assertEquals(55, adapter.getCount());
        Set<Class<?>> pages = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(((androidx.fragment.app.FragmentStatePagerAdapter) adapter).getItem(i).getClass());
        }
        assertEquals("each magazine page stands once", 55, pages.size());

        // Spot checks of pages 0, 1, 25 and 54, the last one, pairing each title with its fragment
        // class.
        Fragment compute = Screens.tab(magazines, 0);
        assertEquals(activity.getString(R.string.menu_compute_mag), adapter.getPageTitle(0));
        assertTrue(compute instanceof ComputeMagazineFragment);
        List<String> issues = Screens.rowsOnceShowing(compute, "Compute! issue 001");
        assertFalse("items without a Text PDF are left out", issues.contains("Compute! raw scans"));

        Fragment amigaFormat = Screens.tab(magazines, 1);
        assertEquals(activity.getString(R.string.menu_amiga_format), adapter.getPageTitle(1));
        assertTrue(amigaFormat instanceof AmigaFormatMagazineFragment);
        // Only waits for the first issue to load; its rows are not checked further.
        Screens.rowsOnceShowing(amigaFormat, "Amiga format 1");

        Fragment amigaShopper = Screens.tab(magazines, 25);
        assertEquals(activity.getString(R.string.menu_amigashopper_magazine), adapter.getPageTitle(25));
        assertTrue(amigaShopper instanceof AigaShopMagazineFragment);
        assertEquals(activity.getString(R.string.menu_maximumpc), adapter.getPageTitle(54));
        assertTrue(((androidx.fragment.app.FragmentStatePagerAdapter) adapter).getItem(54) instanceof TheMaxMagazineFragment);
    }

    @Test
    public void audioSectionListsItsFirstTab() throws Exception {
        StartActivity activity = StartApp.launch().get();
        Fragment audio = section(activity, R.id.audio_iv);

        List<String> radio = Screens.rowsOnceShowing(Screens.tab(audio, 0), "Dragnet 1949");
        assertTrue(radio.contains("Suspense radio"));
        assertFalse(radio.contains("Blue skies"));
    }

    @Test
    public void booksSectionListsCollectionAndSubject() throws Exception {
        StartActivity activity = StartApp.launch().get();
        Fragment books = section(activity, R.id.books_iv);

        List<String> poetry = Screens.rowsOnceShowing(Screens.tab(books, 0), "Ballads of old england");
        assertFalse("the subject narrows the collection", poetry.contains("A history of great britain"));
    }

    @Test
    public void listsShowTheOfflineNoticeWithoutNetwork() throws Exception {
        // The active network is cleared before launch, so the lists see no connection from their
        // first load and the first movies tab must show its no-internet view.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity activity = StartApp.launch().get();

        Fragment movies = activity.startPagerAdapter.getItem(0);
        assertEquals(View.VISIBLE, Screens.noInternet(Screens.tab(movies, 0)).getVisibility());
    }
}
