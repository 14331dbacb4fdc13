package com.selvarel.gmm.fragments.books_fragments;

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
import com.selvarel.gmm.fragments.BooksFragment;
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Lists books for one fixed query and receives the results through ApiClient.ResponseCallback. The
 * instance reachable statically is the one returned by getInstance.
 */
public class WorldWarBooksFragment extends BaseFragment implements ApiClient.ResponseCallback {

    /**
     * The ApiClient instance used to send the requests.
     */
    private ApiClient client;

    /**
     * The context to be used for this fragment.
     */
    private Context context;

    /**
     * Identifies the Tag assigned to logs for this fragment.
     */
    private static final String TAG = "ExerciseImageFragment";

    /**
     * Movies extractor that gathers the data from the JSON file.
     */
    private MoviesFromJSONExtractor moviesExtractor;

    /**
     *  The ViewButterKnife unbinder that will nullify all views and loose all references.
     */
    private Unbinder unbinder;

    /**
     *  The RecyclerView instance in the main layout.
     */
    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    /**
     *  The view indicating a default ui message if there is no results.
     */
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    /**
     * Adapter that handles the movies data set.
     */
    private MoviesAdapter adapter;

    /**
     * The LayoutManager for this RecyclerView.
     */
    private LinearLayoutManager layoutManager;

    /**
     * The number of movies received in the last response.
     */
    private int moviesToLoad = 1;

    /**
     * Flag that allows movies to be loaded on demand.
     */
    private boolean loading = true;

    /** The rootView of this fragment */
    private View rootView;
    /**
     * Counts repeat requests made from extractMoviesFromResponse. From the third one on, the
     * no-results view is updated instead of requesting again.
     */
    int retryCount = 0;

    /**
     * Static, so every instance of this class shares it. It holds the last hint passed to
     * setUserVisibleHint.
     */
    public static boolean visibleFragment;

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        visibleFragment = visible;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so getInstance returns null once this instance is destroyed.
        currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null. This needs onCreateView to have run, and a second unbind
        // on the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance returns whichever instance last ran onCreate, onResume or onPause.
        currentInstance = this;

    }

    @Override
    public void onResume(){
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
    static WorldWarBooksFragment currentInstance;

    /**
     * Inflate the layout view so its elements can be accessed and initialized
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);

        context = getActivity();

        // Binding must come before any use of moviesList or noResultsView below.
        unbinder = ButterKnife.bind(this, rootView);
        // Uses the parent's static progress bar, so BooksFragment must have set it first. It is
        // hidden at the end of extractMoviesFromResponse.
        BooksFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();

        // Only toggles the banner; the request below is sent either way.
        if(!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }


        moviesExtractor = new MoviesFromJSONExtractor();

        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView view, final int dx, final int dy) {

                // More results are fetched only while the last response held items and the user
                // scrolls down.
                if (moviesToLoad > 0 && dy > 0) {

                    final int currentItems = layoutManager.getChildCount();
                    final int totalItems = layoutManager.getItemCount();
                    final int scrolledOutItems = layoutManager.findFirstVisibleItemPosition();

                    // Loads only when no request is in flight and the last item is on screen. For
                    // example, 8 children visible from position 42 give 8 + 42 = 50, so with 50
                    // items the request is sent.
                    if (!loading || currentItems + scrolledOutItems < totalItems) {
                        return;
                    }

                    // Cleared here and set again in onSuccess or onFailure, so at most one
                    // scroll-triggered request runs at a time.
                    loading = false;
                    client.getBooksData(WorldWarBooksFragment.this,"cdl","World+War%2C+1914-1918");
                }
            }
        });

        restartAdapter();


        return rootView;
    }

    /**
     * Sets up the list with a new adapter and requests the books again.
     */
    public void restartAdapter() {
        // The scroll listener reads this manager, so it must be the one set on moviesList.
        layoutManager = new LinearLayoutManager(context);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 13 == 12 && position > 0) {
                    return 3; //every 13th item spans the full width
                } else {
                    return 1;
                }
            }
        });

        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());

        // A new adapter drops every item shown so far.
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        client.getBooksData(this,"cdl","World+War%2C+1914-1918");
    }


    public static Fragment newInstance() {
        return new WorldWarBooksFragment();
    }

    /** Returns the current instance of this fragment. */
    public static WorldWarBooksFragment getInstance() {
        // Null before onCreate and after onDestroy.
        return currentInstance;
    }

    /**
     * Notifies this callback that the request resulted in a successful response.
     *
     * @param responseBody   The response body contents.
     */
    @Override
    public void onSuccess(String responseBody) {

        // Set before parsing, so a JSONException still lets scrolling request more.
        loading = true;

        try {
            extractMoviesFromResponse(responseBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies this callback that the request resulted in an error.
     *
     * @param cause   The exception causing the failure.
     */
    @Override
    public void onFailure(Exception cause) {
        // Re-enables scroll loading after a failed request.
        loading = true;
        BooksFragment.progressBar.setVisibility(View.GONE);
        cause.printStackTrace();
    }

    /**
     * Extracts movies from the JSON response and adds them into MoviesAdapter.
     *
     * @param responseBody                    The response body contents.
     * @throws JSONException As the JSON file parses it, it will extract and create the corresponding movies.
     */
    private void extractMoviesFromResponse(String responseBody) throws JSONException {

        final ArrayList<Movie> books = moviesExtractor.parse(responseBody);
        // A value of zero here stops loading more on scroll.
        moviesToLoad = books.size();

        for (final Movie book : books) {
            adapter.add(book);
            // Notifies once per added item.
            adapter.notifyDataSetChanged();
        }

        if(moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            retryCount++;
            if(retryCount < 3) {
                client.getBooksData(this,"cdl","World+War%2C+1914-1918");
            } else {
                if(adapter.getItemCount() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                }
            }
        }
        // Also runs on an empty result. It is reached only when parse returns; if parse throws,
        // the progress bar stays visible.
        BooksFragment.progressBar.setVisibility(View.GONE);
    }
}
