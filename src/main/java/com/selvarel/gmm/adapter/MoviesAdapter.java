/*
 * Backs a RecyclerView list that mixes content cards with banner-ad rows, choosing the row kind
 * from each Movie's content type (0 for a card, anything else for a banner). add appends an item
 * and, once a ratio of counts is met, also appends a blank Movie entry before refreshing the whole
 * list. Tapping a card copies that row's details into the adapter's shared fields and then shows
 * the interstitial if one is loaded. The interstitial's close handler reads those fields to open
 * the audio, PDF or video screen chosen by source, and it also loads the next interstitial.
 * Tapping a card's star toggles that item in the stored bookmarks and writes them back.
 */
package com.selvarel.gmm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvarel.gmm.R;
import com.selvarel.gmm.activity.AudioActivity;
import com.selvarel.gmm.activity.PdfActivity;
import com.selvarel.gmm.activity.StartActivity;
import com.selvarel.gmm.fragments.AudioFragment;
import com.selvarel.gmm.googlecast.LocalPlayerActivity;
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.model.SaveBookmarksModel;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.CountFloatingPref;
import com.selvarel.gmm.utils.VarsConstant;
import com.selvarel.gmm.utils.preferences.AppPreferences;
import com.selvarel.gmm.utils.preferences.BookmarkPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoviesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    private InterstitialAd interstitialAd;
    /**
     * These seven fields hold the most recently tapped row's details. setOnPlay writes them before
     * showing the ad or calling its close handler, and onAdClosed reads them, so they always
     * describe the latest tap.
     */
    private String videoTitle = null;
    private String videoId = null;
    private String description = null;
    private String publisher = null;
    private String creator = null;
    private String genre = null;
    private String source = null;
    /**
     * Drawn behind each thumbnail until Picasso replaces it with the fetched image.
     */
    private int backgroundId = R.drawable.placeholder;
    /**
     * The list the adapter displays: item count, binding and view types all come from it, ad
     * entries included.
     */
    private ArrayList<Movie> movies = new ArrayList<>();
    /**
     * Receives the same appends as movies, including the blank entries.
     */
    private ArrayList<Movie> movieslist = new ArrayList<>();
    private Context context;
    /**
     * The bookmark snapshot used to decide which star each bound row shows.
     */
    SaveBookmarksModel saveBookmarksModel;
    /**
     * The bookmark snapshot is read once here. The click handler below replaces it with each change
     * it saves, so rebound rows show the new star.
     */
    public MoviesAdapter(Context context)
    {
        this.context = context;
        saveBookmarksModel = BookmarkPreferences.getBookmarks(context);
        // Falling back to an empty model means the field is never null when rows are bound.
        if (saveBookmarksModel == null)
        {
            saveBookmarksModel = new SaveBookmarksModel();
        }

        // One interstitial serves the adapter's whole lifetime and is reused for every tap.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad starts loading before navigation so that a later tap may find one
                // ready.
                requestNewInterstitial();
                AppPreferences appPreferences = new AppPreferences(context);

                // Routing ignores case: "audio" opens AudioActivity, "pdf" opens PdfActivity, and
                // any other value opens LocalPlayerActivity with shouldStart set to true.
                if (source.equalsIgnoreCase("audio")) {
                    Intent audioIntent = new Intent(MoviesAdapter.this.context, AudioActivity.class);
                    audioIntent.putExtra("id", videoId);
                    audioIntent.putExtra("title", videoTitle);
                    audioIntent.putExtra("description", description);
                    audioIntent.putExtra("publisher", publisher);
                    audioIntent.putExtra("creator", creator);
                    audioIntent.putExtra("genre", genre);
                    LocalPlayerActivity.comesFromAudio = true;
                    // When the audio-playing flag is set, the video-playing flag is cleared before
                    // the audio screen opens.
                    if (appPreferences.isAudioPlaying())
                        appPreferences.setVideoPlaying(false);
                    context.startActivity(audioIntent);
                } else if (source.equalsIgnoreCase("pdf")) {
                    Intent pdfIntent = new Intent(MoviesAdapter.this.context, PdfActivity.class);
                    pdfIntent.putExtra("title", videoTitle);
                    pdfIntent.putExtra("id", videoId);
                    pdfIntent.putExtra("description", description);
                    // The PDF screen receives blank publisher, creator and genre extras rather
                    // than the row's values.
                    pdfIntent.putExtra("publisher", "");
                    pdfIntent.putExtra("creator", "");
                    pdfIntent.putExtra("genre", "");
                    ActivityCompat.startActivity(MoviesAdapter.this.context, pdfIntent, null);
                } else {
                    Intent startMovie = new Intent(MoviesAdapter.this.context, LocalPlayerActivity.class);
                    LocalPlayerActivity.comesFromAudio = false;
                    startMovie.putExtra("title", videoTitle);
                    startMovie.putExtra("id",videoId);
                    startMovie.putExtra("shouldStart", true);
                    startMovie.putExtra("description", description);
                    startMovie.putExtra("publisher", publisher);
                    startMovie.putExtra("creator", creator);
                    startMovie.putExtra("genre", genre);
                    // Clears the audio-playing flag before the video player opens.
                    if (appPreferences.isAudioPlaying())
                        appPreferences.setAudioPlaying(false);
                    ActivityCompat.startActivity(MoviesAdapter.this.context, startMovie, null);
                }
            }
        });
        // The first load starts at construction, so an ad can already be loaded by the time of the
        // first tap.
        requestNewInterstitial();
    }
    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;

        // Any non-zero view type inflates the banner layout, and only type 0 gets a content card;
        // this split mirrors getItemViewType.
        if (viewType != 0) {
            // load only ad
            View view = layoutInflater.inflate(R.layout.ad_banner, parent, false);
            holder = new AdViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.movies_item, parent, false);
            holder = new ViewHolder(view);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final Movie movie = movies.get(position);

        int viewType = holder.getItemViewType();
        // Ad rows need no binding because AdViewHolder loads its banner when the holder is
        // created.
        if (viewType != 0) {
            return;
        }

        String videoTitle = movie.getTitle();
        // Upper-cases the first letter and lower-cases the rest, so "hOUSE ON Hill" becomes "House
        // on hill". The title must have at least one character for substring(0, 1).
        videoTitle = videoTitle.substring(0, 1).toUpperCase() + videoTitle.substring(1).toLowerCase();

        final ViewHolder viewHolder = (ViewHolder) holder;
       viewHolder.setTitleText(videoTitle);
     // The raw title, not the recased one, is passed on to the opened screen.
     viewHolder.setOnPlay(movie.getTitle(), movie.getIdentifier(),movie.getDescription(),movie.getPublisher(),movie.getCreator(),movie.getGenre(),movie.getSource());

        // Reset to the empty star first, because a recycled holder may still show the previous
        // row's filled star.
        viewHolder.bookmark_iv.setImageResource(R.mipmap.empty_star);

        if (saveBookmarksModel.bookmarkIds.contains(movie.getIdentifier()))
        {
            viewHolder.bookmark_iv.setImageResource(R.mipmap.star_color);
        }
        viewHolder.bookmark_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the stored bookmarks at click time instead of using the snapshot, so
                // the toggle works on the latest saved state.
                SaveBookmarksModel model = BookmarkPreferences.getBookmarks(context);

                boolean isBookmarked = model.bookmarkIds.contains(movie.getIdentifier());
                if (isBookmarked) {
                    model.bookmarkIds.remove(movie.getIdentifier());
                    // Drops the stored Movie whose identifier matches this row, ignoring case, so
                    // the Movie list stays in step with the id set.
                    for (int i = 0; i < model.movieArrayList.size(); i++) {
                        Movie bookmarked = model.movieArrayList.get(i);
                        if (movie.getIdentifier().equalsIgnoreCase(bookmarked.getIdentifier())) {
                            model.movieArrayList.remove(bookmarked);
                        }
                    }
                    viewHolder.bookmark_iv.setImageResource(R.mipmap.empty_star);

                    StartActivity.showSnackbar("Removed from bookmarks");
                } else {
                    // Adds both the identifier and the full Movie, keeping the two collections
                    // paired.
                    model.bookmarkIds.add(movie.getIdentifier());
                    model.movieArrayList.add(movie);
                    viewHolder.bookmark_iv.setImageResource(R.mipmap.star_color);
                    StartActivity.showSnackbar("Added to bookmarks");
                }
                // Writes the whole model back, replacing the stored bookmarks.
                BookmarkPreferences.addBookmark(model, context);
                saveBookmarksModel = model;
            }
        });
        viewHolder.thumbnail.setBackgroundResource(backgroundId);
        // The thumbnail URL is ApiClient.ARCHIVE plus "/services/img/" plus the identifier,
        // resized to 50 by 50 before display.
        Picasso.get().load(ApiClient.ARCHIVE + "/services/img/" + movie.getIdentifier()).resize(50, 50)
                .into(viewHolder.thumbnail);
}
    @Override
    public int getItemViewType(int position) {
        // The Movie's content type doubles as the RecyclerView view type, which is what
        // onCreateViewHolder and onBindViewHolder branch on.
        return movies.get(position).getContentType();
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void add(Movie movie) {

        movies.add(movie);
        movieslist.add(movie);

        // Counts every entry with content type 1 as an ad.
        int adCount = 0;
        for (int i = 0; i < movies.size(); i++) {
            int contentType = movies.get(i).getContentType();
            if (contentType == 1) {
                adCount++;
            }
        }

        int postCount = movies.size() - adCount;

        // Append an ad row when the content-per-ad ratio reaches a multiple of 12
        if (postCount / (adCount + 1) % 12 == 0 && movies.size() > 0) {
            movies.add(new Movie());
            movieslist.add(new Movie());
        }

        // Refreshes every row on each add rather than notifying only the inserted positions.
        notifyDataSetChanged();
    }
    /**
     * Loading runs asynchronously, which is why the tap handler checks isLoaded before showing.
     * The request marks the fixed device id as a test device.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7373E861EDB5C05A8D3C488BC53CCB2A")
                .build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * A non-static inner class, so its click handler can write the adapter's shared fields and use
     * its context and interstitial.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private RelativeLayout movieItem;

        private ImageView thumbnail;
        private ImageView bookmark_iv;
            void setTitleText(String videoTitle) {
            title.setText(videoTitle);
        }

        /**
         * Called on every bind, replacing the card's click listener, so a recycled card opens the
         * row it currently shows.
         */
        void setOnPlay(final String title, final String id, final String movieDescription, final String moviePublisher, final String movieCreator, final String movieGenre, final String itemSource) {
            movieItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before anything opens, clears AudioFragment.audio and stops the mini player
                    // if a player instance exists.
                    AudioFragment.audio = null;
                    if (AudioFragment.getInstance() != null && AudioFragment.getInstance().player != null) {
                        AudioFragment.getInstance().stopMiniPlayer();
                    }
                    CountFloatingPref countFloatingPref = new CountFloatingPref(context);
                    int floatCount = countFloatingPref.getNumberFloating();
                    // This branch only ever sets the flag to true; nothing here clears it.
                    if (floatCount >= 1) {
                        VarsConstant.hasFloatingPlayer=true;
                    }
                    // These fields must be set before show() is called, because onAdClosed reads
                    // them only after the ad is dismissed.
                    videoId = id;
                    videoTitle = title;
                    description = movieDescription;
                    publisher = moviePublisher;
                    creator = movieCreator;
                    genre = movieGenre;
                    source = itemSource;
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        // With no ad loaded, the item's screen opens at once, routed by source as
                        // when an ad closes.
                        interstitialAd.getAdListener().onAdClosed();
                    }


                }
            });
        }

    ViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.movieTitle);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        bookmark_iv = itemView.findViewById(R.id.bookmark_iv);
        movieItem = itemView.findViewById(R.id.card_view);

    }
}
        /**
         * The banner request is made once when the holder is created; a recycled ad holder keeps
         * the banner it already loaded.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {
            AdViewHolder(View itemView) {
                super(itemView);
                AdView adView = itemView.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("7373E861EDB5C05A8D3C488BC53CCB2A")

                        .build();
                adView.loadAd(adRequest);
            }
        }

}
