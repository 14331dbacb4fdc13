/*
 * Shows the items that ApiClient's Boston public radio request returns in a RecyclerView,
 * appending each successful batch to a MoviesAdapter. onCreateView inflates the audio list layout,
 * binds the views, shows the layout's progress bar and calls restartAdapter, which installs a new
 * layout manager and adapter and sends the first request. Later requests come from the scroll
 * listener or from the empty-batch retries. Replies arrive through onSuccess or onFailure, which
 * reopen the loading gate that the scroll listener closes. The visibility flag and the latest
 * instance are static fields shared by every instance.
 */
package com.selvarel.gmm.fragments.audio_fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Lists Boston public radio items and handles ApiClient responses itself. Scroll paging stops once
 * a response has returned an empty batch.
 */
public class BostonPublicAudioFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    private Context context;
    private Unbinder unbinder;
    private MoviesFromJSONExtractor moviesExtractor;
    private MoviesAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the size of the last parsed batch. The scroll listener requests more only while it is
     * above 0.
     */
    private int moviesToLoad = 1;
    private View rootView;
    /**
     * Looked up by id rather than bound, so unbind leaves it set and late replies can still hide
     * it.
     */
    public ProgressBar progressBar;
    private ApiClient client;
    /**
     * Gate for scroll paging. The listener sets it to false when it sends a request, and onSuccess
     * or onFailure sets it back to true, so a second scroll request waits for a reply. Requests
     * from restartAdapter and from the retries leave it alone.
     */
    private boolean loading = true;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    /**
     * Static, so it holds the last visibility hint given to any instance of this class;
     * isFragmentVisible returns it.
     */
    public static boolean visibleFragment;
    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so getInstance gives null
     * before the first creation and after destruction.
     */
    static BostonPublicAudioFragment currentInstance;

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
        // The binder nulls moviesList and noResultsView, so a later reply skips the no-results
        // handling. A second unbind call throws.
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

    public BostonPublicAudioFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        currentInstance = this;
    }

    public boolean isFragmentVisible() { return visibleFragment; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_audio_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        progressBar = rootView.findViewById(R.id.progressBarLoader);
        progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();
        // Only the no-internet layout depends on this check; restartAdapter still sends the first
        // request either way.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }
        moviesExtractor = new MoviesFromJSONExtractor();
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pages only on downward scrolls (dy > 0) and only while the previous batch held
                // at least one item.
                if (moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // True once the last item is on screen. With 20 items, the first visible
                        // item at position 14 and 6 children attached, 6 + 14 = 20 reaches the
                        // total, so one more request is sent.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // Cleared before the call, so further scroll events send nothing until
                            // a reply reopens the gate.
                            loading = false;
                            // Takes only the callback, so the paging request, the first request
                            // and the retries are all the same call.
                            client.getBostonPublicRadioData(BostonPublicAudioFragment.this);
                        }
                    }
                }
            }
        });
        restartAdapter();
        return rootView;

    }

    public void restartAdapter() {
        // The scroll listener reads this field, so it must be set before the list can scroll. A
        // new layout manager and adapter mean each call starts from an empty list.
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return i % 13 == 12 && i > 0 ? 3 : 1;
            }
        });

        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());

        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        // Sends the first request. moviesToLoad and retryCount are not reset here.
        client.getBostonPublicRadioData(BostonPublicAudioFragment.this);
    }

    public static Fragment newInstance() {
        return new BostonPublicAudioFragment();
    }

    public static BostonPublicAudioFragment getInstance() {
        // Returns null if no instance has been created yet or the last one was destroyed.
        return currentInstance;
    }

    @Override
    public void onSuccess(String responseString) {
        // Reopened before parsing, so even a reply that cannot be parsed lets the next scroll send
        // a request.
        loading = true;
        try {
            extractMoviesFromResponse(responseString);
        } catch (JSONException e) {
            // A parse failure only prints the trace. The progress bar stays visible and
            // moviesToLoad keeps its last value.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // moviesToLoad is unchanged, so a later downward scroll near the end sends the request
        // again.
        loading = true;
        progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * Adds each parsed movie to the adapter and records the batch size. An empty batch sets
     * moviesToLoad to 0, which ends scroll paging, and retries or updates the no-results view. A
     * JSONException from parse leaves both as they were.
     */
    private void extractMoviesFromResponse(String responseString) throws JSONException {
        // If parse throws, the exception reaches onSuccess before the adapter or moviesToLoad
        // change.
        ArrayList<Movie> movies = moviesExtractor.parse(responseString);
        moviesToLoad = movies.size();
        for(Movie movie:movies) {
            adapter.add(movie);
            // Refreshes the whole list after each item is added.
            adapter.notifyDataSetChanged();
        }

        if (moviesToLoad == 0 && noResultsView != null) {                             // check if we have all data
            // Retries only while the list is short. With 20 or more items, an empty batch just
            // ends paging.
            if (adapter.getItemCount() < 20) {
                // Counts empty short batches over the life of the instance. Counts 1 and 2 each
                // send one more request. Count 3 and every later one show noResultsView if the
                // list is empty and hide it otherwise.
                retryCount++;
                if (retryCount < 3) {
                    client.getBostonPublicRadioData(BostonPublicAudioFragment.this);
                }
                else {
                    if (adapter.getItemCount() == 0) {
                        noResultsView.setVisibility(View.VISIBLE);                //show label when adapter is 0 after 3 iterations
                    }
                    else {
                        noResultsView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Runs for empty and non-empty batches alike, but not when parse throws.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Starts at 0 for each instance and is only incremented, in extractMoviesFromResponse.
     */
    int retryCount = 0;
}
