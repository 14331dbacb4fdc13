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

/**
 * Lists items returned by the ApiClient in a RecyclerView and receives each reply through the
 * ResponseCallback methods below.
 */
public class MediaHistoryAudioFragment extends BaseFragment implements ApiClient.ResponseCallback {
    private static final String TAG = "ExerciseImageFragment";

    /**
     * Static handle on the latest created or resumed instance, read through getInstance(); cleared
     * in onDestroy, so callers can get null.
     */
    static  MediaHistoryAudioFragment currentInstance = null;
    /**
     * Static, so this one flag is shared by every instance of the class.
     */
    public static boolean visibleFragment=false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleFragment = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance=null;
    }

    /**
     * Must run once for each bind in onCreateView, because the binding's unbind() throws if it is
     * called a second time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance=this;
    }

    @Override
    public void onResume() {
        super.onResume();
        currentInstance=this;
    }

    @Override
    public void onPause() {
        super.onPause();
        currentInstance=this;
    }

    public boolean isFragmentVisible(){
        return visibleFragment;
    }

    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

    private ProgressBar progressBar;
     private Context context;
     private ApiClient client;
     private MoviesFromJSONExtractor moviesExtractor;
     /**
      * Size of the last parsed reply; an empty reply (0) stops scrolling from requesting more.
      */
     private int moviesToLoad = 1;
     /**
      * True means no paged request is outstanding; cleared before a paged call and set again in
      * onSuccess and onFailure.
      */
     private boolean loading = true;
     private MoviesAdapter adapter;
     private LinearLayoutManager layoutManager;
     private Unbinder unbinder;
     private View rootView;
    int retryCount = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.global_list_audio_layout, container, false);

        context = getActivity();

        // Assigns moviesList and noResultsView, so it has to come before any use of those fields
        // below.
        unbinder = ButterKnife.bind(this, rootView);

        progressBar = rootView.findViewById(R.id.progressBarLoader);
        progressBar.setVisibility(View.VISIBLE);

        client=new ApiClient();

        // The banner is set only once here; the request below is sent whether or not a network is
        // available.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }


        moviesExtractor=new MoviesFromJSONExtractor();

        // setting up our OnScrollListener
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stays idle once the last parsed reply held no items.
                if (moviesToLoad == 0) return;

                if (dy > 0) { //check for scroll down
                    // Example: 10 children shown from position 40 of 50 items gives 40 + 10 >= 50,
                    // so the end is reached and one paged request is sent.
                    int totalItemCount = layoutManager.getItemCount();
                    int visibleItemCount = layoutManager.getChildCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // only load more data when no request is running and the end of the list is reached
                    if (loading && (visibleItemCount + firstVisibleItemPosition >= totalItemCount)) {
                        // Cleared before the call so further scroll events cannot send a second
                        // request until a reply arrives.
                        loading = false;
                        client.getMagazineData(MediaHistoryAudioFragment.this,"mediahistory"); // make API call in the client
                    }
                }
            }
        };
        // assign our onScrollListener to the RecyclerView
        moviesList.addOnScrollListener(onScrollListener);

        restartAdapter();

        return rootView;
    }



    /**
     * Replaces the adapter with an empty one, dropping every item shown so far, and requests the
     * first page again. The layoutManager set here is the one the scroll listener reads.
     */
    public void restartAdapter() {
        // Get a RecyclerView.LayoutManager = arrange the components of the Layout
        layoutManager = new LinearLayoutManager(context);

        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch(position % 13){
                    case 12 :
                        if(position>0) return 3; else return 1;
                    default: return 1;
                }
            }
        });

        //assign the LayoutManager to the RecyclerView
        moviesList.setLayoutManager(layoutManager);

        // configuring the ItemAnimator for the RecyclerView
        moviesList.setItemAnimator(new DefaultItemAnimator());

        //instantiate the RecyclerView adapter with empty data
        adapter = new MoviesAdapter(getActivity());
        moviesList.setAdapter(adapter);

        // request the data for the new adapter
        client.getMagazineData(this,"mediahistory");
    }


    public static Fragment newInstance() {
        return new MediaHistoryAudioFragment();
    }

    /**
     * Returns null before any instance is created and after the current one is destroyed.
     */
    public static MediaHistoryAudioFragment getInstance() {
        return currentInstance;
    }

    @Override
    public void onSuccess(String response) {
        // Reset before parsing so a malformed reply cannot leave paging blocked.
        loading = true;

        // let's extract our movies from the payload
        try {
            extractMoviesFromResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // Reset so a later scroll can try again; the progress bar is hidden and the list left as it
        // was.
        loading = true;
        progressBar.setVisibility(View.GONE);
        exception.printStackTrace();
    }

    /**
     * Appends each parsed item to the current adapter in reply order.
     */
    private void extractMoviesFromResponse(String response) throws JSONException {
        ArrayList<Movie> movies = moviesExtractor.parse(response);
        // An empty reply stores 0 here, which stops paging in the scroll listener.
        moviesToLoad = movies.size();

        for (Movie m : movies) {
            adapter.add(m); // add the new movie into our datasource
            adapter.notifyDataSetChanged();
        }

        if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {

            if (++retryCount<3) {
                client.getMagazineData(this, "mediahistory");
            } else {

                if (adapter.getItemCount() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                } else {
                    noResultsView.setVisibility(View.GONE);

                }
            }
        }
        // Hidden after every parsed reply, including an empty one.
        progressBar.setVisibility(View.GONE);
    }

}
