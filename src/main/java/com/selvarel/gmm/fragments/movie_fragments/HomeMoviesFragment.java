/*
 * Fills a RecyclerView with home movies fetched through ApiClient.getHomeData, appending each page
 * through a MoviesAdapter. onCreateView binds the views, wires a scroll listener that asks for the
 * next page near the end of the list, and calls restartAdapter for the first request. onSuccess
 * and onFailure receive the results. They reset the loading flag, and onSuccess updates
 * moviesToLoad, the two fields the listener checks. If pages stay empty while fewer than 20 movies
 * are shown, up to two more requests are sent before the no-results view is set.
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
 * Shows home movies in a list. Responses come through ApiClient.ResponseCallback, and reaching the
 * end of the list asks for more with getHomeData.
 */
public class HomeMoviesFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    private View rootView;
    private MoviesAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Scroll paging needs this above 0, so paging stops once a response has parsed to zero movies.
     */
    private int moviesToLoad = 1;
    private Context context;
    /**
     * One static value for all instances. setUserVisibleHint stores it and isFragmentVisible
     * returns it.
     */
    public static boolean visibleFragment;
    /**
     * Static and set from onCreate, onResume and onPause, then nulled by onDestroy. getInstance
     * may therefore return null.
     */
    static HomeMoviesFragment currentInstance;
    /**
     * Guards paging. It is false from the getHomeData call until onSuccess or onFailure runs, which
     * blocks a second page request.
     */
    private boolean loading = true;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    private Unbinder unbinder;
    /**
     * Raised by each empty page seen while under 20 movies are listed. This class never lowers it,
     * so at most two retries occur over the fragment's life.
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
        // Nulls the ButterKnife-bound fields. An empty response arriving afterwards skips the
        // retry logic, since noResultsView is then null.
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

        // Has to come before any use of moviesList, since this binding is what fills moviesList
        // and noResultsView.
        unbinder  =  ButterKnife.bind(this,rootView);

        // The static progress bar on the parent fragment is hidden after a response parses without
        // error, or fails.
        MoviesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();

        // Toggles the no-internet banner only. The first request is sent by restartAdapter
        // regardless.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        moviesExtractor = new MoviesFromJSONExtractor();

        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reacts only to downward scrolls, after a response has held movies.
                if (moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: 12 items, with the first visible at position 8 and 4 children
                        // laid out. 8 + 4 = 12 reaches the end, so getHomeData is called.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // Set false first so that the scroll events arriving while the request
                            // is out are ignored.
                            loading = false;
                            client.getHomeData(HomeMoviesFragment.this);
                        }
                    }
                }
            }
        });

        restartAdapter();

        return rootView;
    }

    /**
     * The listener relies on the layoutManager set here. A fresh, empty adapter replaces any
     * earlier one before the first page is requested.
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
        client.getHomeData(this);
    }

    public static Fragment newInstance() {
        Fragment fragment = new HomeMoviesFragment();
        return fragment;
    }
    public static HomeMoviesFragment getInstance() {
        return currentInstance;
    }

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
        // Shadows the RecyclerView field. Here moviesList is the list of parsed movies.
        ArrayList<Movie> moviesList = moviesExtractor.parse(json);
        // Only this page's count. When it is 0, the scroll listener stops requesting.
        moviesToLoad = moviesList.size();
        for (Movie movie : moviesList) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // Example: 5 movies listed, then an empty page. 5 < 20, so retryCount goes to 1 and
        // another request is sent. After the third such page no request is sent, and noResultsView
        // is hidden because the adapter is not empty.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            retryCount++;
            if (retryCount < 3) {
                client.getHomeData(this);
            } else {
                if (adapter.getItemCount() == 0){
                    noResultsView.setVisibility(View.VISIBLE);
                }else {
                    noResultsView.setVisibility(View.GONE);
                }
            }

        }
        // Runs even after a retry is sent, so the bar disappears before that response arrives.
        MoviesFragment.progressBar.setVisibility(View.GONE);
    }


}
