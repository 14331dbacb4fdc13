/*
 * Lists one magazine's items, requested from ApiClient with the key "popular-computing-weekly", in
 * a vertical RecyclerView. onCreateView binds the views and shows the shared progress bar, then
 * calls restartAdapter, which installs a new adapter and sends the first request; a scroll
 * listener asks for more near the end of the list. Responses come back through onSuccess or
 * onFailure. extractMoviesFromResponse appends the parsed items, may retry after an empty early
 * batch, and hides the progress bar. The listener and the callbacks share the loading and
 * moviesToLoad fields, which gate each further request.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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

public class PopularMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    private Unbinder unbinder;
    private View rootView;
    private Context context;
    private MoviesAdapter adapter;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Size of the last batch; the scroll listener stays idle once a response has reported an empty
     * batch.
     */
    private int moviesToLoad = 1;
    /**
     * True while no paging request is outstanding. It is cleared before a paging request and set
     * again in both onSuccess and onFailure, so only one paging request runs at a time.
     */
    private boolean loading = true;
    public static boolean visibleFragment;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    private LinearLayoutManager layoutManager;
    /**
     * Static handle returned by getInstance; onCreate, onResume and onPause set it and onDestroy
     * clears it.
     */
    static PopularMagazineFragment currentInstance;
    /**
     * Number of empty responses received while fewer than 20 items were shown; it is kept for the
     * life of the instance, not per request.
     */
    int retryCount = 0;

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

    /**
     * Unbinding sets moviesList and noResultsView to null; extractMoviesFromResponse checks
     * noResultsView for null first, so a response that arrives after this skips the retry block.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        currentInstance = this;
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        /**
         * Inflate fragment layout.
         */
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);

        context = getActivity();
        /**
         * Butter Knife Initializations
         */
        unbinder = ButterKnife.bind(this, rootView);

        // This static progress bar on MagazinesFragment is hidden by onFailure or at the end of
        // extractMoviesFromResponse.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);

        /**
         * Initialize variables
         */
        client = new ApiClient();

        // Only the offline banner depends on this check; the requests go out regardless.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        moviesExtractor = new MoviesFromJSONExtractor();


        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (moviesToLoad == 0 || dy <= 0) // Only proceed if the last response had no movies and we are scrolling down.
                    return;

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // Example: 6 rows visible, the first at position 24, 30 items in total gives 6 +
                // 24 >= 30, so a request is sent, and loading stays false until a callback runs.
                if (loading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {

                    // If I am almost at the end of the data set, send an API request.
                    loading = false;
                    client.getMagazineData(PopularMagazineFragment.this, "popular-computing-weekly");
                }
            }
        });

        restartAdapter();
        return rootView;
    }

    /**
     * Installs a fresh layout manager and adapter, discarding items already shown, and sets
     * layoutManager, which the scroll listener reads.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return position % 13 == 12 && position > 0 ? 3 : 1;
            }
        });
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        client.getMagazineData(this, "popular-computing-weekly");
    }

    public static Fragment newInstance() {
        return new PopularMagazineFragment();
    }

    /**
     * Null before onCreate has run or after onDestroy.
     */
    public static PopularMagazineFragment getInstance() {

        return currentInstance;
    }

    /**
     * loading is reset before parsing, so a bad response still frees the paging trigger.
     */
    @Override
    public void onSuccess(String response) {
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> newMovies;
        /*
         * Step 1 of 2: Extract movies from the API response.
         */
        newMovies = moviesExtractor.parse(response);
        /*
         * Step 2 of 2: Display newly loaded movies in the view. Start by storing the number of
         * newly loaded movies.
         */
        moviesToLoad = newMovies.size();

        // Items are appended in response order; for an empty batch moviesToLoad stays 0 and the
        // scroll listener sends no more requests.
        for (Movie movie : newMovies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();

        }

        // Retries only for an empty batch while the adapter holds fewer than 20 items and the view
        // is bound; from 20 items up an empty batch just ends paging.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {

            retryCount++;

            // Example: starting empty, empty responses one and two raise retryCount to 1 and 2 and
            // each triggers a new request; response three makes it 3, and noResultsView is shown.
            if (retryCount < 3) {
                client.getMagazineData(this, "popular-computing-weekly");
            } else {

                if (adapter.getItemCount() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                }

            }
        }

        // Not reached when parse throws; the progress bar then stays visible.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }
}
