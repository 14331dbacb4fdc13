/*
 * Hosts a tabbed pager of audio pages, a banner ad and a mini player that streams one track
 * through ExoPlayer. Static fields carry the track to play, its start position and the latest
 * instance between callers. onResume starts the mini player for that track unless one is already
 * playing. startMiniPlayer builds a fresh player, seeks, starts playback and wires the play/pause,
 * ±10 s and close controls, while stopMiniPlayer and the end-of-playback listener release the
 * player and hide the mini player.
 */
package com.selvarel.gmm.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.material.tabs.TabLayout;
import com.selvarel.gmm.R;
import com.selvarel.gmm.adapter.AudioPagerAdapter;
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.utils.CustomViewPager;

public class AudioFragment extends BaseFragment {
    private static final String TAG = "ExerciseImageFragment";

    /**
     * These statics are shared by every instance, so a new fragment sees values left by an old
     * one.
     */
    public static boolean visibleFragment;
    public static boolean inActivity;
    /**
     * Start offset in milliseconds handed to player.seekTo; 0 plays from the beginning.
     */
    public static int position;
    /**
     * Read by onResume; cleared on destroy, on view destroy and by stopMiniPlayer, so a later
     * resume does not restart the track.
     */
    public static Movie audio;
    static AudioFragment currentInstance = null;

    private MediaInfo mSelectedMedia;
    public boolean audioPlaying = false;
    /**
     * True from STATE_READY, or a resume by bttn, until a pause, the end of the track or
     * stopMiniPlayer.
     */
    boolean isPlaying = false;

    @BindView(R.id.globalViewPager)
    CustomViewPager globalViewPager;
    @BindView(R.id.tab_host)
    TabLayout tabLayout;
    @BindView(R.id.miniPlayerLayout)
    RelativeLayout miniMediaPlayerLayout;
    @BindView(R.id.sontTv)
    TextView songTv;
    @BindView(R.id.bttn)
    Button bttn;
    @BindView(R.id.forward)
    Button forward;

    @BindView(R.id.rewind)
    Button rewind;

    @BindView(R.id.closeMiniPlayer)
    ImageView closeMiniPlayer;

    @BindView(R.id.progressMiniPlayer)
    ProgressBar progressMiniPlayer;

    @BindView(R.id.videoView1)
    public PlayerView mVideoView;

    /**
     * Null until startMiniPlayer runs, and null again after stopMiniPlayer or the end of the
     * track.
     */
    public ExoPlayer player;

    private View rootView;
    private Context context;
    AudioPagerAdapter adapter;
    private Unbinder unbinder;

    public AudioFragment() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleFragment = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audio = null;
        currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        audio = null;
        // Runs after unbind has nulled the bound views, which is why stopMiniPlayer checks
        // miniMediaPlayerLayout for null.
        stopMiniPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    public void onResume() {
        inActivity = false;
        currentInstance = this;

        // Skipped while isPlaying, since startMiniPlayer would release the running player and
        // start over from position.
        if (null != audio) {
            if (!isPlaying)
                startMiniPlayer(audio.getTitle(), audio.getVideoUrl(), position);
        }


        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        currentInstance = this;
    }

    public boolean isFragmentVisible() {
        return visibleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_pager_fragment, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);
        adapter = new AudioPagerAdapter(getChildFragmentManager(), context);
        globalViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(globalViewPager);
        // Keeps one page on each side of the current one alive.
        globalViewPager.setOffscreenPageLimit(1);

        return rootView;
    }


    /**
     * movie is the stream URL and position the start offset in milliseconds.
     */
    public void startMiniPlayer(final String title, String movie, int position) {
        miniMediaPlayerLayout.setVisibility(View.VISIBLE);
        progressMiniPlayer.setVisibility(View.VISIBLE);
        // The close button stays hidden and the progress bar shown until the listener sees
        // STATE_READY.
        closeMiniPlayer.setVisibility(View.GONE);

        songTv.setText(title);
        // A player kept from before, e.g. one paused with bttn, is released before the new one.
        if (player != null) player.release();
        player = ExoPlayerFactory.newSimpleInstance(getActivity());
        // Only the content id of this MediaInfo is read back below, giving the URI for the media
        // source.
        mSelectedMedia = new MediaInfo.Builder(movie)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("videos/mp4")
                .build();

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "com.abihd.movieshd"));
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(mSelectedMedia.getContentId()));
        player.prepare(mediaSource);

        mVideoView.setPlayer(player);
        // Seeks before playback starts, so a position of 30000 begins 30 s in.
        player.seekTo(position);
        player.setPlayWhenReady(true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {


            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }


            // On STATE_ENDED the player is stopped, released and the field set to null, so a later
            // stopMiniPlayer does nothing.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // READY swaps the spinner for the close button.
                if (playbackState == Player.STATE_READY) {
                    isPlaying = true;
                    progressMiniPlayer.setVisibility(View.GONE);
                    closeMiniPlayer.setVisibility(View.VISIBLE);
                } else if (playbackState == Player.STATE_ENDED) {
                    isPlaying = false;
                    player.setPlayWhenReady(false);
                    player.seekTo(0);
                    player.stop(true);
                    player.release();
                    player = null;
                    miniMediaPlayerLayout.setVisibility(View.GONE);
                }
            }
        });


        bttn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getPlayWhenReady true means playback is on, so a tap pauses and shows the play
                // icon; otherwise a tap resumes and shows the pause icon.
                if (player.getPlayWhenReady()) {
                    isPlaying = false;
                    player.setPlayWhenReady(false);
                    bttn.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);

                } else {
                    isPlaying = true;
                    bttn.setBackgroundResource(R.drawable.ic_pause_circle_outline_black_24dp);
                    player.setPlayWhenReady(true);

                }


            }

        });
        forward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves 10000 ms ahead; at 25000 ms the player seeks to 35000.
                long seektime = player.getCurrentPosition();
                player.seekTo(seektime + 10000);

            }

        });
        rewind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long seektime = player.getCurrentPosition();
                // Moves 10000 ms back; at 25000 ms the player seeks to 15000.
                player.seekTo(seektime - 10000);

            }

        });

        if (player != null) {
            closeMiniPlayer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    stopMiniPlayer();
                    // stopMiniPlayer hides the layout only when a player exists, so this line also
                    // hides it when the player is already null.
                    miniMediaPlayerLayout.setVisibility(View.GONE);

                }
            });

        }


    }

    /**
     * Does nothing when player is null. Otherwise it stops and releases the player, clears audio
     * and isPlaying, and hides the mini player if the view is still bound.
     */
    public void stopMiniPlayer() {
        if (null != player) {
            audio = null;
            player.stop();
            player.release();
            isPlaying = false;
            player = null;
            if (null != miniMediaPlayerLayout)
                miniMediaPlayerLayout.setVisibility(View.GONE);
        }
    }

    public static Fragment newInstance() {
        return new AudioFragment();
    }


    /**
     * Returns the last instance set by onCreate, onResume or onPause, or null after onDestroy.
     */
    public static AudioFragment getInstance() {
        return currentInstance;
    }

}
