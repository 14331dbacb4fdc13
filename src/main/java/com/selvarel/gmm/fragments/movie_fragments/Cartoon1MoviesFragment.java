/*
 * Lists movies from client.getEducationalFilmsData in a RecyclerView, appending each parsed batch
 * to a MoviesAdapter and requesting more when the user scrolls to the end. onCreateView binds the
 * views, shows MoviesFragment's static progress bar, adds the scroll listener and calls
 * restartAdapter, which sends the first request with this fragment as callback. Replies reach
 * extractMoviesFromResponse through onSuccess. The loading flag keeps the listener from sending
 * another request until a reply or failure arrives. restartAdapter needs onCreateView to have set
 * client, context and moviesList first.
 */
package com.selvarel.gmm.fragments.movie_fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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
import com.selvarel.gmm.fragments.MoviesFragment;
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class Cartoon1MoviesFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so getInstance returns null
     * before creation and after destruction.
     */
    static Cartoon1MoviesFragment currentInstance;
    private LinearLayoutManager layoutManager;
    /**
     * Static, so one value is shared by all instances of this class and holds the last hint any of
     * them received.
     */
    public static boolean visibleFragment;

    private Context context;
    private View rootView;
    /**
     * Size of the last batch; scroll paging stops once a parsed response holds no movies.
     */
    private int moviesToLoad = 1;

    private MoviesAdapter adapter;
    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    /**
     * Becomes null once onDestroyView unbinds, so a reply handled after that skips the
     * empty-result handling in extractMoviesFromResponse.
     */
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    private Unbinder unbinder;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Created in onCreateView, and both restartAdapter and the scroll listener call it, so neither
     * may run before that.
     */
    private ApiClient client;

    //region life cycle methods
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
        // Nulls moviesList and noResultsView; only the next onCreateView binds them again.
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
        currentInstance = this;
    }

    public boolean isFragmentVisible() {
        return visibleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);

        // Shown for the first load; extractMoviesFromResponse or onFailure hides it.
        MoviesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();
        // Only toggles the no-internet layout; restartAdapter still sends the request either way.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            View layoutNoInternet = rootView.findViewById(R.id.layoutNoInternet);
            layoutNoInternet.setVisibility(View.VISIBLE);
        } else {
            View layoutNoInternet = rootView.findViewById(R.id.layoutNoInternet);
            layoutNoInternet.setVisibility(View.GONE);
        }


        moviesExtractor = new MoviesFromJSONExtractor();
        // Requests another page only when the last response held movies, the scroll is downward, no
        // page request is pending, and the end of the list is reached.
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (Cartoon1MoviesFragment.this.moviesToLoad > 0) {
                    if (dy > 0) { //check for scroll down
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        // Example: with 10 rows, the first visible at 4 and 6 on screen, 4 + 6 =
                        // 10 reaches the total of 10 and a request is sent.
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // Cleared before the call so further scroll events send nothing
                                // until onSuccess or onFailure sets it back.
                                loading = false;
                                client.getEducationalFilmsData(Cartoon1MoviesFragment.this);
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
     * Makes a fresh adapter, dropping listed movies, then requests getEducationalFilmsData again.
     */
    public void restartAdapter(){
        layoutManager = new LinearLayoutManager(context);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);

        // Position 12 gives 12 % 13 = 12 and spans all 3 columns, as do 25 and 38; position 13
        // gives 0 and spans 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position%13==12) {
                    if(position ==0)
                        return 1;
                    else
                        return 3;
                }
                return 1;
            }
        });

        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        // A new adapter starts empty, so the list refills from the next reply.
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        client.getEducationalFilmsData(this);

    }


    //endregion

    public static Fragment newInstance() {
        return new Cartoon1MoviesFragment();
    }

    public static Cartoon1MoviesFragment getInstance() {
        return currentInstance;
    }

    //region ResponseCallback interface methods
    private boolean loading = true;

    @Override
    public void onSuccess(String response) {

        // Set before parsing, so scroll paging can resume even if parsing throws.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            // A parse error is only printed; extractMoviesFromResponse stops before hiding the
            // progress bar, so it stays visible.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // A failure is not retried and leaves moviesToLoad as it was, so a later scroll to the end
        // can try again.
        loading = true;
        MoviesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }
    //endregion

    //region private methods
    int retryCount = 0;

    private void extractMoviesFromResponse(String jsonResponse) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(jsonResponse);
        // An empty list skips the loop and sets this to 0, which turns off scroll paging.
        moviesToLoad = movies.size();
        for (Movie movie : movies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        if (moviesToLoad == 0 && noResultsView != null) {
            // With 20 or more movies listed, an empty reply just ends paging with no retry and no
            // view change.
            if(adapter.getItemCount()<20) {
                // retryCount is not reset in this class: the first empty reply makes it 1 and
                // retries, the second makes it 2 and retries, the third makes it 3 and shows
                // noResultsView only if the list is empty.
                if (++retryCount < 3) {
                    client.getEducationalFilmsData(this);
                } else if (adapter.getItemCount() == 0)
                    noResultsView.setVisibility(View.VISIBLE);
                else
                    noResultsView.setVisibility(View.GONE);
            }
        }
        // Runs after every parsed reply, even one that just sent a retry above.
        MoviesFragment.progressBar.setVisibility(View.GONE);


    }

    //endregion
}
