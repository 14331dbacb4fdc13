/*
 * Shows a scrolling list of entries for the "amstrad-action-magazine" key, fetched page by page
 * through ApiClient and parsed by MoviesFromJSONExtractor into a MoviesAdapter. onCreateView binds
 * the views, shows the progress bar owned by MagazinesFragment and installs a scroll listener. It
 * then calls restartAdapter, which attaches a fresh adapter and sends the first request. Replies
 * arrive through onSuccess or onFailure; onSuccess appends the batch and decides whether to retry,
 * show the empty view or allow more paging. The loading flag, moviesToLoad and retryCount are the
 * state that the scroll listener and these callbacks share.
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

public class AmstradMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";

    /**
     * Activity captured in onCreateView; restartAdapter builds its layout managers from it.
     */
    private Context context;
    private View rootView;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView releases it, and a second release throws.
     */
    private Unbinder unbinder;

    /**
     * Package-private so the generated binding class in this package can assign it.
     */
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    /**
     * Replaced on every restartAdapter call, so items added earlier are dropped.
     */
    private MoviesAdapter adapter;
    private ApiClient client;

    private MoviesFromJSONExtractor moviesExtractor;
    private LinearLayoutManager layoutManager;

    /**
     * Starts at 1 so the scroll listener is active before the first response arrives.
     */
    private int moviesToLoad = 1;
    /**
     * True means no scroll-triggered request is outstanding; cleared when one is sent and set
     * again in both callbacks.
     */
    private boolean loading = true;
    /**
     * Static, so getInstance returns it; set in onCreate, onResume and onPause and set to null in
     * onDestroy.
     */
    static AmstradMagazineFragment currentInstance ;

    /**
     * Incremented for each empty batch while fewer than 20 items are listed; 1 and 2 retry, and 3
     * settles the empty view.
     */
    int retryCount = 0;

    /**
     * Static, so all instances of this class share the value last passed to setUserVisibleHint.
     */
    public static boolean visibleFragment;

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

    /**
     * Unbinding nulls moviesList and noResultsView, which is why extractMoviesFromResponse checks
     * noResultsView for null.
     */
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

    public boolean isFragmentVisible() {
        return visibleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);

        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);

        // The shared progress bar is hidden again in onFailure or at the end of
        // extractMoviesFromResponse.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();

        // The banner is only display; the request below is still sent without a network.
        if (!NetworkHelper.isNetworkAvailable(getActivity())){
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }
        else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }


        moviesExtractor = new MoviesFromJSONExtractor();
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // More is loaded only while the last response held items, and only while scrolling
                // down.
                if (moviesToLoad == 0 || dy <= 0) return;

                int visibleItems = layoutManager.getChildCount();
                int totalItems = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // With 10 children on screen, first visible position 40 and 50 items, 10 + 40 >=
                // 50, so the next page is requested.
                if (loading && visibleItems + pastVisibleItems >= totalItems) {
                    // Cleared before the request so later scroll events send no duplicate until a
                    // callback resets it.
                    loading = false;
                    client.getMagazineData(AmstradMagazineFragment.this, "amstrad-action-magazine");
                }
            }
        });

        // Runs after client and moviesExtractor exist, because it sends the first request, whose
        // reply is parsed with the extractor.
        restartAdapter();

        return rootView;
    }

    public void restartAdapter(){
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 13 == 12 && position > 0)
                    return 3;
                else
                    return 1;
            }
        });
        // The scroll listener reads the layoutManager field, so reassigning it here keeps the
        // listener reading the manager now attached.
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        // This first request leaves loading untouched.
        client.getMagazineData(this, "amstrad-action-magazine");
    }

    public static Fragment newInstance() {
        return new AmstradMagazineFragment();
    }

    /**
     * Null before onCreate or after onDestroy.
     */
    public static AmstradMagazineFragment getInstance() {
        return currentInstance;
    }


    @Override
    public void onSuccess(String data) {
        // Reset before parsing so scrolling can request again even when the JSON cannot be parsed.
        loading = true;
        try {
            extractMoviesFromResponse(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // moviesToLoad is unchanged, so a later scroll down can try again.
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    private void extractMoviesFromResponse(String data) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(data);

        // Size of the latest batch. Zero stops the scroll listener asking for more.
        moviesToLoad = movies.size();
        for (Movie movie: movies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // With three empty replies and no items: retryCount goes 1 and 2, each sending a new
        // request, then 3 shows noResultsView.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {

            if (++retryCount < 3) {
                client.getMagazineData(this, "amstrad-action-magazine");
            } else {
                // If earlier pages left items, for example 15, the empty view is hidden instead.
                if (adapter.getItemCount() == 0) noResultsView.setVisibility(View.VISIBLE);
                else noResultsView.setVisibility(View.GONE);
            }
        }

        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }
}
