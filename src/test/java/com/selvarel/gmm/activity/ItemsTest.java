/*
 * Robolectric tests that open items from the section lists against the archive host ArchiveServer
 * starts, and check what each item screen does. They cover the video screen's URL and error
 * dialog; the audio screen's source, controls, timer text, bookmark and release; the mini player
 * that takes over after back; the PDF screen's URL and single bookmark; and which file name each
 * screen picks. Helpers build item intents, count stored bookmarks, wait for dialogs and check
 * seeks, all by polling through StartApp.settle.
 */
package com.selvarel.gmm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.selvarel.gmm.R;
import com.selvarel.gmm.Screens;
import com.selvarel.gmm.fragments.AudioFragment;
import com.selvarel.gmm.fragments.DescriptionFragment;
import com.selvarel.gmm.googlecast.LocalPlayerActivity;
import com.selvarel.gmm.host.ArchiveServer;
import com.selvarel.gmm.host.StartApp;
import com.selvarel.gmm.utils.preferences.BookmarkPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.function.LongSupplier;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
    /** Over an hour, so the audio timers show hours. */
    private static final int DURATION = 3725000;
    /**
     * The host's base URL, which begins every expected download URL.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = ArchiveServer.startShared();
        // The host's media: every source plays for DURATION.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    private static Intent item(String id) {
        // The title is set to the id, so a screen opened from this intent shows the id as its
        // title.
        return new Intent().putExtra("id", id).putExtra("title", id);
    }

    private static int bookmarkCount(String id) {
        // Counts how often id occurs in the stored ids, so a duplicate bookmark shows up as 2
        // rather than still 1.
        return Collections.frequency(BookmarkPreferences.getBookmarks(RuntimeEnvironment.getApplication()).bookmarkIds, id);
    }

    /**
     * Clicks a seek button and checks the player lands 10 s from where it was, give or take the
     * time the seek itself takes to play through.
     */
    private static void seeks(View button, LongSupplier position) throws InterruptedException {
        long before = position.getAsLong();
        button.performClick();
        // The target comes from the button id: forward expects +10000 ms and anything else -10000
        // ms. For example, forward from 30000 aims at 40000 and passes for any position from 39001
        // to 40999.
        long target = button.getId() == R.id.forward ? before + 10000 : before - 10000;
        assertTrue(StartApp.settle(() -> Math.abs(position.getAsLong() - target) < 1000));
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        // Polls until some dialog has been shown, then casts it to an AppCompat AlertDialog.
        assertTrue(StartApp.settle(() -> ShadowDialog.getLatestDialog() != null));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Once playing, the audio screen's timer posts itself again each time it runs, so a full idle
     * of the main looper never ends: its file list request is held back until the screen is set up.
     */
    private static AudioActivity openAudio(Intent intent) throws InterruptedException {
        // AsyncTask work started while the activity is built is queued on this paused executor and
        // run only after setup() has returned.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        AudioActivity player = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        // The default executor is restored before the queued work runs, so later tasks are not
        // held back.
        ShadowPausedAsyncTask.reset();
        requests.runAll();
        // Done once the player exists or a dialog appears, since a listing without a usable mp3
        // ends in the error dialog instead.
        assertTrue(StartApp.settle(() -> player.mediaPlayer != null || ShadowDialog.getLatestDialog() != null));
        return player;
    }

    private AudioActivity openDragnet(StartActivity start) throws Exception {
        // Selects the section reached through R.id.audio_iv and taps "Dragnet 1949" in its first
        // tab.
        Fragment audio = SectionsTest.section(start, R.id.audio_iv);
        Intent intent = Screens.tapRow(start, Screens.tab(audio, 0), "Dragnet 1949");
        assertEquals(AudioActivity.class.getName(), intent.getComponent().getClassName());
        return openAudio(intent);
    }

    @Test
    public void videoRowPlaysTheItemsVideo() throws Exception {
        StartActivity start = StartApp.launch().get();
        Intent intent = Screens.tapRow(start, Screens.tab(start.startPagerAdapter.getItem(0), 0), "The general");
        assertEquals(LocalPlayerActivity.class.getName(), intent.getComponent().getClassName());

        // The tap only records the intent, so the test builds the started activity itself from
        // that intent.
        LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        // The URI appears only after the file listing arrives, so the test polls before comparing.
        assertTrue(StartApp.settle(() -> shadowOf(video).getVideoURIString() != null));
        assertEquals(base + "/download/the_general_1926/the_general_1926.mp4", shadowOf(video).getVideoURIString());
        // The START state shows the intent carried shouldStart, because play() starts the video
        // only then.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The row reads "The general", but the player shows the intent's title extra, "THE
        // GENERAL".
        assertEquals("THE GENERAL", ((TextView) player.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void itemWithoutAPlayableFileOffersGoBack() throws Exception {
        StartActivity start = StartApp.launch().get();
        Intent intent = Screens.tapRow(start, Screens.tab(start.startPagerAdapter.getItem(0), 0), "Reel without an mp4");
        LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, intent).setup().get();

        // A listing with no mp4 leads to showError, whose neutral button reads "GO BACK".
        Button goBack = awaitDialog().getButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("GO BACK", goBack.getText().toString());
        goBack.performClick();
        // The button calls onBackPressed, which finishes the activity.
        assertTrue(StartApp.settle(player::isFinishing));
    }

    @Test
    public void audioRowPlaysTheLastMp3WithItsControls() throws Exception {
        AudioActivity player = openDragnet(StartApp.launch().get());

        // The source must be the item's last mp3, dragnet_e02.mp3, compared as a DataSource built
        // from the same URL.
        assertEquals(DataSource.toDataSource(base + "/download/dragnet_1949/dragnet_e02.mp3"),
                shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());
        // The seek bar's maximum equals the duration every source reports.
        assertEquals(DURATION, player.seekBar.getMax());
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s. The text shows hours and minutes
        // unpadded and seconds padded to two digits.
        assertEquals("1:2:05", player.timerEnd.getText().toString());
        assertEquals("Dragnet 1949", player.title.getText().toString());
        // Opening the item bookmarks it exactly once.
        assertEquals(1, bookmarkCount("dragnet_1949"));

        seeks(player.forward, player.mediaPlayer::getCurrentPosition);
        seeks(player.rewind, player.mediaPlayer::getCurrentPosition);
        player.playButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        // The indicator must hold two children, and the description page must come to show the
        // item's description from the host.
        assertEquals(2, player.indicator.getChildCount());
        assertTrue(StartApp.settle(() -> {
            TextView description = player.findViewById(R.id.descriptionTv);
            return description != null && description.getText().toString().equals("Police radio drama from Los Angeles.");
        }));
        player.onBackPressed();
        // The static audio reference is cleared so the next test does not inherit this test's
        // screen.
        AudioFragment.audio = null;
    }

    @Test
    public void audioScreenDestroyedWhilePausedReleasesItsPlayer() throws Exception {
        AudioActivity player = openDragnet(StartApp.launch().get());
        // Lifecycle methods are called directly, without the controller; the player field must be
        // null afterwards.
        player.onPause();
        player.onDestroy();
        assertNull(player.mediaPlayer);
    }

    @Test
    public void eachDescriptionPageShowsItsOwnText() throws Exception {
        // Two instances are made before the first is attached. The first must still show "First
        // text", so each instance keeps its own text rather than the latest one.
        Fragment first = DescriptionFragment.newInstance("First text");
        DescriptionFragment.newInstance("Second text");
        StartActivity start = StartApp.launch().get();
        start.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        assertEquals("First text", ((TextView) first.getView().findViewById(R.id.descriptionTv)).getText().toString());
    }

    @Test
    public void backFromAudioPlaysOnInTheMiniPlayer() throws Exception {
        ActivityController<StartActivity> controller = StartApp.launch();
        AudioActivity player = openDragnet(controller.get());
        // Seeks to 30 s and waits until playback reports it, so the mini player has a position to
        // resume from.
        player.mediaPlayer.seekTo(30000);
        assertTrue(StartApp.settle(() -> player.mediaPlayer.getCurrentPosition() >= 30000));
        player.onBackPressed();
        assertTrue(player.isFinishing());

        // The start screen is paused and resumed as if returned to; afterwards its pager's first
        // page is the audio fragment with the mini player.
        controller.pause().resume();
        AudioFragment mini = (AudioFragment) controller.get().startPagerAdapter.getItem(0);
        View view = mini.getView();
        assertTrue(StartApp.settle(() -> view.findViewById(R.id.closeMiniPlayer).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, view.findViewById(R.id.miniPlayerLayout).getVisibility());
        assertEquals("Dragnet 1949", ((TextView) view.findViewById(R.id.sontTv)).getText().toString());
        assertTrue("plays on from the saved position", StartApp.settle(() -> mini.player.getCurrentPosition() >= 30000));
        // Together with the check above, this requires a position from 30000 up to 40000 ms: the
        // mini player continued from the saved spot rather than restarting or jumping ahead.
        assertTrue(mini.player.getCurrentPosition() < 40000);

        seeks(view.findViewById(R.id.forward), mini.player::getCurrentPosition);
        seeks(view.findViewById(R.id.rewind), mini.player::getCurrentPosition);
        view.findViewById(R.id.bttn).performClick();
        // The play button toggles playWhenReady on this player, so that is checked instead of
        // isPlaying.
        assertFalse(mini.player.getPlayWhenReady());
        view.findViewById(R.id.bttn).performClick();
        assertTrue(mini.player.getPlayWhenReady());

        view.findViewById(R.id.closeMiniPlayer).performClick();
        // Closing sets the player field to null and hides the mini player layout.
        assertNull(mini.player);
        assertEquals(View.GONE, view.findViewById(R.id.miniPlayerLayout).getVisibility());
    }

    @Test
    public void pdfRowLoadsTheLastPdfAndBookmarksItOnce() throws Exception {
        StartActivity start = StartApp.launch().get();
        Fragment magazines = SectionsTest.section(start, R.id.magButton);
        Intent intent = Screens.tapRow(start, Screens.tab(magazines, 0), "Compute! issue 001");
        assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());

        // Opening the same intent twice must load the same URL both times and leave exactly one
        // bookmark for the item.
        for (int opened = 0; opened < 2; opened++) {
            PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
            WebView web = pdf.findViewById(R.id.pdfView);
            assertTrue(StartApp.settle(() -> shadowOf(web).getLastLoadedUrl() != null));
            assertEquals(base + "/download/compute-issue-001/compute-issue-001.pdf", shadowOf(web).getLastLoadedUrl());
        }
        assertEquals(1, bookmarkCount("compute-issue-001"));
    }

    @Test
    public void fileChoiceTakesTheLastMatchMp3ByCasePdfInAnyCase() throws Exception {
        // Built straight from an id rather than a row tap. The PDF screen matches the extension in
        // any case and takes COMPUTE-ISSUE-002.PDF.
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, item("compute-issue-002")).setup().get();
        WebView web = pdf.findViewById(R.id.pdfView);
        assertTrue(StartApp.settle(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals(base + "/download/compute-issue-002/COMPUTE-ISSUE-002.PDF", shadowOf(web).getLastLoadedUrl());

        AudioActivity audio = openAudio(item("suspense_radio"));
        assertEquals("GO BACK", awaitDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // For the audio screen the extension check is case-sensitive, so suspense_radio ends in
        // the error dialog with no player created.
        assertNull("SUSPENSE.MP3 is not an mp3 to the audio screen", audio.mediaPlayer);
    }
}
