/*
 * Shows a scrolling list filled from ApiClient.getMagazineData with the key
 * "ZX-computing-magazine". Each parsed batch is added to a MoviesAdapter. onCreateView binds the
 * views and shows the shared progress bar held by MagazinesFragment. It then sets the no-internet
 * banner, installs a scroll listener that asks for more near the end of the list, and calls
 * restartAdapter for the first request. Replies come back through onSuccess and onFailure; the
 * loading flag keeps scrolling from sending a second request while one is pending. Empty replies
 * lead to limited re-requests before the no-results view is set.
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

public class ZXMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    /**
     * Static, so the last setUserVisibleHint call on any instance of this class sets it for every
     * instance; isFragmentVisible reads it.
     */
    public static boolean visibleFragment = false;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so getInstance returns null
     * before creation and after destruction.
     */
    static ZXMagazineFragment currentInstance;
    private LinearLayoutManager layoutManager;
    private MoviesFromJSONExtractor moviesExtractor;
    private ApiClient client;
    /**
     * Size of the last parsed batch. Scroll loads run only while it is above 0.
     */
    private int moviesToLoad = 1;
    /**
     * False from the moment a scroll sends a request until onSuccess or onFailure runs, so a quick
     * scroll sends one request, not many.
     */
    private boolean loading = true;
    private MoviesAdapter adapter;
    private View rootView;
    private Unbinder unbinder;
    private Context context;
    /**
     * Counts empty replies that came while the list held fewer than 20 items; nothing in this
     * class resets it.
     */
    int retryCount=0;

    public ZXMagazineFragment() {
    }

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
        // Nulls moviesList and noResultsView through the binding; a second call throws, and a
        // reply that lands afterwards skips the no-results step because of its null check.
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
        // The bar is a static field of MagazinesFragment; it stays shown until a reply is parsed
        // or a request fails.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();
        if (!(NetworkHelper.isNetworkAvailable(getActivity()))) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }
        moviesExtractor = new MoviesFromJSONExtractor();
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. Example: 6 rows visible, first visible at 14, 20
                // items: 6 + 14 = 20 >= 20, so the next batch is asked for.
                if (moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            client.getMagazineData(ZXMagazineFragment.this, "ZX-computing-magazine");
                        }
                    }
                }
            }
        });
        restartAdapter();
        return rootView;
    }

    /**
     * Puts in a new layout manager and a new adapter, which drops any items shown, then asks for
     * the first batch. The scroll listener reads the layoutManager set here, so this must run
     * before the list scrolls.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager lm = new GridLayoutManager(context, 3);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 13 == 12 && position > 0) {  // every 13th item spans all 3 columns
                    return 3;
                } else {
                    return 1;
                }
            }

        });
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        client.getMagazineData(this, "ZX-computing-magazine");


    }

    public static Fragment newInstance() {
        return new ZXMagazineFragment();
    }

    public static ZXMagazineFragment getInstance() {
        return currentInstance;
    }


    @Override
    public void onSuccess(String response) {
        // Set before parsing so scrolling can ask again even if parsing throws; a JSONException is
        // only printed, and that reply adds nothing.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception exception) {


        // Reopens scroll loading so a later scroll tries again; the list is left as it was.
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        exception.printStackTrace();
    }

    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        moviesToLoad = movies.size();
        for (Movie movie : movies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // Example with 5 items shown: the first empty reply makes retryCount 1 and asks again, the
        // second makes it 2 and asks again, the third makes it 3 and only sets noResultsView,
        // shown just when the adapter is empty.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            retryCount++;
            if (retryCount<3)
            client.getMagazineData(this, "ZX-computing-magazine");
            else
            if (adapter.getItemCount() == 0) {
                noResultsView.setVisibility(View.VISIBLE);
            } else {
                noResultsView.setVisibility(View.GONE);
            }
        }
        // Reached after every parse that does not throw, empty or not.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }


}
