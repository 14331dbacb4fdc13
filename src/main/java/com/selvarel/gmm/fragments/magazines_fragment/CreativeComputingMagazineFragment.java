/*
 * Presents the items of one magazine category, requested with the key "creativecomputing" through
 * ApiClient and parsed into Movie objects for MoviesAdapter. onCreateView binds the views, creates
 * the client and parser, registers a scroll listener and calls restartAdapter, which sets a new
 * adapter and sends the first request. Results return through onSuccess or onFailure.
 * extractMoviesFromResponse adds the parsed items, retries when replies are empty and hides the
 * progress bar that MagazinesFragment holds statically. The loading flag and moviesToLoad count
 * connect the scroll listener to these callbacks so more data is requested only near the end of
 * the list.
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

public class CreativeComputingMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {
    private static final String TAG = "ExerciseImageFragment";
    /**
     * Set by onCreate, onResume and onPause and cleared by onDestroy, so getInstance may return
     * null before creation or after destruction.
     */
    static CreativeComputingMagazineFragment currentInstance;
    /**
     * One static value for all instances of this class, taken from the latest setUserVisibleHint
     * call.
     */
    public static boolean visibleFragment;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    private Unbinder unbinder;
    private ApiClient client;
    private MoviesAdapter adapter;
    private LinearLayoutManager layoutManager;

    private MoviesFromJSONExtractor moviesExtractor;
    private View rootView;
    private Context context;

    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    /**
     * Number of items in the last parsed reply; starting at 1 allows scroll loading before any
     * reply arrives.
     */
    private int moviesToLoad = 1;
    /**
     * True while a scroll may start a request; the listener sets it false, and onSuccess or
     * onFailure restore it.
     */
    private boolean loading = true;
    /**
     * Counts empty replies received while the list held fewer than 20 items; it is not reset, so
     * it covers this instance's whole life.
     */
    int retryCount = 0;

    public CreativeComputingMagazineFragment() {
    }

    /**
     * @param isVisibleToUser whether the fragment is currently visible to the user
     */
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
        // Nulls the two bound view fields; calling unbind again on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentInstance = this;


    }

    @Override
    public void onResume() {
        super.onResume();
        this.currentInstance = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.currentInstance = this;


    }

    public boolean isFragmentVisible() {
        return visibleFragment;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.global_list_layout, container, false);

        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);

        // The static bar belongs to MagazinesFragment, so toggling it here changes it for every
        // screen that shows it.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);
        // Created ahead of restartAdapter, which sends its first request through this client.
        client = new ApiClient();
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);

        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        // Has to exist before a reply comes in, because extractMoviesFromResponse parses with it.
        moviesExtractor = new MoviesFromJSONExtractor();

        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Acts only on downward scrolls, and only while the last parsed response held
                // items.
                if (moviesToLoad == 0 || dy <= 0) return;
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // With 4 rows visible from position 16 of 20 items, 4 + 16 = 20 equals the total
                // and a request goes out.
                if (loading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    // Cleared first so that further scroll events send no duplicate request until
                    // a callback resets it.
                    loading = false;
                    client.getMagazineData(CreativeComputingMagazineFragment.this, "creativecomputing");


                }
            }
        });
        restartAdapter();

        return rootView;
    }

    /**
     * Swaps in a new empty adapter, discarding shown items, and requests data again; moviesToLoad
     * and retryCount keep their values.
     */
    public void restartAdapter() {

        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 13 == 12 && position > 0) {

                    return 3;
                }
                return 1; //normal content behavior
            }
        });
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        client.getMagazineData(this, "creativecomputing");
    }

    public static Fragment newInstance() {
        return new CreativeComputingMagazineFragment();
    }

    public static CreativeComputingMagazineFragment getInstance() {
        return CreativeComputingMagazineFragment.currentInstance;
    }

    @Override
    public void onSuccess(String response) {
        // Reset before parsing, so scrolling can request again even if parsing throws.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Exception e) {
        // Resets loading so the next scroll can retry, and hides the progress bar.
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * A JSONException from parse ends the method early, adding nothing and leaving the progress
     * bar shown.
     */
    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // A value of zero here stops the scroll listener requesting more.
        moviesToLoad = movies.size();
        for (Movie movie : movies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();

        }

        // noResultsView is null after onDestroyView, so a reply arriving then skips the retry and
        // empty-view handling.
        if (moviesToLoad == 0 && (adapter.getItemCount() < 20) && noResultsView != null) {
            // The first two empty replies take retryCount to 1 and 2 and each repeats the request;
            // the third takes it to 3, sends none, and shows noResultsView only when the adapter
            // is empty.
            retryCount++;
            if (retryCount < 3) {
                client.getMagazineData(CreativeComputingMagazineFragment.this, "creativecomputing");
            } else if (adapter.getItemCount() == 0) {
                noResultsView.setVisibility(View.VISIBLE);
            } else {
                noResultsView.setVisibility(View.GONE);
            }
        }
        MagazinesFragment.progressBar.setVisibility(View.GONE);

    }
}
