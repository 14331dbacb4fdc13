/*
 * Builds an item from the intent's string extras and shows its title and description at once, then
 * asks ApiClient for the item's file listing. On success the listing is read as XML into file
 * names, and the last name ending in mp4 becomes the item's download URL through
 * Movie.setVideoUrl. The VideoView is then given that URL, with a spinner that stays until the
 * media is prepared. When no mp4 is found, a dialog offers a way back instead.
 */
package com.selvarel.gmm.googlecast;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvarel.gmm.R;
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.network.ApiClient;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Plays the mp4 file listed for the item given in the intent and shows its title and description.
 */
public class LocalPlayerActivity extends AppCompatActivity {
    /**
     * Set by MoviesAdapter: true when the last opened item went to the audio screen.
     */
    public static boolean comesFromAudio = false;

    VideoView videoView;
    TextView title, description;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_player);
        videoView = findViewById(R.id.videoView);
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        progress = findViewById(R.id.progress);

        // Each field comes from the string extra of the same name, so a missing extra leaves that
        // field null.
        Movie movie = new Movie(getIntent().getStringExtra("title"), getIntent().getStringExtra("id"),
                getIntent().getStringExtra("description"), getIntent().getStringExtra("publisher"),
                getIntent().getStringExtra("creator"), getIntent().getStringExtra("genre"));
        title.setText(movie.getTitle());
        description.setText(movie.getDescription());
        fetchMovieUrls(movie);
    }

    private void fetchMovieUrls(final Movie movie) {
        new ApiClient().getFilesData(movie.getIdentifier(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // An XmlPullParserException raised while parsing skips both play and showError
                    // and only logs the trace.
                    if (getVideoUrl(parseFiles(response))) {
                        play(movie.getVideoUrl());
                    } else {
                        showError();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request is only logged; the screen keeps its title and its spinner.
                e.printStackTrace();
            }

            // The last mp4 in the listing wins, as the audio screen takes the last mp3.
            private boolean getVideoUrl(ArrayList<String> urls) {
                // Reversing the list in place lets the loop meet the listing's last file first.
                // For example, [a.mp4, b.ogv, c.mp4] is visited as c.mp4, b.ogv, a.mp4, and c.mp4
                // is chosen.
                Collections.reverse(urls);
                for (String url : urls) {
                    // The extension is the text after the last dot, compared case-sensitively, so
                    // X.MP4 is not taken. A name with no dot is compared whole, because
                    // lastIndexOf gives -1 and substring starts at 0.
                    if (url.substring(url.lastIndexOf('.') + 1).equals("mp4")) {
                        // The bare file name becomes a download URL here, and play reads that URL
                        // back from the movie.
                        movie.setVideoUrl(url);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void play(String url) {
        // Hides the spinner once the media is prepared, whether or not playback is started.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progress.setVisibility(View.GONE);
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        // Playback starts only when the intent sets shouldStart; without it the video is loaded
        // but stays stopped.
        if (getIntent().getBooleanExtra("shouldStart", false)) {
            videoView.start();
        }
    }

    private void showError() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Error");
        alertDialog.setMessage("This video can not be played at the moment");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "GO BACK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves the screen first and then dismisses the dialog.
                        onBackPressed();
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Returns the name attribute of every file element, in document order.
     */
    private ArrayList<String> parseFiles(String response) throws XmlPullParserException {
        ArrayList<String> urls = new ArrayList<>();
        // A default factory parser is not namespace-aware, so a null namespace matches the plain
        // "name" attribute.
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new StringReader(response));
        try {
            // Walks every event to the end of the text. Only start tags named exactly "file"
            // count, at any depth, and a file tag without a name attribute adds null.
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG && "file".equals(xpp.getName())) {
                    urls.add(xpp.getAttributeValue(null, "name"));
                }
            }
        } catch (java.io.IOException e) {
            // An IOException ends the walk, and the names read so far are returned.
            e.printStackTrace();
        }
        return urls;
    }
}
