/*
 * Shows a vertical list of movies fetched through ApiClient.getUPMAAData and loads another batch
 * when the user scrolls to the end. onCreateView binds the views, shows the shared progress bar
 * owned by MoviesFragment, shows or hides the no-internet layout, installs the scroll listener and
 * calls restartAdapter, which creates the adapter and sends the first request. Results come back
 * through onSuccess or onFailure, which set the loading flag again. onSuccess parses the JSON,
 * appends the movies and hides the progress bar. An empty batch while fewer than 20 items are
 * listed triggers a few refetches before the empty-state view is decided.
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

public class UPMAAMoviesFragment extends BaseFragment implements ApiClient.ResponseCallback{

    private View rootView;
    @BindView(R.id.moviesList) RecyclerView moviesList;
    @BindView(R.id.noResultsView) LinearLayout noResultsView;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    private MoviesAdapter adapter;
    /**
     * Holds the size of the last parsed batch. The scroll listener asks for more only when it is
     * above 0.
     */
    private int moviesToLoad = 1;
    /**
     * True means the scroll listener may send a request: it sets this false before calling the
     * client, and onSuccess and onFailure set it true again, so repeated scroll events do not
     * stack requests.
     */
    private boolean loading = true;
    private Context context;
    private static final String TAG = "ExerciseImageFragment";
    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so getInstance returns null
     * once the last instance is destroyed.
     */
    static UPMAAMoviesFragment currentInstance;
    private LinearLayoutManager layoutManager;
    private Unbinder unbinder;
    /**
     * Counts the refetches sent after empty batches, and the value is kept between batches. With
     * the pre-increment and the < 3 check, values 1 and 2 refetch and 3 stops, so at most two
     * extra requests are made.
     */
    int retryCount=0;

    /**
     * Static, so one flag is shared by every instance: setUserVisibleHint writes it and
     * isFragmentVisible reads it.
     */
    public static boolean visibleFragment=false;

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
        currentInstance = null;
    }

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

    public boolean isFragmentVisible(){

        return visibleFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        MoviesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();

        // The check runs only when the view is created, and the request in restartAdapter is sent
        // whether or not a network is found.
        if(!NetworkHelper.isNetworkAvailable(getActivity())){

            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);


        }else{

            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);

        }


        moviesExtractor = new MoviesFromJSONExtractor();

        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls count, and only after a non-empty last batch. Example:
                // with 20 items, 5 children on screen and the first visible at position 15, 5 + 15
                // >= 20, so the next batch is requested.
                if ((moviesToLoad > 0) && (dy > 0)) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            client.getUPMAAData(UPMAAMoviesFragment.this);
                        }
                    }
                }
            }
        });

        restartAdapter();


        return rootView;
    }

    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);

        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 12, 25, 38 and so on span all 3 columns, and every other position
                // takes one column.
                if (position % 13 == 12 && position > 0) {
                    return 3;
                }
                return 1;
            }
        });
        // The list and the scroll listener both use this linear manager, whose child count and
        // first-visible position drive paging.
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        // Each call replaces the adapter with an empty one and asks for the first batch.
        client.getUPMAAData(this);
    }

    public static Fragment newInstance() {
        return new UPMAAMoviesFragment();
    }
    public static UPMAAMoviesFragment getInstance() {
        return currentInstance;
    }

    @Override
    public void onSuccess(String response) {
        // Set before parsing, so a JSONException still leaves scrolling able to request again.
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
        MoviesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // A zero here stops the scroll listener from asking for more.
        moviesToLoad = movies.size();
        for (Movie movie : movies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // noResultsView is nulled by unbind in onDestroyView, so a response that arrives after the
        // view is gone skips the retry and empty-state handling.
        if ((moviesToLoad == 0) && (adapter.getItemCount() < 20) && noResultsView != null) {

            if(++retryCount<3){

                client.getUPMAAData(this);

            }else{

                // After the retries, the empty-state view appears only if no movie was ever added.
                if(adapter.getItemCount() == 0){
                    noResultsView.setVisibility(View.VISIBLE);
                }else{
                    noResultsView.setVisibility(View.GONE);
                }

            }

        }

        MoviesFragment.progressBar.setVisibility(View.GONE);
    }

}
