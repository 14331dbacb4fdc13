/*
 * Robolectric tests that count the search requests the shared archive host records. setUp notes
 * how many searches were logged before the test, and searched keeps only the later ones whose text
 * starts with "collection:<name> ". This way tests sharing the host do not see each other's
 * requests. asked first waits and drains the main looper so answers still in flight have landed.
 */
package com.selvarel.gmm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selvarel.gmm.R;
import com.selvarel.gmm.Screens;
import com.selvarel.gmm.fragments.MoviesFragment;
import com.selvarel.gmm.host.ArchiveServer;
import com.selvarel.gmm.host.StartApp;
import com.selvarel.gmm.network.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * How the section lists ask the archive: one first request, the next page on scrolling to the end,
 * retries and the no-results view after empty answers, and failures.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * A callback-wrapped answer with zero results, fed straight into a list's success callback.
     */
    private static final String EMPTY = "callback({\"response\":{\"numFound\":0,\"docs\":[]}})";
    private int from;

    @Before
    public void setUp() throws Exception {
        ArchiveServer.startShared();
        from = ArchiveServer.searches().size();
    }

    /** The searches for this collection asked since the test began, after pending ones arrived. */
    private List<String> asked(String collection) throws InterruptedException {
        // A fixed 300 ms pause lets requests already sent reach the host before the main looper is
        // idled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return searched(collection);
    }

    private List<String> searched(String collection) {
        List<String> asked = new ArrayList<>();
        List<String> all = ArchiveServer.searches();
        for (String search : all.subList(from, all.size())) {
            // The trailing space keeps one collection from matching another whose name starts the
            // same way, as "movies" would against "moviesandfilms".
            if (search.startsWith("collection:" + collection + " ")) {
                asked.add(search);
            }
        }
        return asked;
    }

    @Test
    public void eachListAsksItsFirstPageOnce() throws Exception {
        StartActivity activity = StartApp.launch().get();
        Fragment movies = activity.startPagerAdapter.getItem(0);

        Screens.rowsOnceShowing(Screens.tab(movies, 0), "The general");
        Screens.rowsOnceShowing(Screens.tab(movies, 4), "Night of the living dead");
        // Both lists were shown, yet each collection was asked only once: moviesandfilms for page
        // 1 and SciFi_Horror for page 0.
        assertEquals(List.of("collection:moviesandfilms page 1"), asked("moviesandfilms"));
        assertEquals(List.of("collection:SciFi_Horror page 0"), asked("SciFi_Horror"));
    }

    @Test
    public void scrollingToTheEndAsksTheNextPageOfTheSameCollection() throws Exception {
        StartActivity activity = StartApp.launch().get();
        Fragment radio = Screens.tab(SectionsTest.section(activity, R.id.audio_iv), 0);
        Screens.rowsOnceShowing(radio, "Fibber mcgee & molly");

        assertEquals(List.of("collection:oldtimeradio page 1"), asked("oldtimeradio"));

        RecyclerView list = Screens.list(radio);
        // Shrinking the list to 1 pixel high and then scrolling brings its last row into view,
        // which must cause the request for page 2.
        list.layout(0, 0, list.getWidth(), 1);
        list.scrollBy(0, 1000);
        assertTrue(StartApp.settle(() -> searched("oldtimeradio").contains("collection:oldtimeradio page 2")));
    }

    @Test
    public void emptyListRetriesThenShowsNoResultsAndFailuresHideTheSpinner() throws Exception {
        StartActivity activity = StartApp.launch().get();
        Fragment movies = activity.startPagerAdapter.getItem(0);
        Fragment television = Screens.tab(movies, 3);
        View noResults = television.getView().findViewById(R.id.noResultsView);

        assertTrue(StartApp.settle(() -> noResults.getVisibility() == View.VISIBLE));
        // Three pages of empty answers are requested before the no-results view shows.
        assertEquals(List.of("collection:television page 1", "collection:television page 2",
                "collection:television page 3"), asked("television"));

        // progressBar is a static field of MoviesFragment; it is forced visible so the failure
        // callback's hiding can be seen.
        MoviesFragment.progressBar.setVisibility(View.VISIBLE);
        ((ApiClient.ResponseCallback) television).onFailure(new Exception("Response is empty"));
        assertEquals(View.GONE, MoviesFragment.progressBar.getVisibility());

        // Jumping to page 14 without animation moves far enough from the television tab that its
        // view is destroyed.
        Screens.tabs(movies).setCurrentItem(14, false);
        assertTrue(StartApp.settle(() -> television.getView() == null));
        ((ApiClient.ResponseCallback) television).onSuccess(EMPTY);
        assertNull("an answer after the list is gone changes nothing", television.getView());
    }
}
