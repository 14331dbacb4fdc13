/*
 * Loads featured movies from ApiClient into a RecyclerView backed by a MoviesAdapter, and pages
 * more in as the user scrolls. onCreateView binds the views, adds a scroll listener and calls
 * restartAdapter, which installs an empty adapter and sends the first getFeatureData request. Each
 * response comes back to onSuccess or onFailure. onSuccess parses the response, appends the movies
 * and re-arms paging through the shared loading and moviesToLoad fields. An empty page while fewer
 * than 20 movies are listed triggers another request, up to a retry limit, before the no-results
 * view is decided.
 */
package com.selvarel.gmm.fragments.movie_fragments;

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
import com.selvarel.gmm.fragments.MoviesFragment;
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Shows featured movies in a list. API results arrive through ApiClient.ResponseCallback, and
 * scrolling to the end asks for more with getFeatureData.
 */
public class FeatureMoviesFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    private View rootView;
    private MoviesAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Scroll paging runs only while this is above 0, so paging stops once a response has parsed to
     * an empty list.
     */
    private int moviesToLoad = 1;
    private Context context;
    /**
     * Static, so every instance of this class shares it. setUserVisibleHint writes it and
     * isFragmentVisible reads it.
     */
    public static boolean visibleFragment;
    /**
     * Shared by all instances. onCreate, onResume and onPause store this fragment here and
     * onDestroy clears it, so getInstance can return null.
     */
    static FeatureMoviesFragment currentInstance;
    /**
     * True when no paging request is pending. The scroll listener clears it before getFeatureData,
     * and onSuccess or onFailure sets it again, so only one page request is out at a time.
     */
    private boolean loading = true;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    private Unbinder unbinder;
    /**
     * Counts responses that parsed to no movies while fewer than 20 were listed. Nothing in this
     * class resets it, so the limit of three spans the fragment's whole life.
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
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife bindings, which nulls moviesList and noResultsView. A later empty
        // response then skips the retry branch because of its noResultsView null check.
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


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();

        // Must run before moviesList is used below, because this call fills moviesList and
        // noResultsView from rootView.
        unbinder  =  ButterKnife.bind(this,rootView);

        // The progress bar is a static field on the parent. It is hidden after a response parses
        // without error, or fails.
        MoviesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();

        // Only shows or hides the no-internet layout. restartAdapter still sends the first request
        // either way.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        moviesExtractor = new MoviesFromJSONExtractor();

        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, and only when the last response held movies.
                if (moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: the first visible item is 15 and 5 children are laid out, so 15
                        // + 5 = 20 is at least 20 items and the next page is requested.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // Cleared before the call so that further scroll events send nothing
                            // until a callback sets it back.
                            loading = false;
                            client.getFeatureData(FeatureMoviesFragment.this);
                        }
                    }
                }
            }
        });

        restartAdapter();

        return rootView;
    }

    /**
     * Sets layoutManager, which the scroll listener reads, then attaches a new empty adapter and
     * requests the first page. Any movies shown before are dropped.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                if (position % 13 == 12 && position > 0) {
                    return 3;
                }
                return 1;
            }
        });
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());

        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        client.getFeatureData(this);
    }

    public static Fragment newInstance() {
        Fragment fragment = new FeatureMoviesFragment();
        return fragment;
    }
    public static FeatureMoviesFragment getInstance() {
        return currentInstance;
    }

    /**
     * Paging is re-armed before parsing, so a JSONException still lets later scrolls request. That
     * exception leaves the progress bar visible, because hiding it is the last step of
     * extractMoviesFromResponse.
     */
    @Override
    public void onSuccess(String json) {
        loading = true;
        try {
            extractMoviesFromResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        loading = true;
        MoviesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    private void extractMoviesFromResponse(String json) throws JSONException {
        // This local name shadows the RecyclerView field, so inside this method moviesList is the
        // parsed page.
        ArrayList<Movie> moviesList = moviesExtractor.parse(json);
        // Holds the size of this page, not the running total. A page of 0 turns scroll paging off.
        moviesToLoad = moviesList.size();
        for (Movie movie : moviesList) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // Example: three empty responses in a row with an empty adapter. The first two raise
        // retryCount to 1 and 2 and each sends another request. The third raises it to 3, sends
        // nothing, and shows noResultsView. With 20 or more movies listed, an empty page only
        // stops paging.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            retryCount++;
            if (retryCount < 3) {
                client.getFeatureData(this);
            } else {
                if (adapter.getItemCount() == 0){
                    noResultsView.setVisibility(View.VISIBLE);
                }else {
                    noResultsView.setVisibility(View.GONE);
                }
            }

        }
        // Reached on every path through the branch above, including a retry, so the bar is hidden
        // while that retry is still pending.
        MoviesFragment.progressBar.setVisibility(View.GONE);
    }


}
