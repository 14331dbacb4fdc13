/*
 * Shows a growing list of items for the "cvg-magazine" key, fetched through ApiClient with this
 * fragment as the callback. onCreateView binds the views, shows the parent MagazinesFragment's
 * shared progress bar, adds a scroll listener and calls restartAdapter, which sets a fresh adapter
 * and asks for the first batch. Each response is parsed and appended. Reaching the end of the list
 * asks again until a batch comes back empty, and the loading flag allows one scroll request at a
 * time.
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

public class CvgMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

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
     * Size of the last parsed batch; scroll paging stops once a response brings back an empty
     * batch.
     */
    private int moviesToLoad = 1;
    /**
     * Gate for scroll paging: it is cleared when a scroll request is sent and set again in
     * onSuccess or onFailure, so further scroll events cannot stack requests while one is pending.
     */
    private boolean loading = true;

    public static boolean visibleFragment = false;
    /**
     * Set in onCreate, onResume and onPause and nulled in onDestroy, so getInstance can return
     * null.
     */
    static CvgMagazineFragment currentInstance;

    private static final String TAG = "ExerciseImageFragment";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleFragment = isVisibleToUser;
    }

    private Unbinder unbinder;

    @Override
    public void onDestroy(){
        super.onDestroy();
        currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views to null. The noResultsView null check in
        // extractMoviesFromResponse then stops retries for responses that arrive after the view is
        // gone.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    public void onResume(){
        super.onResume();
        currentInstance = this;


    }

    @Override
    public void onPause(){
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

        // Parent page init
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();

        // This check only toggles the offline banner; restartAdapter still sends the first
        // request.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);

        }else{
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        moviesExtractor = new MoviesFromJSONExtractor();
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging runs only while the last batch was non-empty and the list is moving down
                // (positive dy).
                if (moviesToLoad > 0 && dy > 0) {

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // Fires once the last item is in view: with 5 children shown from position 15
                    // in a list of 20, 5 + 15 = 20 reaches the total and one request is sent.
                    if (loading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        loading = false;
                        client.getMagazineData(CvgMagazineFragment.this, "cvg-magazine");
                    }
                }
            }
        });

        restartAdapter();
        return rootView;
    }

    /**
     * Replaces the layout manager and adapter, so every item shown before is dropped, then asks
     * for the first batch. The scroll listener reads layoutManager from the field, so it follows
     * the replacement.
     */
    public void restartAdapter(){
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position%13==12&&position>0) ? 3 : 1;
            }
        });
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        client.getMagazineData(this, "cvg-magazine");
    }

    public static Fragment newInstance() {
        return new CvgMagazineFragment();
    }

    public static CvgMagazineFragment getInstance(){
        return currentInstance;
    }


    @Override
    public void onSuccess(String response) {
        // Set before parsing, so a response that fails to parse still lets the next scroll fetch
        // again.
        loading = true;
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            // On a JSONException the rest of extractMoviesFromResponse is skipped, including
            // hiding the progress bar.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    int retryCount = 0;
    private void extractMoviesFromResponse(String response) throws JSONException {

        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // Recorded before adding, so an empty batch turns off scroll paging until a later response
        // is non-empty.
        moviesToLoad = movies.size();
        for (Movie movie : movies) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            // The pre-increment allows two retries: the first and second qualifying empty
            // responses make retryCount 1 and 2 and re-request, and the third makes it 3 and falls
            // through to the visibility check.
            if (++retryCount < 3) {
                client.getMagazineData(this, "cvg-magazine");
            }else{

                if(adapter.getItemCount()==0) {
                    noResultsView.setVisibility(View.VISIBLE);
                }else{
                    noResultsView.setVisibility(View.GONE);
                }
            }
        }
        // Runs after every parsed response, including one that just scheduled a retry, so the bar
        // can hide while a retry is still pending.
        MagazinesFragment.progressBar.setVisibility(View.GONE);

    }
}
