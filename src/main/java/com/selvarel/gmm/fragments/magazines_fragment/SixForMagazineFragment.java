/*
 * Shows a paged list of magazine items in a vertical RecyclerView, fetched through ApiClient with
 * one fixed key. onCreateView binds the views, creates the client and the extractor, and attaches
 * a scroll listener; restartAdapter then installs a fresh adapter and asks for the first page.
 * Each reply comes back through onSuccess or onFailure, where extractMoviesFromResponse appends
 * the parsed items, retries empty replies and hides the progress bar that MagazinesFragment owns.
 * The static currentInstance and visibleFragment are shared by every instance of this class.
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

@SuppressWarnings("DefaultFileTemplate")
public class SixForMagazineFragment extends BaseFragment implements ApiClient.ResponseCallback {


    private static final String TAG = "ExerciseImageFragment" ;

    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so getInstance returns null
     * before creation and after destruction.
     */
    static SixForMagazineFragment currentInstance;

    /**
     * Static, so all instances of this class share one flag, which holds the value from the latest
     * setUserVisibleHint call.
     */
    public static boolean visibleFragment = false;

    @BindView(R.id.moviesList)
    RecyclerView moviesList;

   @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    private View rootView;
    private Context context;


    private MoviesFromJSONExtractor moviesExtractor;

    private LinearLayoutManager layoutManager;
    private MoviesAdapter adapter;


    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound view
     * fields.
     */
    private Unbinder unbinder;

    /**
     * Size of the last parsed page. Scroll paging stops once a response has parsed to zero items.
     */
    private int moviesToLoad = 1;
    /**
     * Cleared just before the scroll listener sends a request, and set again in onSuccess and
     * onFailure, so a second scroll request waits for the reply.
     */
    private boolean loading = true;

    private ApiClient client;
    /**
     * Counts empty replies that arrive while fewer than 20 items are shown; with ++retryCount < 3,
     * the first two such replies refetch and the third stops retrying.
     */
    int retryCount = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            visibleFragment= true;
        }
        else {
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
        // After this, noResultsView is null, and extractMoviesFromResponse checks for that before
        // touching it if a reply arrives late.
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
        super.onPause(); currentInstance = this;
    }

    public boolean isFragmentVisible() {
        return visibleFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.global_list_layout, container, false);
        this.context = getActivity();
        // Fills the @BindView fields, so it must run before moviesList is used below.
        unbinder = ButterKnife.bind(this, rootView);

        MagazinesFragment.progressBar.setVisibility(View.VISIBLE);

        client = new ApiClient();
        // Only toggles the offline layout; restartAdapter sends the first request either way.
        if(!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        }
        else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        moviesExtractor = new MoviesFromJSONExtractor();


        moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // Reacts only to downward scrolls, and only while moviesToLoad is above 0.
                if (moviesToLoad == 0 || dy <= 0) {
                    return;
                }

                final int visibleItemCount = layoutManager.getChildCount();
                final int totalItemCount = layoutManager.getItemCount();
                final int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();


                // Near the end of the list: with 8 rows on screen and the first at position 12, 8
                // + 12 = 20 reaches a total of 20 items, so the next page is requested.
                if (loading && visibleItemCount + pastVisibleItems >= totalItemCount) {
                    loading = false;
                    client.getMagazineData(SixForMagazineFragment.this, "64er_magazine");
                }
            }
        });

        restartAdapter();

        return this.rootView;
    }

    public void restartAdapter() {
        // The scroll listener reads this field, so it uses whichever manager was set here last.
        layoutManager = new LinearLayoutManager(this.context);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Positions 12, 25, 38 and so on, each one less than a multiple of 13, span all
				// three columns; every other position takes one.
				return (position % 13 == 12 && position > 0)? 3 : 1 ;
			}
		});
        moviesList.setLayoutManager(layoutManager);
        moviesList.setItemAnimator(new DefaultItemAnimator());

        // A new adapter starts empty, so calling this method again reloads the list from the first
        // reply.
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        client.getMagazineData(this, "64er_magazine");
    }


    public static Fragment newInstance() {
        return new SixForMagazineFragment();
    }

    public static SixForMagazineFragment getInstance(){
        return currentInstance;
    }

    @Override
    public void onSuccess(String response) {
        // Set before parsing, so paging can resume even if the parse throws.
        loading = true;
        try {
            extractMoviesFromResponse(response);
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

    //parse response into the list of movies
    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> moviesList = moviesExtractor.parse(response);
        // Read by the scroll listener: a zero page size turns paging off.
        moviesToLoad = moviesList.size();


        for (Movie movie : moviesList) {
            adapter.add(movie);
            adapter.notifyDataSetChanged();
        }

        // An empty page with fewer than 20 items shown is fetched again; once retryCount reaches
        // 3, the empty view appears only if the adapter holds nothing. Because moviesToLoad is now
        // 0, the scroll listener stays idle until a later reply brings items.
        if(moviesToLoad==0 && adapter.getItemCount() < 20 && noResultsView != null) {
            if(++retryCount < 3) {
                client.getMagazineData(this, "64er_magazine");
            }
            else {
                if (adapter.getItemCount() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                }
            }
        }

        // Hidden even when a retry was just sent above.
        MagazinesFragment.progressBar.setVisibility(View.GONE);
    }


}
