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
 * Lists the items of one magazine slug, fetched through ApiClient and shown through MoviesAdapter.
 * This class is also the callback that receives each response.
 */
public class YourComputereMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    private View rootView;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private MoviesAdapter adapter;
    /**
     * Holds the size of the last parsed batch. Scroll requests fire only while it is above 0.
     */
    private int moviesToLoad = 1;
    /**
     * True when a scroll-triggered request may start. The listener clears it before requesting and
     * both callbacks set it back, so scroll events cannot stack requests.
     */
    private boolean loading = true;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    private Context context;
    @BindView(R.id.noResultsView) LinearLayout noResultsView;
    /**
     * Static handle returned by getInstance. It is set in onCreate, onResume and onPause and
     * cleared in onDestroy, so it is null before the first onCreate and after destruction.
     */
    static YourComputereMagazineFragment currentInstance;
    /**
     * This is static, so every instance of this class shares one flag and the latest
     * setUserVisibleHint call wins.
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
        // Nulls moviesList and noResultsView. The binding throws IllegalStateException if unbind
        // runs twice.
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
        // Kept for restartAdapter, which builds the layout manager from it.
        context = getActivity();

        // This must run before moviesList is used below, since binding is what assigns it.
        unbinder = ButterKnife.bind(this, rootView);

        // The bar is hidden only at the end of extractMoviesFromResponse.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();

        //if no internet connection show error, else hide it
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }
        else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }
        // onSuccess parses with this extractor, so it must be set before any response is
        // delivered.
        moviesExtractor = new MoviesFromJSONExtractor();

        //when scrolling down to the last list item, load the next data batch
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The list is extended only when the last batch held items and the user scrolls
                // down (dy > 0).
                if(moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();

                    // The end counts as reached when the visible count plus the first visible
                    // position covers the total. For example, 8 visible from position 32 of 40
                    // gives 40 >= 40.
                    if (loading && (visibleItemCount + firstVisibleItemPos) >= totalItemCount) {
                        // Cleared before the request so later scroll events skip it until
                        // onSuccess or onFailure resets the flag.
                        loading = false;
                        client.getMagazineData(YourComputereMagazineFragment.this, "yourcomputer_magazine");
                    }
                }
            }
        });

        //add all components and start loading
        restartAdapter();

        return rootView;
    }

    /**
     * Sets up the layout manager and a new adapter, then requests the magazine data
     */
    public void restartAdapter() {
        // The scroll listener reads this manager, so it must be the one attached to moviesList.
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 13 == 12 && position > 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        // A fresh adapter drops every item already shown. retryCount is not reset here.
        adapter = new MoviesAdapter(this.getActivity());
        moviesList.setAdapter(adapter);

        client.getMagazineData(this, "yourcomputer_magazine");
    }

    public static Fragment newInstance() {

        // Instantiate a new fragment
        YourComputereMagazineFragment fragment = new YourComputereMagazineFragment();

        // Return the fragment
        return fragment;
    }

    /**
     * Returns null before onCreate and after onDestroy.
     */
    public static YourComputereMagazineFragment getInstance() {
        return currentInstance;
    }


    /**
     * Called back when data are loaded
     * @param response Json String data
     */
    @Override
    public void onSuccess(String response) {
        // Reset before parsing so that a JSONException still allows the next scroll request.
        loading = true;

        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called in situation if request failed
     */
    @Override
    public void onFailure(Exception exception) {
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        exception.printStackTrace();
    }

    /**
     * Counts repeat requests made from extractMoviesFromResponse. Only the first two send a
     * request; later ones update noResultsView instead.
     */
    int retryCount = 0;

    /**
     * Extract all data from request json string to Movie object
     */
    private void extractMoviesFromResponse(String moviesJSONString) throws JSONException {
        ArrayList<Movie> extractedData = moviesExtractor.parse(moviesJSONString);
        // Read by the scroll listener, where 0 means the last batch was empty and stops paging.
        moviesToLoad = extractedData.size();

        for (Movie movie : extractedData) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            if (++retryCount < 3) {
                client.getMagazineData(YourComputereMagazineFragment.this, "yourcomputer_magazine");
            } else {
                if (adapter.getItemCount() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                }
            }
        }
        // This is also reached for an empty batch, so the bar hides after any response that
        // parses.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }
}
