/*
 * Lists entries fetched through ApiClient for the "maximumpc" identifier and loads more as the
 * user scrolls down. onCreateView inflates and binds the layout, shows the progress bar held by
 * MagazinesFragment, installs a scroll listener and calls restartAdapter, which sets up a new
 * adapter and sends the first request. Replies arrive in onSuccess or onFailure.
 * extractMoviesFromResponse appends the parsed entries and stores their count in moviesToLoad, and
 * the scroll listener reads it along with the loading flag. getInstance exposes the live fragment
 * through a static field.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

/**
 * Passes itself to getMagazineData as the callback, so every reply for "maximumpc" lands in
 * onSuccess or onFailure.
 */
public class MaxPCMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

    /**
     * Set by MaxPCMagazineFragment_ViewBinding when ButterKnife.bind runs and set to null when
     * onDestroyView unbinds.
     */
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    /**
     * Holds the binding so that onDestroyView can release the views.
     */
    private Unbinder unbinder;

    private MoviesAdapter adapter;
    private Context context;
    private LinearLayoutManager layoutManager;
    private MoviesFromJSONExtractor moviesExtractor;

    /**
     * Size of the last parsed page. Scroll loading stops once a response with zero entries arrives.
     */
    private int moviesToLoad = 1;
    /**
     * Acts as the scroll gate. The listener sets it false before requesting, and either callback
     * sets it true again, so at most one scroll request is pending.
     */
    private boolean loading = true;
    private static final String TAG = "ExerciseImageFragment";
    private View rootView;
    private ApiClient client;

    /**
     * Shared by all instances. onCreate, onResume and onPause assign it, onDestroy nulls it, and
     * getInstance returns it.
     */
    static MaxPCMagazineFragment currentInstance;

    /**
     * Static, so it holds the last value any instance received in setUserVisibleHint.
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
        // Nulls moviesList and noResultsView. Unbinding the same binding twice throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        currentInstance = this;
    }

    public void onPause() {
        super.onPause();
        currentInstance = this;
    }


    public boolean isFragmentVisible() {
        return visibleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        // restartAdapter builds its LinearLayoutManager from this, so it must be set first.
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        // MagazinesFragment owns this static view. It is hidden in onFailure or at the end of
        // extractMoviesFromResponse.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();

        // Affects only the no-connection layout. The first request is sent whether or not a
        // network is reported.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        moviesExtractor = new MoviesFromJSONExtractor();
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Acts only after a page with items and only while scrolling down (dy > 0).
                if (moviesToLoad > 0 && dy > 0) {

                    // Example: 20 items, 6 attached child views and position 14 first visible give
                    // 6 + 14 >= 20, which triggers the next request.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    if (loading && (visibleItemCount + firstVisibleItemPosition >= totalItemCount)) {
                        // Closed before the call, so repeated scroll events cannot queue more
                        // requests until a reply comes back.
                        loading = false;
                        client.getMagazineData(MaxPCMagazineFragment.this, "maximumpc");
                    }
                }
            }
        });
        // Must come after moviesExtractor is created, since the reply to the request sent here is
        // parsed with it.
        restartAdapter();
        return rootView;
    }

    /**
     * Installs a new layout manager and an empty adapter, discarding any items shown before, then
     * asks for the first page. The listener reads the layoutManager field on each event, so it
     * sees the replacement.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % 13 == 12 && position > 0 ? 3 : 1;
            }
        });

        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        client.getMagazineData(this, "maximumpc");
    }

    @NonNull
    public static Fragment newInstance() {
        return new MaxPCMagazineFragment();
    }

    /**
     * Null until onCreate runs and again after onDestroy.
     */
    public static MaxPCMagazineFragment getInstance() {

        return currentInstance;
    }

    @Override
    public void onSuccess(String response) {
        // Set before parsing, so a JSONException still leaves the gate open.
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

    /**
     * Counts empty replies received while fewer than 20 items were listed. The third one ends
     * retrying.
     */
    int retryCount = 0;

    /**
     * Turns one reply into entries, appends them and handles the case of an empty reply.
     */
    private void extractMoviesFromResponse(String response) throws JSONException {

        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // A zero here stops the scroll listener sending its next request.
        moviesToLoad = movies.size();

        // Each appended entry triggers its own full notifyDataSetChanged.
        for (Movie movie : movies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // Example: an empty list gets an empty reply, so retryCount becomes 1 and another request
        // goes out. The same happens at 2. At 3, noResultsView is shown if the adapter is still
        // empty and hidden otherwise. A null noResultsView after unbinding skips the block.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            retryCount++;
            if (retryCount < 3)
                client.getMagazineData(this, "maximumpc");
            else if (adapter.getItemCount() == 0)
                noResultsView.setVisibility(View.VISIBLE);
            else
                noResultsView.setVisibility(View.GONE);
        }
        // Runs on every path that does not throw, so the bar hides even while a retry is still
        // pending.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }
}
