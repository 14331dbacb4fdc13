/*
 * Lists the items of the "iomagazine" source in a RecyclerView and appends each batch that
 * ApiClient returns to a MoviesAdapter. onCreateView binds the views, shows the shared progress
 * bar, registers a scroll listener and calls restartAdapter, which sends the first request. The
 * outcome arrives in onSuccess or onFailure. The loading flag and moviesToLoad link the scroll
 * listener to those callbacks. An empty batch while the list has under 20 items causes at most two
 * automatic retries before noResultsView is set.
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

public class IOMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback{

    private static final String TAG = "ExerciseImageFragment";

    @BindView(R.id.moviesList) RecyclerView moviesList;
    @BindView(R.id.noResultsView) LinearLayout noResultsView;

    private int moviesToLoad = 1;
    /**
     * Turned off just before a scroll-triggered request and back on in onSuccess and onFailure, so
     * the scroll listener issues no new request until its current one has answered.
     */
    private boolean loading = true;
    /**
     * Static, so every instance of this class shares one value. onCreate, onResume and onPause
     * store this and onDestroy clears it, so getInstance yields null after onDestroy until some
     * instance is created or resumed again.
     */
    static IOMagazineFragment currentInstance;
    private MoviesAdapter adapter;
    private ApiClient client;
    private LinearLayoutManager layoutManager;
    private MoviesFromJSONExtractor moviesExtractor;
    private Context context;
    private Unbinder unbinder;
    private View rootView;
    public static boolean visibleFragment=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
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
    /**
     * Unbinding nulls moviesList and noResultsView. A response that comes later still fills the
     * adapter, but the null check on noResultsView then skips the retry and visibility step.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        // Shown here and hidden after a response parses or fails. On a JSON error it stays visible.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();

        if (!NetworkHelper.isNetworkAvailable(getActivity()))
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);



        moviesExtractor = new MoviesFromJSONExtractor();
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Pages only on a downward scroll, and only while the last parsed batch held items
                // (moviesToLoad above 0).
                if (moviesToLoad == 0 || dy <= 0) return;
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Requests more once the last item shows. With 12 items, 4 child views and the
                // first visible item at position 8, 4 + 8 = 12 meets the total, so a single
                // request is made.
                if (loading && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                    loading = false;
                    client.getMagazineData(IOMagazineFragment.this, "iomagazine");
                }
            }
        });

        restartAdapter();

        return rootView;
    }

    /**
     * Replaces the layout manager and adapter with new ones, which empties the list, then requests
     * the first batch. The scroll listener reads the layoutManager field, so it tracks the new
     * manager.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager layoutManager1=new GridLayoutManager(context,3);
        layoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 12, 25, 38 and every 13th after take all three columns; the rest take
                // one.
                if(position % 13==12 && position>0)
                    return 3;
                else
                    return 1;
            }
        });

        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());

        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        client.getMagazineData(this, "iomagazine");
    }


    public static Fragment newInstance() {
        return new IOMagazineFragment();
    }

    public static IOMagazineFragment getInstance() {
        return currentInstance;
    }

    /**
     * Paging is re-armed before parsing, so a reply that throws JSONException still lets the
     * scroll listener ask again.
     */
    @Override
    public void onSuccess(String responseData) {
        loading = true;
        try {
            extractMoviesFromResponse(responseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    int retryCount=0;
    private void extractMoviesFromResponse(String responseData) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(responseData);
        // Size of the latest batch; an empty batch leaves it 0, which stops scroll paging.
        moviesToLoad = movies.size();
        for (Movie movie : movies) {

            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // retryCount is not reset in this class. From an empty list: the first empty reply makes
        // it 1 and retries, the second makes it 2 and retries, and the third makes it 3 and shows
        // noResultsView because the count is 0. With 20 or more items, this block does nothing.
        if(moviesToLoad==0 && noResultsView != null)
        {
            if(adapter.getItemCount()<20)
            {
                retryCount++;
                if(retryCount<3)
                    client.getMagazineData(this, "iomagazine");
                else if(adapter.getItemCount()==0)
                    noResultsView.setVisibility(View.VISIBLE);
                else
                    noResultsView.setVisibility(View.GONE);
            }
        }
        // Also reached just after a retry is sent, so the spinner disappears while that retry is
        // still pending.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }

}
