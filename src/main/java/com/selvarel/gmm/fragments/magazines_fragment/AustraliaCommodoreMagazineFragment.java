/*
 * Loads the magazine list under the key "australiancommodoreamigareview" through ApiClient, parses
 * each response into Movie items with MoviesFromJSONExtractor and appends them to a MoviesAdapter
 * in a vertical RecyclerView. onCreateView binds the views, shows MagazinesFragment's progress
 * bar, creates the client and extractor, attaches a scroll listener and ends with restartAdapter,
 * which sends the first request. Further requests come from scrolling near the end of the list and
 * from the empty-batch retry. Both ApiClient callbacks set loading again so paging can resume.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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

public class AustraliaCommodoreMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {
    private static final String TAG = "ExerciseImageFragment";
    /**
     * Static, so one value is shared by every instance of this class.
     */
    public static boolean visibleFragment;
    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so it is null before the
     * first onCreate and after destruction.
     */
    static AustraliaCommodoreMagazineFragment currentInstance;
    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null when onDestroyView unbinds.
     */
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    private View rootView;
    private Context context;
    private LinearLayoutManager layoutManager;
    private MoviesAdapter adapter;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Size of the last parsed batch; zero stops the scroll listener requesting more.
     */
    private int moviesToLoad = 1;
    private Unbinder unbinder;
    /**
     * Cleared when the scroll listener sends a request and set again in onSuccess and onFailure,
     * so the listener waits for an answer before asking again.
     */
    private boolean loading = true;
    /**
     * Counts empty batches that came while the adapter held fewer than 20 items; no method here
     * resets it.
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
        // Nulls moviesList and noResultsView through the binding object; a second unbind throws
        // IllegalStateException.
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
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        // Hidden again after a response parses or in onFailure. A JSONException leaves it showing.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);


        client = new ApiClient();
        // Checked once per view creation; the request is sent whether or not the network is up.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }



        moviesExtractor = new MoviesFromJSONExtractor();


        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pages only on a downward scroll and only while the last response parsed to some
                // items.
                if (moviesToLoad > 0 && dy > 0) {

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // With 7 rows on screen, the first at position 13, and 20 items held, 7 +
                        // 13 reaches 20, so the next batch is requested.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            loading = false;
                            client.getMagazineData(AustraliaCommodoreMagazineFragment.this,"australiancommodoreamigareview");
                        }
                    }
                }
            }
        });
        restartAdapter();
        return rootView;
    }

    /**
     * Installs a fresh LinearLayoutManager and an empty MoviesAdapter, dropping any items shown
     * before, then requests the list again. moviesToLoad, loading and retryCount keep their
     * values.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);
        new GridLayoutManager(context, 3).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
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
        adapter = new MoviesAdapter( getActivity() );
        moviesList.setAdapter(adapter);
        client.getMagazineData(this,"australiancommodoreamigareview");
    }
    public static Fragment newInstance() {
        return new AustraliaCommodoreMagazineFragment();
    }
    public static AustraliaCommodoreMagazineFragment getInstance() {
        // May be null. See currentInstance.
        return currentInstance;
    }
    @Override
    public void onSuccess(String response) {
        // Set before parsing, so a JSONException still leaves the scroll listener free to request
        // again.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
    @Override
    public void onFailure(Exception exception) {
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        exception.printStackTrace();
    }
    private void extractMoviesFromResponse(String response) throws JSONException {
        // A JSONException here propagates to onSuccess before moviesToLoad or the adapter change.
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // A zero here stops the scroll listener paging.
        moviesToLoad = movies.size();
        for (Movie movie : movies) {
            // The adapter is notified after each add, so a batch of n items triggers n full
            // refreshes.
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // noResultsView is null after onDestroyView unbinds, so a late response skips this block.
        if (moviesToLoad == 0 && noResultsView != null) {
            if (adapter.getItemCount() < 20) {
                // Retry a few times before deciding whether there are results
                retryCount++;
                // With 12 items held, the first two empty batches raise retryCount to 1 and 2 and
                // refetch; the third reaches 3 and hides noResultsView because the adapter is not
                // empty.
                if (retryCount < 3) {
                    client.getMagazineData(this,"australiancommodoreamigareview");
                } else {
                    if (adapter.getItemCount() == 0) {
                        noResultsView.setVisibility(View.VISIBLE);
                    } else {
                        noResultsView.setVisibility(View.GONE);
                    }
                }
            }
        }
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }
}
