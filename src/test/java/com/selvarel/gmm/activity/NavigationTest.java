/*
 * Robolectric tests of how the start screen moves the user around: toolbar search, bookmarking
 * with a row's star, the drawer's bookmarks, rate and share items, the Cast menu button, and the
 * back key. Each test launches its own StartActivity through StartApp.launch and reaches pages,
 * tabs and rows through the Screens helpers. Results that arrive later, such as snackbars, drawer
 * slides and list loads, are waited for with StartApp.settle, which retries a condition and
 * reports whether it came true. Started intents are read back from the activity's Robolectric
 * shadow rather than run.
 */
package com.selvarel.gmm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.selvarel.gmm.R;
import com.selvarel.gmm.Screens;
import com.selvarel.gmm.fragments.BookmarkFragment;
import com.selvarel.gmm.fragments.SearchFragment;
import com.selvarel.gmm.googlecast.CastOptionsProvider;
import com.selvarel.gmm.googlecast.expandedcontrols.ExpandedControlsActivity;
import com.selvarel.gmm.host.StartApp;
import com.selvarel.gmm.utils.preferences.BookmarkPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * The https web address of the store page; the fake browser in the fallback test is registered
     * for a view intent on exactly this address.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.selvarel.gmm";

    private static ImageView star(Fragment page, String title) throws InterruptedException {
        return Screens.row(page, title).findViewById(R.id.bookmark_iv);
    }

    /**
     * True once the snackbar's text view, looked up from the root of StartActivity.mainLayout,
     * shows exactly text; the null check covers the polls made before any snackbar is attached.
     */
    private static boolean snackbarShows(String text) throws InterruptedException {
        return StartApp.settle(() -> {
            TextView shown = StartActivity.mainLayout.getRootView().findViewById(R.id.snackbar_text);
            return shown != null && shown.getText().toString().equals(text);
        });
    }

    /**
     * The drawer slides shut as frames are drawn; Robolectric draws none, so each step of the
     * settle stands in for one frame.
     */
    private static boolean closes(DrawerLayout drawer) throws InterruptedException {
        return StartApp.settle(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    /**
     * Opens the drawer at once, with no slide, so the item is reachable straight away, then clicks
     * the item view itself as a tap on that row would.
     */
    private static void tapDrawerItem(StartActivity activity, int item) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.findViewById(item).performClick();
    }

    @Test
    public void searchListsTheArchivesMatches() throws Exception {
        StartActivity activity = StartApp.launch().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.action_Search);
        // The search item is expanded first, as a tap on the search icon would do, so its
        // SearchView is shown before the query goes in; passing true to setQuery submits it.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("dragnet police", true);

        // After submitting, item 0 of the start pager, the slot that holds the section on screen,
        // must be the search results, and "Dragnet 1949" must be the only served item matching
        // "dragnet police".
        Fragment section = activity.startPagerAdapter.getItem(0);
        assertTrue(section instanceof SearchFragment);
        assertEquals(List.of("Dragnet 1949"), Screens.rowsOnceShowing(Screens.tab(section, 0), "Dragnet 1949"));
    }

    @Test
    public void starAddsAndRemovesABookmark() throws Exception {
        StartActivity activity = StartApp.launch().get();
        Fragment page = Screens.tab(activity.startPagerAdapter.getItem(0), 0);
        ImageView star = star(page, "The general");

        star.performClick();
        assertEquals(R.mipmap.star_color, StartActivityTest.iconOf(star));
        assertTrue(snackbarShows("Added to bookmarks"));
        // Rebinding every row and idling the main looper checks that a freshly bound row reads its
        // star from the saved bookmarks, not just from the icon the click set.
        Screens.list(page).getAdapter().notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("a rebound row keeps its star", R.mipmap.star_color, StartActivityTest.iconOf(star(page, "The general")));
        assertTrue(BookmarkPreferences.getBookmarks(activity).bookmarkIds.contains("the_general_1926"));

        // A second launch builds a new activity and its lists from scratch, so the coloured star
        // here can only come from what BookmarkPreferences saved.
        StartActivity again = StartApp.launch().get();
        ImageView kept = star(Screens.tab(again.startPagerAdapter.getItem(0), 0), "The general");
        assertEquals(R.mipmap.star_color, StartActivityTest.iconOf(kept));

        kept.performClick();
        assertEquals(R.mipmap.empty_star, StartActivityTest.iconOf(kept));
        assertTrue(snackbarShows("Removed from bookmarks"));
        // The saved list is empty after this one removal, so starring and unstarring left nothing
        // behind.
        assertTrue(BookmarkPreferences.getBookmarks(again).movieArrayList.isEmpty());
    }

    @Test
    public void drawerBookmarksShowsTheSavedItems() throws Exception {
        StartActivity activity = StartApp.launch().get();
        star(Screens.tab(activity.startPagerAdapter.getItem(0), 0), "The general").performClick();

        tapDrawerItem(activity, R.id.nav_bookmarks);
        Fragment section = activity.startPagerAdapter.getItem(0);
        assertTrue(section instanceof BookmarkFragment);
        assertEquals(List.of("The general"), Screens.rowsOnceShowing(Screens.tab(section, 0), "The general"));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Tapping a drawer item must also close the drawer, which happens over several settle
        // steps.
        assertTrue(closes(drawer));
    }

    @Test
    public void rateOpensTheStore() throws Exception {
        StartActivity activity = StartApp.launch().get();
        activity.rateIcon.performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store is opened by its market address, which a store app handles when one is
        // installed.
        assertEquals(Uri.parse("market://details?id=com.selvarel.gmm"), rate.getData());

        // getNextStartedActivity hands out started intents one at a time, so this reads the intent
        // from the drawer tap, not the rate icon's.
        tapDrawerItem(activity, R.id.nav_rate);
        assertEquals(Uri.parse("market://details?id=com.selvarel.gmm"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() throws Exception {
        StartActivity activity = StartApp.launch().get();
        // A browser is registered for the web store page only; nothing resolves the market
        // address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        // With checkActivities on, Robolectric's startActivity throws for an intent no activity
        // resolves, as on a device without a store app, so the market intent cannot start and the
        // assertion shows rateApp starting the web page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.rateApp();
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareOffersTheStoreLink() throws Exception {
        StartActivity activity = StartApp.launch().get();
        tapDrawerItem(activity, R.id.nav_share);

        // Sharing goes through a chooser whose EXTRA_INTENT carries the plain text message; the
        // shared link uses http, unlike STORE_PAGE.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.selvarel.gmm", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void castButtonIsSetUpFromTheOptionsProvider() throws Exception {
        StartActivity activity = StartApp.launch().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem cast = toolbar.getMenu().findItem(R.id.media_route_menu_item);
        assertNotNull(cast);
        assertFalse("no Cast device is in reach", cast.isVisible());

        // Asked directly, CastOptionsProvider must give the default media receiver and name
        // ExpandedControlsActivity as the expanded controller screen.
        CastOptions options = new CastOptionsProvider().getCastOptions(activity);
        assertEquals(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID, options.getReceiverApplicationId());
        assertEquals(ExpandedControlsActivity.class.getName(), options.getCastMediaOptions().getExpandedControllerActivityClassName());
    }

    @Test
    public void backClosesTheDrawerThenExits() throws Exception {
        StartActivity activity = StartApp.launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);

        // With the drawer open, the first back press only closes it and leaves the activity
        // running.
        activity.onBackPressed();
        assertTrue(closes(drawer));
        assertFalse(activity.isFinishing());

        // The second back press finishes the activity and starts StartActivity again with the EXIT
        // extra set; that relaunch, taken through full setup, finishes itself at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra("EXIT", false));
        assertTrue(Robolectric.buildActivity(StartActivity.class, relaunch).setup().get().isFinishing());
    }
}
