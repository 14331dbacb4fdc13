/*
 * Plays the MP3 audio of one item described by intent extras, and bookmarks that item. onCreate
 * wires the controls and, when extras exist, builds a Movie and calls fetchMovieUrls. The
 * ApiClient callback runs the returned file listing through parseFiles and findMp3Url, saves the
 * bookmark, fills in the title and description, creates a MediaPlayer on the chosen URL and then
 * calls enableSeekBar. The mUpdateTime runnable keeps the seek bar and timers in step by reposting
 * itself on timerStart until the player is null or its callbacks are removed. On the way out,
 * onBackPressed, onStop and onDestroy store the item and position in AudioFragment's static fields
 * before stopping a player.
 */
package com.selvarel.gmm.activity;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.selvarel.gmm.R;
import com.selvarel.gmm.adapter.DescriptionPagerAdapter;
import com.selvarel.gmm.fragments.AudioFragment;
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.model.SaveBookmarksModel;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.preferences.BookmarkPreferences;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.ParserConfigurationException;

import me.relex.circleindicator.CircleIndicator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AudioActivity extends AppCompatActivity {
    TextView timerStart, timerEnd, itemDescription, title;
    ProgressBar progress;
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    Button forward, rewind, playButton;
    ViewPager pager;
    /**
     * Item currently loaded into the player, handed to AudioFragment.audio when playback is torn
     * down.
     */
    Movie audioFile;
    DescriptionPagerAdapter descriptionPagerAdapter;
    ImageView downBtn;
    /**
     * Last playback position in milliseconds, written by the pause handler and by mUpdateTime.
     */
    int currentDuration;
    SaveBookmarksModel saveBookmarksModel;
    CircleIndicator indicator;
    public static boolean fragmentsAdded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        itemDescription = findViewById(R.id.description);
        timerStart = findViewById(R.id.timerStart);
        timerEnd = findViewById(R.id.timerEnd);
        progress = findViewById(R.id.progress);
        forward = findViewById(R.id.forward);
        rewind = findViewById(R.id.rewind);
        pager = findViewById(R.id.descriptionViewPager);
        indicator = findViewById(R.id.indicator);
        title = findViewById(R.id.title);
        downBtn = findViewById(R.id.downBtn);
        downBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter starts with an empty description, and the real text is passed through
        // setDescription once the file listing arrives.
        descriptionPagerAdapter = new DescriptionPagerAdapter(getSupportFragmentManager(), this, "");
        pager.setAdapter(descriptionPagerAdapter);
        pager.setSaveEnabled(true);
        indicator.setViewPager(pager);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping works only while playing, so a paused or not yet created player ignores
                // the button, and the jump is 10000 ms, which is ten seconds.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 10000);
                }
            }
        });
        rewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // The same ten-second step, backwards.
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 10000);
                }
            }
        });
        playButton = findViewById(R.id.bttn);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between play and pause, and does nothing before the player exists. The
                // icon shows the action the next tap will take, so pausing sets the play icon.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        currentDuration = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                        playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
                    } else {
                        playButton.setBackgroundResource(R.drawable.ic_pause_circle_outline_black_24dp);
                        mediaPlayer.start();
                    }
                }
            }
        });

        // Without extras no Movie is built and nothing is fetched or played. The title, id,
        // description, publisher, creator and genre extras are read as strings, and any missing
        // one arrives as null.
        if (this.getIntent().getExtras() != null) {
            Movie movie = new Movie(
                    this.getIntent().getStringExtra("title"),
                    this.getIntent().getStringExtra("id"),
                    this.getIntent().getStringExtra("description"),
                    this.getIntent().getStringExtra("publisher"),
                    this.getIntent().getStringExtra("creator"),
                    this.getIntent().getStringExtra("genre"));

            fetchMovieUrls(movie);
        }
    }

    private void fetchMovieUrls(final Movie movie) {
        // Asks ApiClient for the item's file listing by identifier. All work on the response
        // happens in the callback, and both parse errors and request failures are only printed.
        new ApiClient().getFilesData(movie.getIdentifier(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getUrlsFromXml(response);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }

            // Runs once per successful response: it picks an MP3 from the listing, bookmarks the
            // item, shows its text and starts playback, or shows an error dialog whose button goes
            // back when there is no MP3.
            private void getUrlsFromXml(String response) throws XmlPullParserException, ParserConfigurationException {
                ArrayList<String> urls = parseFiles(response);

                if (findMp3Url(urls)) {

                    // Bookmarks are keyed by identifier. The item is appended with source "Audio"
                    // and saved only if its id is not yet in bookmarkIds, and a fresh model is
                    // created when none is stored.
                    saveBookmarksModel = BookmarkPreferences.getBookmarks(AudioActivity.this);
                    if (saveBookmarksModel != null) {
                        if (!saveBookmarksModel.bookmarkIds.contains(movie.getIdentifier())) {
                            saveBookmarksModel.bookmarkIds.add(movie.getIdentifier());
                            movie.setSource("Audio");
                            saveBookmarksModel.movieArrayList.add(movie);
                            BookmarkPreferences.addBookmark(saveBookmarksModel, AudioActivity.this);
                        }
                    } else {
                        saveBookmarksModel = new SaveBookmarksModel();
                        saveBookmarksModel.bookmarkIds.add(movie.getIdentifier());
                        movie.setSource("Audio");
                        saveBookmarksModel.movieArrayList.add(movie);
                        BookmarkPreferences.addBookmark(saveBookmarksModel, AudioActivity.this);
                    }
                    title.setText(movie.getTitle());
                    itemDescription.setText(movie.getDescription());
                    descriptionPagerAdapter.setDescription(movie.getDescription());

                    // A player from an earlier load that is still playing is stopped before the
                    // field is replaced.
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                    }
                    if (movie != null) {
                        audioFile = movie;
                        try {
                            // MediaPlayer.create prepares the source and returns null on failure.
                            // In that case start throws and the catch closes the activity, as it
                            // does for any other exception here.
                            mediaPlayer = MediaPlayer.create(AudioActivity.this, Uri.parse(movie.getVideoUrl()));
                            mediaPlayer.start();
                        }catch (Exception e) {
                            finish();
                        }
                    } else {
                        try {
                            AssetFileDescriptor afd = getAssets().openFd("piano.wav");
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                                    afd.getLength());
                            afd.close();
                            mediaPlayer.prepare();
                            mediaPlayer.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Must follow player creation, since enableSeekBar reads the duration from
                    // mediaPlayer.
                    enableSeekBar();

                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(AudioActivity.this).create();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("This video can not be played at the moment");

                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "GO BACK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }

            // Reverses the list in place and takes the first match, so the URL chosen is the last
            // one in listing order whose text after the final dot is exactly "mp3",
            // case-sensitive. For ["a.mp3", "b.ogg", "c.mp3"] it stores "c.mp3" in the movie and
            // returns true. A URL with no dot is compared whole.
            private boolean findMp3Url(ArrayList<String> urls) {

                boolean fileFound = false;
                Collections.reverse(urls);
                for (String url : urls) {
                    String ext = url.substring(url.lastIndexOf('.') + 1);
                    if (ext.equals("mp3")) {
                        fileFound = true;
                        movie.setVideoUrl(url);
                        break;
                    }
                }

                return fileFound;
            }
        });
    }

    /**
     * Moves the seek bar and both timers to the player's current state, with values read straight
     * from the player. It needs seekBar, which is assigned only in enableSeekBar.
     */
    private void updatePlayer(int position) {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        timerEnd.setText(milliSecondsToTimer(mediaPlayer.getDuration()));
        timerStart.setText(milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
    }

    /**
     * Reposts itself on timerStart's queue with no delay, so it runs again as soon as the UI
     * thread gets to it while a player exists. The loop ends when mediaPlayer is null or when
     * removeCallbacks drops the pending post.
     */
    private Runnable mUpdateTime = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                currentDuration = mediaPlayer.getCurrentPosition();
                updatePlayer(currentDuration);
                timerStart.post(this);
            }
        }
    };

    /**
     * Hides the loading spinner, sizes the seek bar to the track length in milliseconds, then
     * starts mUpdateTime. seekBar has to be found before that first run, because updatePlayer
     * writes to it.
     */
    public void enableSeekBar() {
        progress.setVisibility(View.INVISIBLE);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(mediaPlayer.getDuration());
        mUpdateTime.run();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the setProgress calls from updatePlayer do not feed
                // back into seekTo.
                if (fromUser)
                    mediaPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Returns the first attribute of every file element, in document order, or an empty list if
     * there are none. A listing that fails to parse ends the list where it broke.
     */
    private ArrayList<String> parseFiles(String response) throws XmlPullParserException {

        ArrayList<String> urls = new ArrayList<>();

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

        factory.setNamespaceAware(true);

        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(new StringReader(response));

        int eventType = xpp.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {
                if ("file".equals(xpp.getName())) {
                    // Takes attribute index 0 whatever its name, so the listing must put the URL
                    // first in each file element.
                    urls.add(xpp.getAttributeValue(0));
                }
            }
            try {
                eventType = xpp.next();
            } catch (Exception e) {
                break;
            }

        }

        return urls;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, adds hours only when nonzero and pads
     * only the seconds. 65000 gives "1:05", and 3725000 gives hours 1, minutes 2 and seconds 5, so
     * "1:2:05".
     */
    private String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        //Duration in hr
        long hr = milliseconds / (1000 * 60 * 60);
        //Remaining duration for min
        long min = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        //Remaining duration for sec
        long sec = (milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000);

        if (hr > 0) {
            finalTimerString = hr+":";
        }
        secondsString = sec < 10 ? "0" + sec : "" + sec;
        finalTimerString = finalTimerString + min + ":" + secondsString;

        return finalTimerString;
    }

    /**
     * With a player, this records the item and its position in AudioFragment's static fields,
     * releases the player and cancels mUpdateTime before finishing. Without a player it clears
     * AudioFragment.audio.
     */
    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            AudioFragment.audio = audioFile;
            AudioFragment.position = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            timerStart.removeCallbacks(mUpdateTime);
            finish();
        } else {
            AudioFragment.audio = null;
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Pauses without saving any state, and onResume starts the player again.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Only a player that is still playing is handed to AudioFragment and released here, and
        // otherwise it is kept for onResume or onDestroy.
        if (mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) {
                AudioFragment.audio = audioFile;
                AudioFragment.position = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                timerStart.removeCallbacks(mUpdateTime);
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The item and position are recorded only when the player is still playing, but any
        // remaining player is released and the update loop cancelled.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                AudioFragment.audio = audioFile;
                AudioFragment.position = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            timerStart.removeCallbacks(mUpdateTime);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Restarts any paused player, including one the user paused with playButton.
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
        super.onResume();
    }
}
