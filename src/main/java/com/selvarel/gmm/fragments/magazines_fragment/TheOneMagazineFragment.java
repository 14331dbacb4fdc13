/*
 * Shows a paged vertical list of items for one magazine source, which it requests through
 * ApiClient with the key "theone-magazine". onCreateView binds the views, shows the shared
 * progress bar, flags a missing network, attaches a scroll listener and calls restartAdapter,
 * which installs a new adapter and requests the first page. Responses return through onSuccess or
 * onFailure. onSuccess passes the JSON to extractMoviesFromResponse, which appends the parsed
 * items, may retry an empty response, and hides the progress bar. The loading flag is cleared when
 * a scroll starts a request and set again by either callback, so scrolling starts no further
 * request until that one answers.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selvarel.gmm.R;
import com.selvarel.gmm.adapter.MoviesAdapter;
import com.selvarel.gmm.data.MoviesFromJSONExtractor;
import com.selvarel.gmm.fragments.BaseFragment;
import com.selvarel.gmm.fragments.MagazinesFragment;
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class TheOneMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback{

    /**
     * Static handle to this class's current instance: set in onCreate, onResume and onPause,
     * cleared in onDestroy, and returned by getInstance.
     */
    static TheOneMagazineFragment currentInstance;
    private static final String TAG = "ExerciseImageFragment";

    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    private MoviesAdapter adapter;
    private Unbinder unbinder;

    private LinearLayoutManager layoutManager;

    /**
     * Size of the last parsed page. It starts at 1 so scrolling can request a page before any
     * response has arrived, and it drops to 0 once a page parses empty.
     */
    private int moviesToLoad = 1;
    /**
     * True while a scroll may start a request. The scroll listener clears it just before
     * requesting, and onSuccess and onFailure set it back.
     */
    private boolean loading = true;
    private Context context;

    /**
     * Counts empty responses that arrive while fewer than 20 items are listed. Nothing here resets
     * it, so it adds up over the fragment's whole life.
     */
    int retryCount = 0;

    private View rootView;
    /**
     * Static, so it holds the hint last passed to any instance of this class, and
     * isFragmentVisible reads that shared value.
     */
    public static boolean visibleFragment = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleFragment = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, moviesList and noResultsView are null, so a response arriving later fails
        // the noResultsView check in extractMoviesFromResponse and skips the retry branch.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = TheOneMagazineFragment.this;
    }

    @Override
    public void onResume() {
        super.onResume();
        currentInstance = TheOneMagazineFragment.this;
    }

    @Override
    public void onPause() {
        super.onPause();
        currentInstance = TheOneMagazineFragment.this;
    }

    public boolean isFragmentVisible() {
        return visibleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);

        context = getActivity();
        // Must run before moviesList is used below, because this assigns moviesList and
        // noResultsView from rootView.
        unbinder = ButterKnife.bind(this, rootView);

        // The progress bar is a static view held by MagazinesFragment. extractMoviesFromResponse
        // or onFailure hides it again.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();

        // Only the no-internet layout depends on this check; restartAdapter still sends its
        // request either way.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }


        moviesExtractor = new MoviesFromJSONExtractor();

        // Requests the next page when a downward scroll reaches the end of the list.
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Nothing happens once a response parses zero items. Upward scrolls are ignored.
                if (moviesToLoad == 0 || dy <= 0) return;

                int visibleItemsCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Example: with 20 items, 6 laid-out children and the first visible at position
                // 14, 6 + 14 = 20 >= 20, so a request is sent. Clearing loading first makes later
                // scroll events do nothing until a callback sets it back.
                if (loading && (visibleItemsCount + firstVisibleItemPosition >= totalItemCount)) {
                    loading = false;
                    client.getMagazineData(TheOneMagazineFragment.this,"theone-magazine");
                }
            }

        });
        /**
         * Set up the layout manager and adapter
         */
        restartAdapter();

        return rootView;
    }



    /**
     * Required to update adapter with different or empty movie list
     *
     */
    public void restartAdapter() {
        // The scroll listener reads child, item and first-visible counts from this manager, so it
        // must be assigned before any scroll event; each call replaces it.
        layoutManager = new LinearLayoutManager(context);

        GridLayoutManager layoutManagerNew = new GridLayoutManager(this.context, 3);
        // Example: positions 12 and 25 give 12 for position % 13 and so get span 3; positions 0 to
        // 11 get span 1.
        layoutManagerNew.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                /*  Every 13th item occupies 3 slots at once. Every other item occupies only 1 slot.  */
                return position % 13 == 12 && position > 0 ? 3 : 1;
            }
        });
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        // Each call installs a new MoviesAdapter, and the request below fills it through
        // onSuccess.
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        // First page request for the new adapter. Its answer returns through onSuccess or
        // onFailure.
        client.getMagazineData(TheOneMagazineFragment.this,"theone-magazine");

    }

    /**
     * @return new fragment instance
     */
    public static Fragment newInstance() {
        return new TheOneMagazineFragment();
    }

    /**
     * Returns null before any instance is created and after the last one is destroyed.
     */
    public static TheOneMagazineFragment getInstance() {
        return currentInstance;
    }

    @Override
    public void onSuccess(String jsonString) {
        // Set before parsing, so scroll-triggered loading is enabled again even when parsing
        // throws.
        loading = true;
        try {
            extractMoviesFromResponse(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Enables scroll loading again and hides the progress bar; no retry is sent from here.
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * Parses the response from network call and reloads the adapter (for pagination)
     * @param jsonString Network call response
     * @throws JSONException
     */
    private void extractMoviesFromResponse(String jsonString) throws JSONException {
        // An empty page sets moviesToLoad to 0, which makes the scroll listener stop requesting.
        ArrayList<Movie> nextMovies = moviesExtractor.parse(jsonString);
        moviesToLoad = nextMovies.size();

        //Notify adapter of movie dataset change
        for (Movie movie : nextMovies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // Example: with nothing listed, the first empty response sets retryCount to 1 and requests
        // again, and the second sets it to 2 and requests again. The third reaches 3, so
        // noResultsView is shown. Empty responses after 20 or more items are listed skip this
        // branch.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {

            retryCount++;
            if (retryCount < 3) {
                client.getMagazineData(TheOneMagazineFragment.this,"theone-magazine");
            } else {
                if (adapter.getItemCount() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                }
            }
        }
        // Runs after every parsed response, even when a retry request was just sent.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }
}
