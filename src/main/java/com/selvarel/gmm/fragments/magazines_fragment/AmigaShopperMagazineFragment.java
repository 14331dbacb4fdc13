/*
 * Shows one magazine's issues in a vertical RecyclerView, filled from ApiClient responses that are
 * requested with the fixed key "amigashopper-magazine". onCreateView binds the views, shows the
 * shared MagazinesFragment progress bar, adds a scroll listener and then calls restartAdapter,
 * which sets a fresh layout manager and adapter and sends the first request. Replies come back
 * through onSuccess or onFailure, and onSuccess turns them into Movie items added to the adapter.
 * Reaching the end of the list sends another request while none is pending. The fields loading,
 * moviesToLoad and retryCount coordinate these requests, and the static currentInstance and
 * visibleFragment let other classes reach the live instance and its visibility.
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

public class AmigaShopperMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    /**
     * Static handle assigned in onCreate, onResume and onPause and nulled in onDestroy, so it
     * points at the latest live instance.
     */
    static AmigaShopperMagazineFragment currentInstance;
    /**
     * Static, so it reflects the last hint given to any instance of this class.
     */
    public static boolean visibleFragment;

    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    /**
     * Kept from ButterKnife.bind so that onDestroyView can null the bound views.
     */
    private Unbinder unbinder;
    private MoviesAdapter adapter;
    private Context context;
    private View rootView;
    private ApiClient client;
    private LinearLayoutManager layoutManager;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Count of items in the latest parsed response. The initial 1 lets the scroll listener fetch
     * before any reply, and a zero stops scroll fetches.
     */
    private int moviesToLoad = 1;
    /**
     * True when a scroll fetch is allowed. The listener sets it false before requesting, and
     * onSuccess or onFailure sets it true again, so only one scroll request is pending at a time.
     * The initial request from restartAdapter does not touch it.
     */
    private boolean loading = true;
    /**
     * Counts empty responses received while fewer than 20 items are shown. This class never resets
     * it, so at most two retries are sent per instance.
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
        // Clears moviesList and noResultsView. A late response then sees noResultsView as null and
        // skips the retry and no-results branch.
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

    /**
     * Returns null before onCreate or after onDestroy, so callers must check for it.
     */
    public static AmigaShopperMagazineFragment getInstance() {
        return currentInstance;

    }

    public static Fragment newInstance() {
        return new AmigaShopperMagazineFragment();
    }

    public boolean isFragmentVisible() {
        return visibleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        // This progress bar is a static field shared with the sibling magazine fragments. It is
        // hidden again after a parsed response or a failure.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();

        // This only switches the no-internet layout. restartAdapter below still sends the request.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {

            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);



        moviesExtractor = new MoviesFromJSONExtractor();
        // Uses layoutManager, which restartAdapter sets below. Scrolling can only happen after
        // that.
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (moviesToLoad > 0) {
                    if (dy > 0) //check for scroll down
                    {

                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // True when the last item is visible. For example, 4 children on
                            // screen, the first visible at position 16 and 20 items give 4 + 16 >=
                            // 20, which triggers a fetch.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {

                                loading = false;
                                client.getMagazineData(AmigaShopperMagazineFragment.this, "amigashopper-magazine");

                            }
                        }
                    }
                }
            }
        });

        // This has to come after client is created, since it sends the first request.
        restartAdapter();

        return rootView;
    }

    /**
     * Installs a new layout manager and an empty adapter, dropping any shown items, then requests
     * the data again. The scroll listener uses the new layoutManager.
     */
    public void restartAdapter() {

        layoutManager = new LinearLayoutManager(context);

        // The span lookup gives 3 spans to positions 12, 25, 38 and every 13th after them, and 1
        // span elsewhere.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position % 13 == 12 && position > 0) ? 3 : 1;
            }
        });
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);


        client.getMagazineData(this, "amigashopper-magazine");


    }


    /**
     * Sets loading back first so scroll fetches resume even when parsing fails. A JSONException is
     * only printed.
     */
    public void onSuccess(String response) {

        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Allows scroll fetches again and hides the shared progress bar. A failure does not trigger a
     * retry.
     */
    public void onFailure(Exception e) {
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * Parses the response, adds every item to the adapter and saves the count in moviesToLoad for
     * the scroll check.
     */
    private void extractMoviesFromResponse(String response) throws JSONException {
        final ArrayList<Movie> movies = moviesExtractor.parse(response);
        moviesToLoad = movies.size();
        for (Movie movie : movies) {

            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // Applies only to an empty response while fewer than 20 items are listed and the views are
        // still bound. The else branches pair with the retry check. For example, three empty
        // replies from the start send two retries and then show noResultsView, since no items were
        // added.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null)
            if (++retryCount < 3)
                client.getMagazineData(this, "amigashopper-magazine");
            else if (adapter.getItemCount() == 0) {
                noResultsView.setVisibility(View.VISIBLE);
            } else noResultsView.setVisibility(View.GONE);

        // Hidden after every parsed response, even one that has just sent a retry.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }
}
