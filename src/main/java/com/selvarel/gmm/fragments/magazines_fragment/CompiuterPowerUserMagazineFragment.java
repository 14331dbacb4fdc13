/*
 * Shows a scrolling list of items fetched through ApiClient under the "computer_power_user" key,
 * and adds each new response to the adapter. onCreateView binds the views, shows the shared
 * progress bar on MagazinesFragment, installs a scroll listener and calls restartAdapter, which
 * sets up the list and sends the first request. Results come back through onSuccess or onFailure.
 * onSuccess passes the text to extractMoviesFromResponse, which parses it, adds the items, may
 * request again after an empty response, and hides the progress bar. The loading flag and
 * moviesToLoad are shared by the scroll listener and these callbacks, and together they decide
 * when a scroll may send another request.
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
import java.util.Iterator;

import org.json.JSONException;

public class CompiuterPowerUserMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    private Unbinder unbinder;
    private View rootView;

    /**
     * Static, so the class holds one reference: it is set in onCreate, onResume and onPause and
     * set to null in onDestroy, so getInstance returns null before creation and after destruction.
     */
    static CompiuterPowerUserMagazineFragment currentInstance;
    /**
     * Holds the item count from the latest parsed response. A response with zero items stops
     * scrolling from sending requests.
     */
    private int moviesToLoad = 1;
    /**
     * True while a scroll may send a request. The scroll listener sets it to false just before
     * requesting, and onSuccess or onFailure set it back, so at most one scroll-triggered request
     * is pending at a time.
     */
    private boolean loading = true;
    private LinearLayoutManager layoutManager;
    private ApiClient client;
    private MoviesAdapter adapter;
    private Context context;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Counts responses that came back empty while the adapter held fewer than 20 items; when it
     * reaches 3, no further request is sent.
     */
    int retryCount = 0;
    /**
     * Static, so every instance of this class reads and writes one shared value: the last hint
     * passed to setUserVisibleHint.
     */
    public static boolean visibleFragment;

    public CompiuterPowerUserMagazineFragment() {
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
        // Sets moviesList and noResultsView to null through the generated binding; a second unbind
        // on the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
        currentInstance=this;
    }

    public boolean isFragmentVisible() {
        return visibleFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        // The progress bar is a static view owned by MagazinesFragment; it is hidden again at the
        // end of extractMoviesFromResponse or in onFailure.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();
        // Only toggles the notice; restartAdapter sends the first request whether or not a network
        // is reported.
        if (!NetworkHelper.isNetworkAvailable(getActivity())){
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }
        moviesExtractor = new MoviesFromJSONExtractor();
        // Request more items once the list is scrolled down to its end.
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // After a response parses to zero items, downward scrolling sends nothing until a
                // later response brings items.
                if (moviesToLoad > 0) {
                    // Only downward scrolls (positive dy) can trigger a request.
                    if (dy > 0) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // True once the last item is on screen: for example, 8 children shown
                            // from position 32 with 40 items gives 32 + 8 = 40, which reaches the
                            // total.
                            if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                                // Cleared before the call so that further scroll events cannot
                                // send duplicate requests while this one is pending.
                                loading = false;

                                client.getMagazineData(CompiuterPowerUserMagazineFragment.this,"computer_power_user");

                            }
                        }
                    }
                }
            }
        });

        restartAdapter();
        return rootView;
    }


    /**
     * Builds a fresh linear layout manager and an empty adapter, attaches both to the list, then
     * requests the first batch. Items already shown are dropped, while moviesToLoad, loading and
     * retryCount keep their values.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);

        GridLayoutManager gridManager = new GridLayoutManager(context, 3);

        // Positions 12, 25, 38 and so on (i % 13 == 12) take all 3 columns; every other position
        // takes one.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i%13 == 12 && i>0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        // The scroll listener reads this same layoutManager field, so it has to be assigned here
        // before any scrolling happens.
        moviesList.setLayoutManager(layoutManager);


        moviesList.setItemAnimator(new DefaultItemAnimator());

        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        client.getMagazineData(this,"computer_power_user");
    }

    /**
     * Creates the fragment with no arguments bundle.
     */
    public static Fragment newInstance() {
        Fragment fragment = new CompiuterPowerUserMagazineFragment();

        return fragment;
    }

    /**
     * May return null, since currentInstance is cleared in onDestroy.
     */
    public static CompiuterPowerUserMagazineFragment getInstance() {
        return currentInstance;
    }


    @Override
    public void onSuccess(String response) {
        // Set back to true before parsing, so a response that fails to parse still lets the next
        // scroll send a request.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            // Parse errors are only printed; on this path the progress bar keeps its state,
            // because it is hidden inside extractMoviesFromResponse.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Re-enables scroll requests and hides the progress bar.
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * Parses the response, records its item count in moviesToLoad, adds each item to the adapter,
     * then decides whether to request again after an empty response.
     */
    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // Zero here keeps the scroll listener idle. Any other count enables it.
        moviesToLoad = movies.size();

        Iterator<Movie> moviesIterator = movies.iterator();

        while (moviesIterator.hasNext()) {
            Movie nextMovie = moviesIterator.next();
            adapter.add(nextMovie);
            // Notifies after every single add, so a response with n items causes n full refreshes.
            adapter.notifyDataSetChanged();
        }

        // Example with an empty response and 5 items already shown: retryCount becomes 1 and the
        // request is repeated. A second empty reply makes it 2 and repeats again. A third makes it
        // 3, so no request is sent and noResultsView is set to GONE because the adapter is not
        // empty. The null check skips all of this once the views have been unbound.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            retryCount++;
            if (retryCount<3) {
                client.getMagazineData(this,"computer_power_user");
            } else {
                if (adapter.getItemCount() == 0){
                    noResultsView.setVisibility(View.VISIBLE);
                }else {
                    noResultsView.setVisibility(View.GONE);
                }

            }
        }
        // Runs after every parsed response, even when a repeat request was just sent.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }

}
