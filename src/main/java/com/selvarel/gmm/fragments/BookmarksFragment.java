/*
 * Shows the stored bookmarked movies in a vertical list. onCreateView inflates the layout, binds
 * views, shows or hides the no-internet panel, and then restartAdapter attaches a fresh adapter
 * and fills it from the bookmarks held in preferences. A static currentInstance and a static
 * visibility flag let other code reach the live fragment and its last visibility hint. Both are
 * shared by every instance of the class.
 */
package com.selvarel.gmm.fragments;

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
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.NetworkHelper;
import com.selvarel.gmm.utils.preferences.BookmarkPreferences;

public class BookmarksFragment extends BaseFragment {
    private static final String TAG = "ExerciseImageFragment";

    private Context context;
    private View rootView;

    private ApiClient client;
    private LinearLayoutManager layoutManager;
    private MoviesAdapter adapter;

    private MoviesFromJSONExtractor moviesExtractor;

    private int moviesToLoad = 1;

    private boolean loading = true;

    /**
     * Set in onCreate, onResume and onPause and cleared in onDestroy, so getInstance returns null
     * before the first create and after destruction. With two instances, it holds whichever ran a
     * callback last, and destroying either one clears it.
     */
    static BookmarksFragment currentInstance;

    /**
     * Static, so it holds the last hint given to any instance rather than one per instance.
     */
    public static boolean visibleFragment;
    private Unbinder unbinder;

    @BindView(R.id.moviesList)
    RecyclerView moviesList;

    @BindView(R.id.noResultsView)
    LinearLayout noResultsView;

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
        // Nulls moviesList and noResultsView, so restartAdapter must not run again until
        // onCreateView binds a new view. A second unbind without a new bind throws.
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

    public BookmarksFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_list_layout, container, false);

        context = getActivity();
        unbinder = ButterKnife.bind(this,rootView);
        client = new ApiClient();

        // The panel reflects the connection state at view creation only; nothing in this class
        // updates it later.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        }

        restartAdapter();

        return rootView;
    }

    /**
     * Uses moviesList, so call it only while views are bound, after onCreateView and before
     * onDestroyView. Each call builds a new adapter and reloads every bookmark into it, so
     * repeated calls replace the list instead of appending to it.
     */
    public void restartAdapter() {
        layoutManager = new LinearLayoutManager(context);
        GridLayoutManager layoutManagerTabTwo = new GridLayoutManager(context, 3);

        layoutManagerTabTwo.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                if (position % 13 == 12 && position > 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        moviesList.setLayoutManager(layoutManager);

        moviesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoviesAdapter( getActivity());
        moviesList.setAdapter(adapter);

        extractMoviesFromResponse();
    }

    public static Fragment newInstance() {
        return new BookmarksFragment();
    }

    public static BookmarksFragment getInstance() {
        return currentInstance;
    }

    /**
     * Adds nothing when the stored bookmarks, their list, or the list's contents are missing or
     * empty. Otherwise it adds each movie in stored order; for example, three bookmarks give three
     * add calls, each followed by a full refresh.
     */
    private void extractMoviesFromResponse() {
        if (BookmarkPreferences.getBookmarks(getActivity()) != null && BookmarkPreferences.getBookmarks(getActivity()).movieArrayList != null &&
                BookmarkPreferences.getBookmarks(getActivity()).movieArrayList.size() > 0 ) {
            for (Movie movie : BookmarkPreferences.getBookmarks(getActivity()).movieArrayList) {
                adapter.add(movie);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
