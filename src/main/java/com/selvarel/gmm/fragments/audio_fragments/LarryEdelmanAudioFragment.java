/*
 * Shows a list of items fetched through ApiClient.getLarryEdelmanRadioData and appends the next
 * batch when the user scrolls to the end. onCreateView builds the view, then restartAdapter
 * installs an empty adapter and sends the first request. onSuccess hands the response to
 * extractMoviesFromResponse, which appends the items and then either retries or settles the empty
 * view. The loading flag and moviesToLoad are shared by the scroll listener and the callbacks:
 * they block a second scroll request while one is pending and stop paging after an empty batch.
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

public class LarryEdelmanAudioFragment extends BaseFragment implements ApiClient.ResponseCallback {
    private ProgressBar progressBar;
    private View rootView;
    private static final String TAG = "ExerciseImageFragment";
    private MoviesAdapter adapter;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    private Unbinder unbinder;
    private MoviesFromJSONExtractor moviesExtractor;
    private LinearLayoutManager layoutManager;
    private Context context;
    private ApiClient client;
    /**
     * Starts at 1 so the scroll listener is not shut off before the first response sets it.
     */
    private int moviesToLoad = 1;
    /**
     * Cleared by the scroll listener when it sends a request and set again by onSuccess or
     * onFailure.
     */
    private boolean loading = true;
    /**
     * Counts empty batches that arrived while fewer than 20 items were listed; nothing in this
     * class resets it, so it spans every request of the instance.
     */
    int retryCount = 0;
    /**
     * Static: set in onCreate, onResume and onPause and cleared in onDestroy, so it is null until
     * an onCreate and after an onDestroy.
     */
    static LarryEdelmanAudioFragment currentInstance;
    /**
     * Static, so it holds the hint last given to any instance of this class.
     */
    public static boolean visibleFragment;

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
        unbinder.unbind();
    }
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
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
    public LarryEdelmanAudioFragment() {

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView = inflater.inflate(R.layout.global_list_audio_layout, container, false );
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView );
        progressBar = rootView.findViewById(R.id.progressBarLoader);
        progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();



        if(!NetworkHelper.isNetworkAvailable(getActivity()))
        {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }
        else
        {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }


        // Assigned before restartAdapter sends the first request, whose response is parsed with
        // it.
        moviesExtractor = new MoviesFromJSONExtractor();
        moviesList.addOnScrollListener( new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {

                // Paging runs only while the last batch held items and the user is scrolling down.
                if( moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // Example: 20 items, first visible at 14, 6 on screen gives 6 + 14 = 20 ≥ 20,
                    // so the next batch is requested, and further scrolls send nothing until a
                    // callback re-arms loading.
                    if( loading && (visibleItemCount + pastVisibleItems) >= totalItemCount ) {
                        loading = false;
                        client.getLarryEdelmanRadioData(LarryEdelmanAudioFragment.this);
                    }
                }
            }
        });
        restartAdapter();

        return rootView;
    }



    /**
     * Replaces the layout manager and adapter, dropping items already shown, then requests data;
     * loading, moviesToLoad and retryCount keep their values.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager( context );
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position % 13  == 12 && position > 0){
                    return 3;
                }else {
                    return 1;
                }
            }
        });
        moviesList.setLayoutManager( layoutManager );
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter( getActivity() );
        moviesList.setAdapter(adapter);
        client.getLarryEdelmanRadioData(LarryEdelmanAudioFragment.this);
    }

    public static Fragment newInstance() {
        return new LarryEdelmanAudioFragment();
    }

    public static LarryEdelmanAudioFragment getInstance() {
        return currentInstance;
    }

    @Override
    public void onSuccess( String response ) {
        // Set before parsing, so even a response that throws JSONException re-arms paging; the
        // exception is only printed.
        loading = true;
        try {
            extractMoviesFromResponse( response );
        } catch( JSONException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure( Exception e ) {
        // Re-arms paging and hides the progress bar; the list is left as it is.
        loading = true;
        progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * If parse throws, nothing below runs, so the list, moviesToLoad and the progress bar stay as
     * they were.
     */
    private void extractMoviesFromResponse( String response ) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse( response );
        // Size of the latest batch. A value of 0 ends scroll paging.
        moviesToLoad = movies.size();
        for (Movie movie : movies) {
            adapter.add( movie );
            adapter.notifyDataSetChanged();
        }

        // The null check matters because unbind in onDestroyView sets noResultsView to null.
        if( moviesToLoad == 0 && adapter.getItemCount() < 20  && noResultsView != null) {
            retryCount++;
            // Example: the first two empty batches raise retryCount to 1 and 2, and each sends a
            // new request; the third reaches 3 and shows the empty view only if the list holds
            // nothing.
            if(retryCount < 3){

                client.getLarryEdelmanRadioData(LarryEdelmanAudioFragment.this);
            }else {

                if(adapter.getItemCount() == 0){
                    noResultsView.setVisibility(View.VISIBLE);
                }else {
                    noResultsView.setVisibility(View.GONE);
                }
            }
        }
        // Hidden after every parsed response, including one that starts a retry.
        progressBar.setVisibility(View.GONE);

    }
}
