/*
 * Shows an endlessly scrolling list of entries fetched with ApiClient.getSeldonFamilyRadioData,
 * parsed by MoviesFromJSONExtractor and appended to a MoviesAdapter. onCreateView binds the views,
 * creates the client and extractor, adds a scroll listener and calls restartAdapter, which
 * installs a new adapter and sends the first request. Responses arrive in onSuccess or onFailure.
 * A batch with entries is appended, and an empty one is requested again up to twice before the
 * empty-state view is set. The loading flag and the size of the last batch gate further fetches
 * from scrolling.
 */
package com.selvarel.gmm.fragments.audio_fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class SeldonFamilyAudioFragment extends BaseFragment implements ApiClient.ResponseCallback {

    /**
     * Static, so every instance of this class reads and writes the same value, the last visibility
     * hint received.
     */
    public static boolean visibleFragment = false;
    /**
     * Assigned in onCreate, onResume and onPause and reset to null in onDestroy, so getInstance
     * yields null before creation and after destruction.
     */
    static SeldonFamilyAudioFragment currentInstance;
    private static final String TAG = "ExerciseImageFragment";
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    private LinearLayoutManager layoutManager;
    private MoviesAdapter adapter;
    private Context context;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Size of the last parsed batch; a batch of zero entries turns the scroll check off.
     */
    private int moviesToLoad = 1;
    /**
     * The scroll listener clears this before fetching and onSuccess or onFailure set it back, so
     * only one scroll-triggered request is pending at a time.
     */
    private boolean loading = true;
    private View rootView;
    private ProgressBar progressBar;
    private Unbinder unbinder;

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
        // The generated binding nulls moviesList and noResultsView here; unbinding twice throws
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_audio_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        progressBar = rootView.findViewById(R.id.progressBarLoader);
        progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();
        // Only the no-internet view changes with this check; the first request is sent by
        // restartAdapter regardless.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);

        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);

        }
        moviesExtractor = new MoviesFromJSONExtractor();

        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls after a batch that parsed to some entries are checked.
                if (moviesToLoad > 0 && dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // True once the last item is shown, e.g. first visible position 30 plus 8
                        // visible children gives 38, equal to 38 items in total.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            client.getSeldonFamilyRadioData(SeldonFamilyAudioFragment.this);
                        }
                    }
                }
            }
        });
        // Must follow the creation of client and moviesExtractor, since the request it sends is
        // parsed with the extractor.
        restartAdapter();
        return rootView;
    }

    /**
     * Installs a new layout manager and adapter, dropping loaded entries, and requests the first
     * batch; loading, moviesToLoad and retryCount are left as they were.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items 12, 25, 38 and every 13th after take all 3 spans; others take 1.
                if (position % 13 == 12 && position > 0) {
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
        client.getSeldonFamilyRadioData(this);
    }

    public static Fragment newInstance() {
        return new SeldonFamilyAudioFragment();
    }

    public static SeldonFamilyAudioFragment getInstance() {
        return currentInstance;
    }

    @Override
    public void onSuccess(String result) {
        loading = true;
        try {
            extractMoviesFromResponse(result);
        } catch (JSONException e) {
            // A parse error ends extraction early, so the progress bar stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Counts empty batches over this instance's life.
     */
    int retryCount = 0;

    @Override
    public void onFailure(Exception e) {
        // A failed request is not retried; the scroll gate reopens and the progress bar is hidden.
        loading = true;
        progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    private void extractMoviesFromResponse(String response) throws JSONException {

        ArrayList<Movie> results = moviesExtractor.parse(response);
        moviesToLoad = results.size();
        for (Movie movie : results) {

            adapter.add(movie);
            adapter.notifyDataSetChanged();

        }

        // Empty page: retry a few times, then show the empty state
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            // Runs only while noResultsView is bound. Example: two empty batches raise retryCount
            // to 1 and 2 and each requests again; the third raises it to 3 and shows noResultsView
            // if nothing was loaded.
            retryCount++;
            if (retryCount < 3) {
                client.getSeldonFamilyRadioData(this);
            } else {
                if (adapter.getItemCount() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                }
            }
        }

        // Hidden after every completed parse, including one that just sent a retry.
        progressBar.setVisibility(View.GONE);
    }

}
