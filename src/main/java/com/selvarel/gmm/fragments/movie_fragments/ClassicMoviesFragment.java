/*
 * Shows a vertical list of movies that is fetched in batches through ApiClient.getClassicTvData.
 * onCreateView binds the views, shows the shared MoviesFragment progress bar and installs a scroll
 * listener, then calls restartAdapter, which sets the layout manager and adapter and sends the
 * first request. Each reply arrives in onSuccess or onFailure. onSuccess parses the JSON with
 * MoviesFromJSONExtractor and appends the movies to the adapter. The loading flag allows one
 * scroll-triggered request at a time, and empty batches can trigger a few automatic re-requests
 * before the no-results view is shown.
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

public class ClassicMoviesFragment extends BaseFragment  implements ApiClient.ResponseCallback  {

    private static final String TAG = "ExerciseImageFragment";
    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so getInstance returns null
     * before creation and after destruction.
     */
    static ClassicMoviesFragment currentInstance;
    /**
     * Static, so its value is shared by every instance of this class rather than held per
     * fragment.
     */
    public static boolean visibleFragment = false;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView) LinearLayout noResultsView;
    private View rootView;
    private Context context;
    private MoviesAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Size of the last batch; scroll loading stops once a response parses to an empty list.
     */
    private int moviesToLoad = 1;
    /**
     * Set to false when a scroll request is sent and back to true in onSuccess and onFailure, so a
     * second request is not sent while one is pending.
     */
    private boolean loading = true;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    private Unbinder unbinder;
    /**
     * Counts empty replies that arrive while fewer than 20 movies are shown; it decides between
     * re-requesting and showing the no-results view.
     */
    int retryCount=0;

    public ClassicMoviesFragment() {
    }

    /**
     * Copies the pager's visibility hint into the static flag that isFragmentVisible reads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleFragment=true;
        } else {
            visibleFragment=false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance=null;
    }

    /**
     * After unbind, moviesList and noResultsView are null, and extractMoviesFromResponse checks
     * noResultsView against null for replies that arrive later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance=this;
    }

    public void onResume() {
        super.onResume();
        currentInstance=this;
    }
    @Override
    public void onPause() {
        super.onPause();
        currentInstance=this;
    }


    public boolean isFragmentVisible() {
        return visibleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);

        MoviesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();

        // The banner only reflects connectivity when the view is created; the request below is
        // sent either way.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }
        moviesExtractor = new MoviesFromJSONExtractor();

        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs only when the last parsed batch held items and the user scrolls down.
                if (moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Fires when the last child reaches the end, e.g. 5 visible + first at 15 >=
                    // 20 total.
                    if (loading && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                        loading = false;
                        client.getClassicTvData(ClassicMoviesFragment.this);
                    }
                }
            }
        });
        // Sets layoutManager, which the scroll listener reads, and sends the request.
        restartAdapter();

        return rootView;
    }

    public void restartAdapter(){
        layoutManager = new LinearLayoutManager(context);
        new GridLayoutManager(context, 3).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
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
        // A fresh adapter starts empty, so calling this again drops the items already shown and
        // loads from a new request.
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        client.getClassicTvData(this);
    }

    public static Fragment newInstance() {
        return new ClassicMoviesFragment();
    }

    public static ClassicMoviesFragment getInstance() {
        return currentInstance;
    }

    /**
     * Runs for every reply, including the retry requests sent from extractMoviesFromResponse.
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
        // Only hides the progress bar; moviesToLoad is unchanged, so scrolling can still request
        // again.
        loading = true;
        MoviesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    private void extractMoviesFromResponse(String json) throws JSONException {
        ArrayList<Movie> data = moviesExtractor.parse(json);
        // An empty list sets this to 0, which stops the scroll listener from requesting more.
        moviesToLoad = data.size();
        for (Movie movie : data) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // The branch is taken only for an empty batch with fewer than 20 items shown and the view
        // still bound.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            retryCount++;
            // The first and second empty replies each send another request; the third shows
            // noResultsView if the list is still empty and hides it otherwise.
            if (retryCount < 3) {
                client.getClassicTvData(this);
            } else if (adapter.getItemCount() == 0) {
                noResultsView.setVisibility(View.VISIBLE);
            } else {
                noResultsView.setVisibility(View.GONE);
            }
        }
        // Hidden here after a parse, and in onFailure.
        MoviesFragment.progressBar.setVisibility(View.GONE);
    }
}
