/*
 * Shows a paged vertical list of items from the "computer-magazine-rack" source, fetched through
 * ApiClient, parsed into Movie objects and shown by MoviesAdapter. onCreateView binds the views,
 * shows the shared progress bar, adds a scroll listener and calls restartAdapter, which installs
 * the layout manager and adapter and sends the first request. Each reply arrives in onSuccess or
 * onFailure, and onSuccess hands the body to extractMoviesFromResponse. That method appends the
 * items, may request again while the list stays short, and hides the progress bar. The scroll
 * listener and the callbacks share the loading flag and moviesToLoad, which decide when the next
 * page is requested.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

public class RackMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

    /////////////////////// Instance Field \ Properties ////////////////////

    private static final String TAG = "ExerciseImageFragment";
    /**
     * Static, so every instance of this class shares one value; setUserVisibleHint writes it and
     * isFragmentVisible reads it.
     */
    public static boolean visibleFragment;

    /**
     * Static handle set to this instance in onCreate, onResume and onPause and cleared in
     * onDestroy; getInstance returns it, so callers get null before the first onCreate and after
     * onDestroy.
     */
    static RackMagazineFragment currentInstance;
    private View rootView;
    private Context context;
    /**
     * Comes from ButterKnife.bind in onCreateView and is used in onDestroyView, where unbinding
     * nulls both bound views.
     */
    private Unbinder unbinder;


    /**
     * Filled when onCreateView binds the inflated layout; any code that runs after onDestroyView
     * sees it as null.
     */
    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    /**
     * This is the manager actually set on moviesList, and the scroll listener reads its counts, so
     * restartAdapter must have run before the first scroll event.
     */
    private LinearLayoutManager layoutManager;
    private MoviesFromJSONExtractor moviesExtractor;
    private MoviesAdapter adapter;

    // state variables
    private int moviesToLoad = 1;
    /**
     * Cleared just before a scroll-triggered request and set back in onSuccess and onFailure, so
     * scrolling starts one such request at a time. Scroll paging stops once a response parses to
     * zero items.
     */
    private boolean loading = true;

    /**
     * Created in onCreateView before restartAdapter uses it; every getMagazineData call reports
     * back to this fragment through onSuccess or onFailure.
     */
    private ApiClient client;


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
        // Relies on the bind done in onCreateView; unbinding a second time without a new bind
        // makes the binding throw IllegalStateException.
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

    public boolean isFragmentVisible()
    {
        return visibleFragment;
    }


    /////////////////////// onCreateView() method ////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);

        // progressBar is a static view of MagazinesFragment. It is hidden at the end of
        // extractMoviesFromResponse or in onFailure, so only after a JSONException it stays
        // visible.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();

        // The no-internet layout is only toggled here, once per view creation, and the first
        // request is still sent when no network is found.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        moviesExtractor = new MoviesFromJSONExtractor();

        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scroll events with dy of zero or less never start a request.
                if (moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // True once the last item is on screen: for example, 5 visible children
                        // starting at position 15 of 20 items gives 5 + 15 = 20, which is >= 20.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // Cleared before the request so later scroll events skip it until
                            // onSuccess or onFailure sets it back.
                            loading = false;
                            client.getMagazineData(RackMagazineFragment.this, "computer-magazine-rack");
                        }
                    }
                }
            }
        });
        // Must come after client and moviesExtractor are created above, because it sends the first
        // request, whose reply is parsed with the extractor.
        restartAdapter();

        return rootView;
    }

    /**
     * Swaps in a fresh layout manager and an empty adapter, so every item shown before is dropped,
     * then requests the source again.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager lLayout = new GridLayoutManager(context, 3);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 13 == 12 && position > 0) {
                    return 3;
                }
                return 1;
            }
        });

        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());

        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        client.getMagazineData(this, "computer-magazine-rack");
    }


    ///////////////////// Class Specific Implementations ////////////////////

    public static Fragment newInstance() {
        return new RackMagazineFragment();
    }

    /**
     * Returns currentInstance, which can be null.
     */
    public static RackMagazineFragment getInstance() {
        return currentInstance;
    }

    /**
     * loading is set back before parsing, so scroll paging can resume even when parsing throws and
     * the error is only printed.
     */
    @Override
    public void onSuccess(String response) {
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables scroll paging and hides the progress bar; no request is sent again after a
     * failure.
     */
    @Override
    public void onFailure(Exception e) {
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * Counts empty replies that came while fewer than 20 items were shown; nothing here resets it,
     * so at most two automatic re-requests happen while this instance lives.
     */
    int retryCount = 0;

    /**
     * Parses one reply, appends its items after those already held, then decides whether an empty
     * page leads to another request or to the no-results view.
     */
    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> currentMovies = moviesExtractor.parse(response);
        // Read by the scroll listener, which pages only while this is above 0.
        moviesToLoad = currentMovies.size();
        // Items accumulate across pages; an empty page adds nothing and leaves the adapter as it
        // was.
        for (Movie movie : currentMovies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // Only an empty page while fewer than 20 items are shown reaches the retry branch; with 20
        // or more items an empty page just ends paging. The null check skips this when the binding
        // was cleared.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            // Trace with an empty list: the first and second empty replies raise retryCount to 1
            // and 2 and each sends a new request; the third makes it 3, and noResultsView is shown
            // because the adapter still holds 0 items.
            if (++retryCount < 3) {
                client.getMagazineData(this, "computer-magazine-rack");
            } else if (adapter.getItemCount() == 0) {
                noResultsView.setVisibility(View.VISIBLE);
            } else {
                noResultsView.setVisibility(View.GONE);
            }
        }
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }


}
