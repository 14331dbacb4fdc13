/*
 * Shows the entries stored under the key "amigashopper" as a list that grows one batch at a time.
 * onCreateView builds the ApiClient and parser and attaches a scroll listener. It then calls
 * restartAdapter, which installs an empty adapter and sends the first request with this fragment
 * as the callback, so results come back in onSuccess or onFailure. The fields loading,
 * moviesToLoad and retryCount decide when further requests go out. The static currentInstance and
 * visibleFragment are shared by every instance of this class.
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

public class AigaShopMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback{
    private Unbinder unbinder;
    private static final String TAG = "ExerciseImageFragment";
    private View rootView;
    private MoviesAdapter adapter;
    /**
     * Size of the last parsed batch. Once a parsed response holds zero entries, the scroll listener
     * requests nothing more.
     */
    private int moviesToLoad = 1;
    private MoviesFromJSONExtractor moviesExtractor;
    private ApiClient client;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    /**
     * Assigned in restartAdapter and read by the scroll listener, so the listener depends on
     * restartAdapter having run, which onCreateView ensures.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The scroll listener clears this when it sends a request, and onSuccess or onFailure sets it
     * again, so only one scroll-triggered request waits at a time.
     */
    private boolean loading = true;
    private Context context;
    /**
     * Holds the instance last created, resumed or paused, and is nulled in onDestroy, so
     * getInstance can return null.
     */
    static AigaShopMagazineFragment currentInstance;
    /**
     * Static, so all instances write one flag, which keeps whatever the latest setUserVisibleHint
     * call passed.
     */
    public static boolean visibleFragment;
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible) {
            visibleFragment=true;
        }
        else
            visibleFragment=false;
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
    public AigaShopMagazineFragment() {
    }
    /**
     * Counts empty batches that arrived while the adapter held fewer than 20 entries; nothing in
     * this class resets it, restartAdapter included.
     */
    int retryCount=0;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        // This progress bar is a static view owned by MagazinesFragment and must already exist. A
        // response that parses, or a failure, hides it again.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();
        // This panel reflects only the check made at view creation; restartAdapter sends the first
        // request either way.
        if(!NetworkHelper.isNetworkAvailable(getActivity())){
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }
        moviesExtractor = new MoviesFromJSONExtractor();
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (moviesToLoad > 0) {
                    if (dy > 0) //check for scroll down
                    {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // True once the last visible row reaches the end: with 20 entries,
                            // first visible position 15 and 5 rows on screen, 15 + 5 = 20 >= 20,
                            // so the next batch is requested.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                loading = false;
                                client.getMagazineData(AigaShopMagazineFragment.this,"amigashopper");
                            }
                        }
                    }
                }
            }
        });
        // Must follow the creation of client, because restartAdapter sends its first request
        // through it.
        restartAdapter();

        return rootView;
    }

    /**
     * Drops all shown entries by installing a new adapter; moviesToLoad, retryCount and loading
     * keep their current values.
     */
    public void restartAdapter() {
        this.layoutManager = new LinearLayoutManager(context);

        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                      @Override
                                      public int getSpanSize(int position) {
                                          return position % 13 == 12 && position > 0 ? 3 : 1;
                                      }
                                  }
        );
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        client.getMagazineData(this,"amigashopper");
    }
    public static Fragment newInstance() {
        return new AigaShopMagazineFragment();
    }

    public static AigaShopMagazineFragment getInstance() {
        return currentInstance;
    }
    @Override
    public void onSuccess(String response) {

        // Set before parsing, so scrolling can request again even when parsing throws;
        // moviesToLoad then keeps its earlier value.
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
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * A JSONException from parse ends this method before anything is added, and onSuccess catches
     * it.
     */
    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> newMovies = moviesExtractor.parse(response);
        moviesToLoad = newMovies.size();
        for (Movie movie : newMovies){
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // noResultsView is null after onDestroyView, so a response arriving after that skips this
        // branch.
        if(moviesToLoad == 0 && noResultsView != null) {
            // Below 20 entries, retryCount values 1 and 2 each send one more request. From the
            // third pass on, the no-results view shows only if the adapter is empty.
            if (adapter.getItemCount() < 20) {
                retryCount += 1;
                // With 5 entries and three empty responses in a row, the first two send retries
                // and the third reaches 3 and hides the no-results view, since 5 is not 0. With 20
                // or more entries, an empty batch does nothing here.
                if (retryCount < 3) {
                    client.getMagazineData(this, "amigashopper");
                } else {
                    if (adapter.getItemCount() == 0) {
                        noResultsView.setVisibility(View.VISIBLE);
                    }else{
                        noResultsView.setVisibility(View.GONE);
                    }
                }
            }
        }
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }
}
