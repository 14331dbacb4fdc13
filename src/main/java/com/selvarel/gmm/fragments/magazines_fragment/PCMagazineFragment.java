/*
 * Shows a vertical list of magazine items fetched by ApiClient.getMagazineData with the key
 * "pc_magazine", loading more when the user scrolls to the bottom. onCreateView binds the views,
 * makes MagazinesFragment's shared progress bar visible, registers the load-more scroll listener
 * and calls restartAdapter, which sets the layout manager and adapter and sends the first request.
 * Replies reach onSuccess or onFailure. onSuccess gives the JSON to extractMoviesFromResponse,
 * which appends the parsed items, retries on short empty replies and hides the progress bar.
 * moviesToLoad and loading are shared by the listener and the callbacks and control when a further
 * request is sent.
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

public class PCMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {
    private static final String TAG = "ExerciseImageFragment";

    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    private Context context;
    private Unbinder unbinder;
    private View rootView;

    /**
     * Set by restartAdapter; the scroll listener queries it, which requires restartAdapter to have
     * run before scrolling.
     */
    private LinearLayoutManager layoutManager;

    private MoviesAdapter adapter;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Item count of the latest parsed reply; the starting value of 1 allows a scroll request
     * before the first reply.
     */
    private int moviesToLoad = 1;
    /**
     * False from the moment the scroll listener sends a request until onSuccess or onFailure runs,
     * which blocks repeat scroll requests.
     */
    private boolean loading = true;


    /**
     * Stored by onCreate, onResume and onPause and cleared by onDestroy; getInstance returns null
     * before creation and after destruction.
     */
    static PCMagazineFragment currentInstance ;
    public static PCMagazineFragment getInstance() {
        return currentInstance;
    }

    /**
     * Static and shared by every instance; it holds whatever the last setUserVisibleHint call
     * passed.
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



    public PCMagazineFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);

        // The static progress bar on MagazinesFragment; onFailure or extractMoviesFromResponse
        // hides it.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();
        if(!NetworkHelper.isNetworkAvailable(getActivity())){
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }
        moviesExtractor = new MoviesFromJSONExtractor();

        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Request more items when scrolled down to the end after a response with items.
                if (moviesToLoad > 0) {
                    if (dy > 0) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            // Example: 6 rows visible, first visible position 34, 40 items total
                            // gives 6 + 34 >= 40, so another page is requested.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                loading = false;
                                client.getMagazineData(PCMagazineFragment.this,"pc_magazine");
                            }
                        }
                    }
                }
            }
        });
        restartAdapter();
        return rootView;
    }

    public void restartAdapter() {
        // Every call replaces the layout manager and the adapter with new empty ones, losing items
        // loaded before.
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager layoutManager2 = new GridLayoutManager(context, 3);

        layoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 12, 25, 38 and every 13th after them fill all three columns; the
                // others fill one.
                return ((position % 13 == 12)&&(position > 0)) ? 3 : 1;
            }
        });


        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());

        adapter = new MoviesAdapter(getActivity()) ;
        moviesList.setAdapter(adapter);



        client.getMagazineData(this,"pc_magazine");
    }




    /**
     * @return a new instance of the fragment.
     */
    public static Fragment newInstance() {
        return new PCMagazineFragment();
    }



    @Override
    public void onSuccess(String jsonData) {
        // Lets scroll requests through again; a parse error is just printed and skips the rest of
        // extractMoviesFromResponse, including hiding the progress bar.
        loading = true;
        try {
            extractMoviesFromResponse(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * Counts empty short replies across the instance's whole life; nothing resets it.
     */
    int retryCount = 0;
    private void extractMoviesFromResponse(String jsonResponse) throws JSONException {
        ArrayList<Movie> newMovies = moviesExtractor.parse(jsonResponse);
        // A value of 0 stops the scroll listener's load-more request.
        moviesToLoad = newMovies.size();
        for (Movie movie : newMovies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // Taken only for an empty reply while under 20 items are listed and the views are bound.
        // Example: the first two such replies bring retryCount to 1 and 2 and each requests again;
        // the third brings it to 3, ends retrying and shows noResultsView only if nothing is
        // listed.
        if ((moviesToLoad == 0) && (adapter.getItemCount() < 20) && noResultsView != null) {
            retryCount++;
            if (retryCount <3) {
                client.getMagazineData(this, "pc_magazine");
            } else {
                if (adapter.getItemCount() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                }
            }
        }
        // Every parsed reply hides the progress bar, even one that has just sent a retry.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }
}
