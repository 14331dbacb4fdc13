/*
 * Lists horror movies from ApiClient.getHorrorData in a RecyclerView, adding pages to a
 * MoviesAdapter as the user scrolls. onCreateView binds the views, registers the scroll listener
 * and calls restartAdapter, which sends the first request. Responses come back to onSuccess and
 * onFailure. These re-arm the loading flag, and onSuccess records moviesToLoad, which together
 * gate the listener. Empty pages with under 20 movies listed cause retries until retryCount
 * reaches 3, and then the adapter's count decides whether the no-results view shows.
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
 * Shows horror movies in a list. It receives API responses as ApiClient.ResponseCallback and asks
 * for more with getHorrorData when scrolled to the end.
 */
public class HorrorMoviesFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    private View rootView;
    private MoviesAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Scroll paging is enabled only while this is above 0, so it stops once a response has parsed
     * to an empty list.
     */
    private int moviesToLoad = 1;
    private Context context;
    /**
     * Static field, shared by all instances. setUserVisibleHint sets it and isFragmentVisible
     * reports it.
     */
    public static boolean visibleFragment;
    /**
     * onCreate, onResume and onPause assign this fragment and onDestroy nulls it, so getInstance
     * can return null.
     */
    static HorrorMoviesFragment currentInstance;
    /**
     * Set false just before a scroll-triggered getHorrorData, and back to true in onSuccess and
     * onFailure. At most one scroll-triggered request is therefore pending.
     */
    private boolean loading = true;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    private Unbinder unbinder;
    /**
     * Grows with each empty page while fewer than 20 movies are listed. It is not reset in this
     * class, so the retry limit covers the fragment's life.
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
        // Clears the bound views, so an empty response after this sees a null noResultsView and
        // skips retrying.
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

        // Must precede the uses of moviesList below, because this call fills moviesList and
        // noResultsView.
        unbinder  =  ButterKnife.bind(this,rootView);

        // The parent's static progress bar is hidden after a response parses without error, or
        // fails.
        MoviesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();

        // Affects only the no-internet layout. restartAdapter still issues the first request.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }


        moviesExtractor = new MoviesFromJSONExtractor();

        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Handles downward scrolls only, and only after a response contained movies.
                if (moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: first visible 25, 5 children, 30 items. 25 + 5 = 30 meets the
                        // total, so the next page is requested.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // Cleared first so that later scroll events send nothing until a
                            // callback re-arms it.
                            loading = false;
                            client.getHorrorData(HorrorMoviesFragment.this);
                        }
                    }
                }
            }
        });

        restartAdapter();

        return rootView;
    }

    /**
     * Sets layoutManager, which the scroll listener needs, installs an empty adapter that replaces
     * any earlier list, and requests the first page.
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
        client.getHorrorData(this);
    }

    public static Fragment newInstance() {
        Fragment fragment = new HorrorMoviesFragment();
        return fragment;
    }
    public static HorrorMoviesFragment getInstance() {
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
        // The local list shadows the RecyclerView field of the same name.
        ArrayList<Movie> moviesList = moviesExtractor.parse(json);
        // Records this page's size only. A value of 0 stops scroll paging.
        moviesToLoad = moviesList.size();
        for (Movie movie : moviesList) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // Example: an empty adapter and three empty pages. retryCount goes 1 and 2 with a new
        // request each time. At 3 no request is sent and noResultsView becomes visible.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            retryCount++;
            if (retryCount < 3) {
                client.getHorrorData(this);
            } else {
                if (adapter.getItemCount() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                }
            }

        }
        // Reached even when a retry was just sent, so the bar hides before that retry answers.
        MoviesFragment.progressBar.setVisibility(View.GONE);
    }

}
