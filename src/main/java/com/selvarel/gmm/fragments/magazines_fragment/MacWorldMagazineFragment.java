/*
 * Shows a vertically scrolling list of items requested from ApiClient under the
 * "macworld-magazine" key, and adds more as the user scrolls to the end. onCreateView binds the
 * views, creates the client and extractor, and installs the scroll listener. It then calls
 * restartAdapter, which attaches a fresh adapter and sends the first request. Each reply arrives
 * in onSuccess or onFailure, and both re-arm the loading flag. extractMoviesFromResponse appends
 * the parsed items and then either retries or shows the empty view. The progress bar is a static
 * field of MagazinesFragment, so every caller toggles the same bar.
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

/**
 * Lists items fetched for the "macworld-magazine" key. currentInstance holds the latest
 * instance and is cleared in onDestroy.
 */
public class MacWorldMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    /**
     * Static, so one value is shared by every instance of this class; setUserVisibleHint writes it
     * and isFragmentVisible reads it.
     */
    public static boolean visibleFragment;


    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so getInstance returns null
     * before the first onCreate and after onDestroy.
     */
    static MacWorldMagazineFragment currentInstance;

    private Unbinder unbinder;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)  {
        super.setUserVisibleHint(isVisibleToUser);
        visibleFragment = isVisibleToUser;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        currentInstance=null;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Clears the bound view fields; the binding throws IllegalStateException if unbind runs a
        // second time.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentInstance=this;
    }
    @Override
    public void onResume() {

        super.onResume();
        currentInstance=this;
    }
    @Override
    public void onPause() {

        super.onPause();
        currentInstance=this;
    }

    public boolean isFragmentVisible()
    {
        return visibleFragment;
    }

    /**
     * Starts at 1 so the scroll listener is live before the first reply; afterwards it holds the
     * size of the last parsed page.
     */
    private int moviesToLoad = 1;

    /**
     * True means the scroll listener may send a request; the listener sets it false when it asks
     * for more, and onSuccess or onFailure set it back.
     */
    private boolean loading = true;
    /**
     * Counts empty replies that arrive while fewer than 20 items are listed;
     * extractMoviesFromResponse stops requesting after the third.
     */
    int retryCount=0;


    private View rootView;

    private MoviesAdapter adapter;

    private Context context;


    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    private ApiClient client;

    private MoviesFromJSONExtractor moviesExtractor;

    private LinearLayoutManager layoutManager;

    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);


        // Shown before the first request; extractMoviesFromResponse or onFailure hide it again.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);


        // Must exist before restartAdapter runs below, because that method sends the first request
        // through it.
        client = new ApiClient();
        // Only toggles the no-internet layout; the request in restartAdapter is sent either way.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }
        else{
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        moviesExtractor = new MoviesFromJSONExtractor();


        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more only while the last response held items, and only when scrolling down.
                if (moviesToLoad == 0 || dy <= 0) {
                    return;
                }
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // Fires when the last adapter position is on screen, e.g. 10 children starting
                    // at position 30 of 40 items gives 40 >= 40.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        // Cleared before the request, so further scroll events send nothing until
                        // a callback re-arms it.
                        loading = false;
                        client.getMagazineData(MacWorldMagazineFragment.this, "macworld-magazine");

                    }
                }
            }
        });

        // Runs after the listener is added; the listener reads layoutManager, which is assigned
        // here.
        restartAdapter();
        return rootView;
    }




    /**
     * Replaces the layout manager and adapter, dropping any items already listed, then requests
     * data again; moviesToLoad, loading and retryCount keep their values.
     */
    public void restartAdapter() {

        layoutManager = new LinearLayoutManager(context);
        // Grid layout with every 13th item spanning the full row; built but not applied to the list.
        new GridLayoutManager(context, 3).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position%13==12&&position>0) return 3;
                return 1;
            }
        });
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());

        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        client.getMagazineData(this, "macworld-magazine");
    }

    public static Fragment newInstance() {
        return new MacWorldMagazineFragment();
    }

    public static MacWorldMagazineFragment getInstance() {
        return currentInstance;
    }

    @Override
    public void onSuccess(String response) {
        // Re-arms the scroll listener before parsing, so it stays re-armed even if parsing throws.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Re-arms the scroll listener so a later scroll to the end can request again; moviesToLoad
        // is left unchanged.
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // Zero here locks the scroll listener.
        moviesToLoad = movies.size();
        for (Movie movie : movies) {
            adapter.add(movie);
            // Runs once per added item, so a page of n items triggers n full refreshes.
            adapter.notifyDataSetChanged();
        }

        // Only empty pages reach this branch, and only while fewer than 20 items are shown and the
        // empty view is bound; a longer list simply stops loading.
        if(moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null){
            // Requests again while retryCount reaches 1 or 2. On the third pass the empty view
            // shows only when there are no items.
            if(++retryCount<3) client.getMagazineData(this,"macworld-magazine");
            else{
                if(adapter.getItemCount()==0) noResultsView.setVisibility(View.VISIBLE);
                else noResultsView.setVisibility(View.GONE);
            }
        }
        // Runs for every parsed reply, including the retry branch, so the bar is hidden while a
        // retry request is pending.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }

}
