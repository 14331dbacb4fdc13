package com.selvarel.gmm.fragments.movie_fragments;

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
import com.selvarel.gmm.fragments.MoviesFragment;
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Shows one movie category in a RecyclerView and receives every ApiClient response through
 * onSuccess or onFailure. The first page comes from getSilentData. Later pages come from it too
 * when the list is scrolled to its end.
 */
public class SilentMoviesFragment extends BaseFragment implements ApiClient.ResponseCallback {

    private static final String     TAG = "ExerciseImageFragment";

    private View                    rootView;
    @BindView(R.id.moviesList)
    RecyclerView                    moviesList;

    @BindView(R.id.noResultsView)
    LinearLayout                    noResultsView;


    private Unbinder          unbinder;
    private LinearLayoutManager layoutManager;
    private Context             context;
    private MoviesAdapter       adapter;
    private ApiClient           client;
    private MoviesFromJSONExtractor moviesExtractor;
    /**
     * Holds the size of the most recently parsed response. The scroll listener asks for more only
     * while it is above 0.
     */
    private int                     moviesToLoad = 1;
    /**
     * Cleared when a scroll-triggered request is sent and set again in onSuccess and onFailure, so
     * at most one such request is in flight.
     */
    private boolean                 loading = true;
    int retryCount = 0;

    /**
     * Holds the last instance created, resumed or paused, and is cleared in onDestroy.
     */
    static SilentMoviesFragment currentInstance;

    /**
     * This is static, so it is shared by every instance of this class.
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
        SilentMoviesFragment.currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls moviesList and noResultsView and throws IllegalStateException if called
        // twice.
        unbinder.unbind();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SilentMoviesFragment.currentInstance = this;
    }


    @Override
    public void onResume() {
        super.onResume();
        SilentMoviesFragment.currentInstance = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        SilentMoviesFragment.currentInstance = this;
    }

    /**
     * return whether this fragment was last marked as visible to the user.
     */
    public boolean isFragmentVisible() {
        return SilentMoviesFragment.visibleFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);

        context = getActivity();
        // This must run before moviesList is used below, because it fills the @BindView fields
        // from rootView.
        unbinder = ButterKnife.bind(this, rootView);

        // The progress bar belongs to the parent and is hidden again at the end of
        // extractMoviesFromResponse.
        MoviesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();

        // This only toggles the offline notice. The request below is sent either way.
        if(!NetworkHelper.isNetworkAvailable(getActivity())){
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }
        moviesExtractor = new MoviesFromJSONExtractor();

        // Request more items once the list is scrolled down to its end
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if (moviesToLoad == 0 || dy <= 0) return;
                // layoutManager is assigned in restartAdapter before this method returns, so it is
                // set before any scroll arrives.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // Example: 5 visible rows starting at position 15 of 20 give 5 + 15 = 20, which
                // reaches the total and sends one request.
                if (loading && (visibleItemCount + pastVisibleItems) >= totalItemCount)
                {
                    loading = false;
                    client.getSilentData(SilentMoviesFragment.this);

                }

            }
        });

        // Needs client, created above.
        restartAdapter();

        return rootView;
    }

    /**
     * Installs a new, empty adapter, which drops any movies already shown, and requests the first
     * page again.
     */
    public void restartAdapter(){
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager mGridLayoutMgr = new GridLayoutManager(context, 3);
        // Every 13th item spans the full row
        mGridLayoutMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if((position%13 == 12) && position > 0) return 3; else return 1;
            }
        });
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);


        client.getSilentData(this);

    }

    public static Fragment newInstance() {
        return new SilentMoviesFragment();
    }


    /**
     * Returns null before the first onCreate and after onDestroy.
     */
    public static SilentMoviesFragment getInstance() {
        return SilentMoviesFragment.currentInstance;
    }

    @Override
    public void onSuccess(String response)
    {
        // Set before parsing so that a JSONException still lets the next scroll request a page.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e)
    {
        loading = true;
        MoviesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * Appends each parsed movie to the adapter, retries or updates the no-results view after a
     * short empty batch, then hides the progress bar. A JSONException from parse leaves the method
     * before anything is added.
     */
    private void extractMoviesFromResponse(String response) throws JSONException
    {
        ArrayList<Movie> movies = moviesExtractor.parse(response);

        // An empty response sets this to 0, and that stops the scroll listener requesting more.
        moviesToLoad = movies.size();
        for (Movie movie : movies)
        {
            adapter.add(movie);

            adapter.notifyDataSetChanged();
        }

        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null)
        {
            // Retry a few times before deciding whether to show the empty view
            if (++retryCount < 3) {
                client.getSilentData(this);

            } else if (adapter.getItemCount() == 0){
                noResultsView.setVisibility(View.VISIBLE);

            } else {
                noResultsView.setVisibility(View.GONE);
            }
        }

        MoviesFragment.progressBar.setVisibility(View.GONE);
    }



}
