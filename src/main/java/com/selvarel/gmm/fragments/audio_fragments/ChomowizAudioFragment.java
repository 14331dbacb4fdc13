/*
 * Shows a vertical list of items fetched through ApiClient.getChomowiczRadioData and loads more as
 * the user scrolls to the end. onCreateView binds the views, installs a scroll listener and calls
 * restartAdapter, which attaches the list's layout manager and adapter and sends the first
 * request. Answers come back through onSuccess or onFailure, and extractMoviesFromResponse parses
 * them into MoviesAdapter. The loading flag keeps scrolling from starting a new request until the
 * last one answers, and moviesToLoad stops paging once a batch comes back empty. The static
 * currentInstance and visibleFragment let other code reach the current fragment and its
 * visibility.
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

public class ChomowizAudioFragment extends BaseFragment implements ApiClient.ResponseCallback {

    /**
     * Found with findViewById rather than ButterKnife, so unbind does not clear it; it is hidden
     * after every parsed response and every failure.
     */
    public ProgressBar progressBar;
    /**
     * Assigned by ChomowizAudioFragment_ViewBinding when ButterKnife.bind runs in onCreateView,
     * and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    /**
     * Shown only after the retries in extractMoviesFromResponse run out while the adapter is still
     * empty.
     */
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    /**
     * Static, so one slot is shared by all instances of this class: onCreate, onResume and onPause
     * store this, and onDestroy clears it, so getInstance returns null before creation and after
     * destruction.
     */
    static ChomowizAudioFragment currentInstance;
    private static final String TAG = "ExerciseImageFragment";
    private Unbinder unbinder;
    private View rootView;
    /**
     * The manager actually attached to the list; the scroll listener reads its positions, so
     * restartAdapter must set it before any scroll event arrives.
     */
    private LinearLayoutManager layoutManager;
    private MoviesAdapter adapter;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Size of the last parsed batch. The scroll listener pages while it is above 0, so an empty
     * list ends paging.
     */
    private int moviesToLoad = 1;
    /**
     * True while no paging request is pending: the scroll listener clears it just before asking
     * for the next page, and onSuccess and onFailure set it back.
     */
    private boolean loading = true;
    private ApiClient client;
    private Context context;
    /**
     * Static, written by setUserVisibleHint and read by isFragmentVisible, so it reflects the last
     * hint given to any instance of this class.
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
        // Clears moviesList and noResultsView; a second call would throw IllegalStateException
        // from the binding, so each bind must be matched by one unbind.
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

    public ChomowizAudioFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.global_list_audio_layout, container, false);
        context = getActivity();

        // Must run before moviesList is used below, since the binding is what assigns it.
        unbinder = ButterKnife.bind(this, rootView);
        progressBar = rootView.findViewById(R.id.progressBarLoader);
        progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();

        // The no-internet banner only changes visibility; restartAdapter still sends the request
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
                // Pages only while the last response held items, and only while scrolling down (dy
                // > 0).
                if (moviesToLoad == 0 || dy <= 0)
                    return;

                int visibleItemCount = layoutManager.getChildCount();
                int totalItems = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Fires when the last item is on screen: 5 visible from position 15 of 20 gives 20
                // >= 20. Paging calls getChomowiczRadioData, like the first request.
                if (loading && (visibleItemCount + firstVisibleItemPosition) >= totalItems) {
                    // Cleared before the request so further scroll events arriving before the
                    // answer do not send duplicates.
                    loading = false;
                    client.getChomowiczRadioData(ChomowizAudioFragment.this);
                }
            }
        });

        // Sets layoutManager, which the scroll listener depends on, and issues the first request.
        restartAdapter();

        return rootView;
    }

    /**
     * Replaces the layout manager and the adapter with new ones, so items held by the old adapter
     * are no longer shown, then requests data again.
     */
    public void restartAdapter(){

        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager layoutManager2 = new GridLayoutManager(context, 3);
        layoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Positions 12, 25 and 38 give a remainder of 12 and return 3; positions 0, 13 and 24
            // return 1.
            @Override
            public int getSpanSize(int position) {
                // every 13th item spans all 3 spaces
                if (position % 13 == 12 && position > 0)
                    return 3;


                // all other items can stay in the single space
                return 1;
            }

        });


        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());

        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        // The answer arrives in onSuccess or onFailure.
        client.getChomowiczRadioData(ChomowizAudioFragment.this);

    }

    public static Fragment newInstance() {
        return new ChomowizAudioFragment();
    }

    /**
     * May return null, before onCreate has run or after onDestroy.
     */
    public static ChomowizAudioFragment getInstance() {
        return currentInstance;
    }

    @Override
    public void onSuccess(String response) {
        // Reset before parsing, so a parse error still lets the next scroll request a page.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // moviesToLoad is left unchanged, so the next downward scroll to the end requests again.
        loading = true;
        progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * Counts empty answers that arrive while the adapter holds fewer than 20 items: counts 1 and 2
     * send a new request, and count 3 settles noResultsView.
     */
    int retryCount = 0;
    /**
     * Retrieve movie data from the JSON response and dynamically add the new movies
     * to the adapter
     * @param response
     */
    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // Feeds the scroll listener: an empty batch turns paging off.
        moviesToLoad = movies.size();
        for(Movie movie : movies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // The null check skips this block once the views are unbound; with 20 or more items loaded
        // an empty batch just ends paging.
        if (moviesToLoad == 0 && noResultsView != null){
            if (adapter.getItemCount() < 20 ){
                retryCount += 1;
                if (retryCount < 3) {
                    client.getChomowiczRadioData(ChomowizAudioFragment.this);
                }else{
                    if (adapter.getItemCount() == 0) {
                        noResultsView.setVisibility(View.VISIBLE);
                    }else{
                        noResultsView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Hidden after every parsed response, including one that has just sent a retry.
        progressBar.setVisibility(View.GONE);
    }

}
