/*
 * Shows a paged list of book entries. Requests go through ApiClient with a fixed pair of query
 * arguments, MoviesFromJSONExtractor turns each response into Movie items, and MoviesAdapter shows
 * them in a RecyclerView. onCreateView binds the views, creates the client and extractor, adds a
 * scroll listener and calls restartAdapter, which sets a vertical list and sends the first
 * request. The loading flag and moviesToLoad are shared by the listener and the callbacks and
 * decide when another request may go out. onSuccess appends the parsed items, requests again after
 * empty pages and hides the progress bar kept on BooksFragment.
 */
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

public class ChildrenBooksFragment extends BaseFragment implements
        ApiClient.ResponseCallback {

    private static final String TAG = "ExerciseImageFragment";
    private Context context;
    private View rootView;
    private MoviesAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int moviesToLoad = 1;
    /**
     * True when no scroll-triggered request is pending; the listener clears it when it sends one,
     * and onSuccess or onFailure set it back.
     */
    private boolean loading = true;
    private ApiClient client;
    private MoviesFromJSONExtractor moviesExtractor;

    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    private Unbinder unbinder;

    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so getInstance returns null
     * outside that span.
     */
    static ChildrenBooksFragment currentInstance;

    /**
     * Static, so one flag is shared by every instance of this class.
     */
    public static boolean visibleFragment =false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)  {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets moviesList and noResultsView back to null; a second call throws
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

    public boolean isFragmentVisible(){
        return visibleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);

        // The progress bar is a static view on BooksFragment; it is hidden again once a response
        // is parsed or a failure arrives.
        BooksFragment.progressBar.setVisibility(View.VISIBLE);


        client = new ApiClient();
        // This only toggles the no-internet layout; restartAdapter still sends its request either
        // way.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);

        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        moviesExtractor = new MoviesFromJSONExtractor();
        // Paging runs only while the last parse gave items (moviesToLoad above 0), while scrolling
        // down, with no request pending.
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (moviesToLoad > 0) {
                    if (dy > 0) {
                        int visibleItemCount = layoutManager
                                .getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager
                                .findFirstVisibleItemPosition();
                        if (loading) {
                            // For example, 5 children shown from first position 15 gives 20, which
                            // meets a total of 20 items and sends the next request.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                loading = false;
                                client.getBooksData(ChildrenBooksFragment.this,"cdl","Children's Stories");
                            }
                        }
                    }
                }
            }
        });
        restartAdapter();
        return rootView;
    }

    public void restartAdapter() {
        // The scroll listener reads this field, so it has to be set before any scrolling happens.
        this.layoutManager = new LinearLayoutManager(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % 13 == 12 && position > 0 ? 3 : 1;
            }
        });


        moviesList.setLayoutManager(layoutManager);



        moviesList.setItemAnimator(new DefaultItemAnimator());


        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        client.getBooksData(this,"cdl","Children's Stories");

    }

    public static Fragment newInstance() {
        return new ChildrenBooksFragment();
    }


    public static ChildrenBooksFragment getInstance(){
        return  currentInstance;
    }


    @Override
    public void onSuccess(String response) {
        loading = true;
        try {

            // On JSONException nothing is added and the progress bar is left as it was.
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        loading = true;
        BooksFragment.progressBar.setVisibility(View.GONE);
        exception.printStackTrace();
    }

    /**
     * This is only incremented, so the limit below applies across the whole life of this instance.
     */
    int retryCount = 0;
    private void extractMoviesFromResponse(String response) throws JSONException {

        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // A page of 0 items stops further scroll paging.
        moviesToLoad = movies.size();


        for (Movie movie : movies) {

            adapter.add(movie);
            adapter.notifyDataSetChanged();


        }

        // noResultsView is null after onDestroyView unbinds, so a late response skips this block;
        // with 20 or more items shown, an empty page does nothing here.
        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            // Qualifying empty pages raise the count to 1 and 2 and request again; the third
            // raises it to 3 and shows noResultsView only if the list is still empty.
            if(++retryCount<3){
                client.getBooksData(ChildrenBooksFragment.this,"cdl","Children's Stories");
            }else{
                if(adapter.getItemCount() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                }else{
                    noResultsView.setVisibility(View.GONE);
                }
            }


        }



        BooksFragment.progressBar.setVisibility(View.GONE);

    }
}
