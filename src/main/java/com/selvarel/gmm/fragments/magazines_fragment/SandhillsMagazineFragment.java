/*
 * Shows one magazine feed as a scrolling list and fetches more entries from the server as the user
 * nears the end. onCreateView binds the views, shows the progress bar owned by MagazinesFragment,
 * creates the ApiClient and the extractor, attaches the scroll listener, and then calls
 * restartAdapter, which installs a fresh adapter and sends the first request. Each reply comes
 * back through onSuccess or onFailure. onSuccess hands the text to extractMoviesFromResponse,
 * which appends the parsed items, asks again after empty replies and hides the progress bar. The
 * static fields are shared by every instance of the class.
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

public class SandhillsMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback{
    /**
     * Static, so it holds whatever setUserVisibleHint last set on any instance of this class;
     * isFragmentVisible reads it back.
     */
    public static boolean visibleFragment;
    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so getInstance returns null
     * before the first onCreate and after onDestroy.
     */
    static SandhillsMagazineFragment currentInstance;
    private static final String TAG = "ExerciseImageFragment";
    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    private View rootView;
    /**
     * Starts at 1 so the scroll listener can page before any reply has arrived; after that it
     * holds the size of the last parsed batch.
     */
    private int moviesToLoad = 1;
    /**
     * True means the scroll listener may send a request; it becomes false when one is sent and
     * true again in onSuccess or onFailure.
     */
    private boolean loading = true;
    private MoviesAdapter adapter;
    private Context context;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * This is the manager actually attached to moviesList, and the scroll listener reads its
     * counts.
     */
    private LinearLayoutManager layoutManager;
    private ApiClient client;
    private Unbinder unbinder;

    public SandhillsMagazineFragment() {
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
        // Clears moviesList and noResultsView; calling unbind a second time on the same binding
        // throws IllegalStateException.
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

        // The layout must hold moviesList and noResultsView, or the binding throws, as well as
        // layoutNoInternet, which is looked up below.
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        // Must come before any use of moviesList, which stays null until this binding runs.
        unbinder = ButterKnife.bind(this, rootView);

        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();

        // Only toggles the no-internet banner; restartAdapter still sends its request either way.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            View noInternet = rootView.findViewById(R.id.layoutNoInternet);
            noInternet.setVisibility(View.VISIBLE);
        } else {
            View noInternet = rootView.findViewById(R.id.layoutNoInternet);
            noInternet.setVisibility(View.GONE);
        }

        // Created before restartAdapter so the extractor exists when the first reply is parsed.
        moviesExtractor = new MoviesFromJSONExtractor();
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This stays off once a response parses to zero items. loading blocks another
                // request until onSuccess or onFailure resets it.
                if (moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: 5 rows on screen starting at position 15 with 20 items gives 5
                        // + 15 >= 20, so a request goes out.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the call so that further scroll events do not send
                            // duplicate requests.
                            loading = false;
                            client.getMagazineData(SandhillsMagazineFragment.this, "sandhills_reference_series");
                        }
                    }
                }
            }
        });

        restartAdapter();
        return rootView;
    }

    /**
     * Replaces the layout manager and adapter with new empty ones, dropping earlier items, and
     * sends a fresh request; client, context and moviesList must already be set.
     */
    public void restartAdapter() {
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
        // Must stay a LinearLayoutManager, because the scroll listener calls
        // findFirstVisibleItemPosition on this field.
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        // The reply comes back through onSuccess or onFailure on this fragment.
        client.getMagazineData(this, "sandhills_reference_series");
    }

    /**
     * Fragment instance
     */
    public static Fragment newInstance() {
        return new SandhillsMagazineFragment();
    }

    /**
     * Gets the fragment instance
     */
    public static SandhillsMagazineFragment getInstance() {
        // Null before the first onCreate and after onDestroy.
        return currentInstance;
    }

    @Override
    public void onSuccess(String response) {
        // Set again before parsing, so the next scroll can request even if parsing throws.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // moviesToLoad is left as it was, so a later scroll can try again.
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * Counts empty replies that arrive while fewer than 20 items are shown; the shown code never
     * resets it.
     */
    int retryCount = 0;

    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // Zero here turns off scroll paging.
        moviesToLoad = movies.size();
        for (Movie movie : movies) {
            // The whole list is refreshed after each added item, not once per batch.
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // Example from an empty list: the first empty reply makes retryCount 1 and asks again, and
        // the second makes it 2 and asks again. The third makes it 3 and shows noResultsView,
        // because the adapter is still empty. The null check skips this block once the views are
        // unbound.
        if(moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null){
            retryCount++;
            if(retryCount < 3) {
                client.getMagazineData(this, "sandhills_reference_series");
            }else{
                if(adapter.getItemCount() == 0){
                    noResultsView.setVisibility(View.VISIBLE);
                }else{
                    noResultsView.setVisibility(View.GONE);
                }
            }
        }
        // Runs after every parsed reply, including one that has just sent a retry.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }
}
