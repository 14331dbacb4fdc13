/*
 * Shows a scrolling list filled from ApiClient.getAcademicData and adds each parsed batch to a
 * MoviesAdapter. onCreateView binds views and shows MoviesFragment's shared progress bar. It also
 * sets the no-internet banner and adds a scroll listener that asks for more near the list's end,
 * then restartAdapter sends the first request. Replies come back through onSuccess and onFailure,
 * with the loading flag letting only one scroll request be pending. Empty replies cause limited
 * re-requests before the no-results view is set, and static fields give a current instance and a
 * visibility flag shared by the class.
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

public class AcademicMoviesFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    /**
     * Points at this instance from onCreate, onResume and onPause until onDestroy nulls it;
     * getInstance hands it out as is.
     */
    static AcademicMoviesFragment currentInstance;
    /**
     * Static, so it holds the value from the latest setUserVisibleHint call on any instance of
     * this class.
     */
    public static boolean visibleFragment = false;

    private LinearLayoutManager layoutManager;
    private MoviesFromJSONExtractor moviesExtractor;
    private ApiClient client;

    /**
     * Size of the last parsed batch. Scroll loads need it above 0.
     */
    private int moviesToLoad = 1;
    /**
     * Turned off when a scroll sends a request and back on in onSuccess or onFailure, so pending
     * requests never stack up from scrolling.
     */
    private boolean loading = true;
    private MoviesAdapter adapter;
    private View rootView;
    private Unbinder unbinder;
    private Context context;
    /**
     * Number of empty replies met while the list had under 20 items; this class never sets it back
     * to 0.
     */
    int retryCount=0;

    public AcademicMoviesFragment() {
    }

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
        // Needs onCreateView to have set unbinder; after it, moviesList and noResultsView are
        // null.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        // Shown here and hidden only by a completed parse or a failed request.
        MoviesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();
        if(!(NetworkHelper.isNetworkAvailable(getActivity()))){
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }
        moviesExtractor = new MoviesFromJSONExtractor();
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls (dy <= 0) never load. Example: 5 visible, first visible 10, 15
                // items: 5 + 10 = 15 >= 15, so getAcademicData is called and loading goes false.
                if (moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            client.getAcademicData(AcademicMoviesFragment.this);
                        }
                    }
                }
            }
        });
        restartAdapter();
        return rootView;
    }

    /**
     * Swaps in a fresh linear layout manager and adapter, discarding shown items, then requests
     * the first batch; the scroll listener depends on the layoutManager set here.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager lm = new GridLayoutManager(context, 3);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 13 == 12 && position > 0) {  // every 13th item spans all 3 columns
                    return 3;
                } else {
                    return 1;
                }
            }

        });
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        client.getAcademicData(this);


    }

    public static Fragment newInstance() {
        return new AcademicMoviesFragment();
    }

    public static AcademicMoviesFragment getInstance() {
        return currentInstance;
    }


    @Override
    public void onSuccess(String response) {
        // Reopened before parsing, so a JSONException, which is only printed, still lets the next
        // scroll request data.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception exception) {


        // Scroll loading opens again; no items are added and the no-results view is left alone.
        loading = true;
        MoviesFragment.progressBar.setVisibility(View.GONE);
        exception.printStackTrace();
    }

    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        moviesToLoad = movies.size();
        for (Movie movie : movies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // The noResultsView null check skips this once views are unbound. Example with 0 items:
        // replies one and two re-request (retryCount 1, 2); reply three sets retryCount to 3 and
        // shows noResultsView since the adapter is empty.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            retryCount++;
            if (retryCount<3)
            client.getAcademicData(this);
            else
            if (adapter.getItemCount() == 0) {
                noResultsView.setVisibility(View.VISIBLE);
            } else {
                noResultsView.setVisibility(View.GONE);
            }
        }
        // Skipped only when parse throws.
        MoviesFragment.progressBar.setVisibility(View.GONE);
    }


}
