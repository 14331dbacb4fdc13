/*
 * Shows a paged list of Movie items fetched through ApiClient's getMagazineData with the key
 * "fav-gaboora", along with a progress bar, a no-internet banner and an empty-results view.
 * onCreateView inflates and binds the layout, registers a scroll listener and calls
 * restartAdapter. restartAdapter installs a new adapter and makes the first request. ApiClient
 * replies through onSuccess or onFailure. onSuccess parses and appends the items, then either
 * retries an empty batch or settles the empty view. The loading flag and moviesToLoad, shared by
 * the listener and the callbacks, make scroll paging wait for each reply and end it after an empty
 * batch.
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

public class GabooraAudioFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";

    /**
     * Static handle returned by getInstance. It is set in onCreate, onResume and onPause and
     * cleared in onDestroy, so it is null after a destroy until another instance is created.
     */
    static GabooraAudioFragment currentInstance;

    private MoviesAdapter adapter;

    /**
     * Written by restartAdapter and read in the scroll listener. onCreateView runs restartAdapter
     * before the view is returned, so it is set before any scroll.
     */
    private LinearLayoutManager layoutManager;

    private Context context;


    /**
     * Bound by GabooraAudioFragment_ViewBinding in ButterKnife.bind and reset to null by unbind in
     * onDestroyView.
     */
    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    private View rootView;

    private Unbinder unbinder;

    private ApiClient client;

    private MoviesFromJSONExtractor moviesExtractor;

    /**
     * Size of the last parsed batch. The scroll listener pages while it is above 0, so an empty
     * batch ends paging.
     */
    private int moviesToLoad = 1;

    /**
     * True when scrolling may request a page. The listener clears it, and either callback sets it
     * again.
     */
    private boolean loading = true;

    /**
     * Counts empty batches seen while the list holds fewer than 20 items. It is never reset, so
     * retries are available only once per instance.
     */
    int retryCount=0;

    public ProgressBar progressBar;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // visibleFragment is static, so the latest hint to any instance of this class applies to
        // all of them.
        visibleFragment = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ensures getInstance does not return a destroyed fragment.
        currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls moviesList and noResultsView. Later responses then bypass the retry branch,
        // because that branch tests noResultsView for null.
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

    // constructor
    public GabooraAudioFragment(){}

    /**
     * Shared by all instances of this class and returned by isFragmentVisible.
     */
    public static boolean visibleFragment = false;

    public boolean isFragmentVisible(){
        return visibleFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_audio_layout, container, false);
        context = getActivity();
        // Has to happen before moviesList or noResultsView are used below.
        unbinder = ButterKnife.bind(this,rootView);


        // setup progress bar
        progressBar =  rootView.findViewById(R.id.progressBarLoader);
        progressBar.setVisibility(View.VISIBLE);


        // Create API client.
        client = new ApiClient();

        // Checked only at view creation. The request goes out whether or not the banner is
        // visible.
        if(!NetworkHelper.isNetworkAvailable(getActivity())){
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        moviesExtractor = new MoviesFromJSONExtractor();

        // Implement scroll listener
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls after a non-empty batch can page. An empty batch sets
                // moviesToLoad to 0, which keeps scroll paging off unless a retry brings items.
                if(moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Triggers when the attached rows reach the end of the data. For example,
                        // 4 attached rows from position 16 out of 20 gives 4 + 16 = 20 >= 20, so
                        // the next page is requested.
                        if ( (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before requesting so that other scroll events wait for the
                            // callback to restore it.
                            loading = false;

                            client.getMagazineData(GabooraAudioFragment.this, "fav-gaboora");

                        }
                    }
                }
            }
        });

        // Issues the first request; the spinner shown above stays until a callback hides it.
        restartAdapter();
        return rootView;
    }

    /**
     * Swaps in a new layout manager and a new, empty adapter, dropping loaded items, then requests
     * again. The list uses a vertical LinearLayoutManager.
     */
    public void restartAdapter(){

        layoutManager = new LinearLayoutManager(context);

        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 12, 25, 38 and each 13th one after take all 3 spans; every other
                // position takes 1.
                if(position % 13 == 12 && position > 0 ){
                    return 3;
                }else{
                    return 1;
                }

            }
        });

        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());

        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        // The answer arrives in onSuccess or onFailure on this fragment.
        client.getMagazineData(this, "fav-gaboora");
    }

    public static Fragment newInstance() {
        return new GabooraAudioFragment();
    }

    public static GabooraAudioFragment getInstance(){
        // Returns null before any onCreate and after onDestroy.
        return currentInstance;
    }

    @Override
    public void onSuccess(String response) {
        // Set before parsing so the scroll listener is re-armed even if parsing throws.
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
        // Keeps the list and moviesToLoad as they were; no retry follows a failure.
        progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // A value of 0 here both halts scroll paging and enables the retry check below.
        moviesToLoad = movies.size();
        for(Movie movie: movies){

            adapter.add(movie);
            // Triggers a full refresh after each item added.
            adapter.notifyDataSetChanged();
        }

        // Retries only for an empty batch while fewer than 20 items are listed and the views are
        // still bound. With 20 or more items, an empty batch just ends the list.
        if(moviesToLoad == 0 && adapter.getItemCount() < 20  && noResultsView != null){
            retryCount++;
            // Starting from 0, the first two empty batches refetch (counts 1 and 2), and the third
            // (count 3) settles the empty view. It is shown when no items loaded and hidden when,
            // say, 5 are present.
            if( retryCount < 3 ){
                client.getMagazineData(this, "fav-gaboora");
            }else{
                if(adapter.getItemCount()==0){
                    noResultsView.setVisibility(View.VISIBLE);
                }else{
                    noResultsView.setVisibility(View.GONE);
                }

            }

        }

        // Reached only after a successful parse; onFailure hides the spinner too, a JSON error
        // leaves it showing.
        progressBar.setVisibility(View.GONE);
    }

}
