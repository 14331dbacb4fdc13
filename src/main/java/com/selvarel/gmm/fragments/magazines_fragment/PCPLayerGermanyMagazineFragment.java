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

//PC_Player For Germany

public class PCPLayerGermanyMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {

    /**
     * Last instance created, returned by getInstance(). It is set again on create, resume and
     * pause, and is null after onDestroy, so callers must handle null.
     */
    static PCPLayerGermanyMagazineFragment currentInstance;
    private static final String TAG = "ExerciseImageFragment";
    @BindView(R.id.moviesList)
    RecyclerView moviesList;
    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;
    private Context context;
    private LinearLayoutManager layoutManager;
    private MoviesAdapter adapter;
    private Unbinder unbinder;
    private ApiClient client ;
    private MoviesFromJSONExtractor moviesExtractor;

    int retryCount = 0;
    private View rootView;

    private int moviesToLoad = 1; //anything more than 0 works when starting up
    private boolean loading = true;
    /**
     * Static, so every instance of this class shares one flag holding the last visibility hint
     * given to any of them.
     */
    public static boolean visibleFragment;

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
        // Clears the bound views. Unbinding the same binder a second time throws
        // IllegalStateException.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        context=getActivity();
        unbinder = ButterKnife.bind(PCPLayerGermanyMagazineFragment.this, rootView);
        // The spinner belongs to the parent MagazinesFragment. It is hidden again when a response
        // parses without a JSONException, or fails.
        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);
        client = new ApiClient();
        // The no-internet view is toggled only here, when the view is created. The request below
        // is sent either way.
        if (!NetworkHelper.isNetworkAvailable(getActivity()))
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);

        moviesExtractor = new MoviesFromJSONExtractor();
        // Paging fires only while the last page held items and only while scrolling down. The
        // loading flag allows one request at a time until onSuccess or onFailure sets it back.
        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (moviesToLoad > 0 && dy > 0) { // 0 means that there is no more pages we need to request
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // True once the last item is on screen. For example, 5 children visible
                        // from position 15 of 20 items gives 20 >= 20.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            loading = false;
                            client.getMagazineData(PCPLayerGermanyMagazineFragment.this, "pcplayer_germany");
                        }
                    }
                }
            }
        });
        // layoutManager and adapter exist only after this call, which also sends the
        // "pcplayer_germany" request.
        restartAdapter();
        return rootView;
    }

    /**
     * Creates a fresh adapter, dropping every item already shown, and requests the magazine again.
     * Later responses are appended to this adapter.
     */
    public void restartAdapter() {
        //noinspection ConstantConditions
        layoutManager = new LinearLayoutManager(context);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);// number of columns is 3 here
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // returns the number of columns taken up by an item in the RecyclerView
            // possible values 1 ... spanCount
            @Override
            public int getSpanSize(int position) {
                return position % 13 == 12 && position > 0? 3:1;
            }
        });

        moviesList.setLayoutManager(layoutManager); // use without header
        moviesList.setItemAnimator(new DefaultItemAnimator());

        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);
        client.getMagazineData(this, "pcplayer_germany");
    }

    /**
     * No arguments are set. The magazine key is fixed inside this class.
     */
    public static Fragment newInstance() {
        return new PCPLayerGermanyMagazineFragment();
    }

    public static PCPLayerGermanyMagazineFragment getInstance(){
        return currentInstance;
    }

    /**
     * Paging is re-enabled before parsing, so a response that fails to parse still lets the next
     * scroll try again.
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

    @Override
    public void onFailure(Exception e) {
        // The paging gate is reset and the spinner hidden.
        loading = true;
        MagazinesFragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    /**
     * Appends every parsed item to the adapter. The page size is kept in moviesToLoad, so an empty
     * page leaves it at 0, which stops the scroll listener.
     */
    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> currentPageMovies = moviesExtractor.parse(response);
        moviesToLoad = currentPageMovies.size();
        for (Movie movie: currentPageMovies){

            adapter.add(movie);
            // Runs after each add, so a page of n items triggers n full rebinds.
            adapter.notifyDataSetChanged();
        }

        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
            if (++retryCount < 3) {
                client.getMagazineData(PCPLayerGermanyMagazineFragment.this, "pcplayer_germany");
            }else{
                if (adapter.getItemCount() == 0)
                    noResultsView.setVisibility(View.VISIBLE);
                else
                    noResultsView.setVisibility(View.GONE);
            }
        }

        // Reached for an empty page too, but skipped when parse throws JSONException.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }

}
