/*
 * Lists book entries for a single fixed subject: each ApiClient reply is parsed by
 * MoviesFromJSONExtractor, and the resulting Movie items are appended to a MoviesAdapter.
 * onCreateView binds the views, shows the shared BooksFragment progress bar, builds the client and
 * extractor, adds a scroll listener, and only then calls restartAdapter, whose first request needs
 * that client. The listener reads the layout manager that restartAdapter sets. onSuccess and
 * onFailure both set loading again, which lets the next downward scroll fetch more.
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

public class LincolnBooksFragment extends BaseFragment implements ApiClient.ResponseCallback {

	@BindView(R.id.moviesList)
	RecyclerView moviesList;
	@BindView(R.id.noResultsView)
	LinearLayout noResultsView;

	private static final String TAG = "ExerciseImageFragment";
	private View rootView;
	private Unbinder unbinder;
	private LinearLayoutManager layoutManager;
	private ApiClient client;
	private MoviesFromJSONExtractor moviesExtractor;
	private MoviesAdapter adapter;
	private Context context;
	/**
	 * Size of the last parsed reply; the initial 1 keeps scroll loading enabled until a reply
	 * reports zero items.
	 */
	private int moviesToLoad = 1;
	/**
	 * False only between a scroll-triggered request and its reply, which keeps scrolling from
	 * sending overlapping requests.
	 */
	private boolean loading = true;
	/**
	 * Incremented for each empty reply while fewer than 20 items are listed; it is never reset
	 * during this instance's life.
	 */
	int retryCount = 0;
	/**
	 * Static and shared across every instance of this class, holding the last value given to
	 * setUserVisibleHint.
	 */
	public static boolean visibleFragment;

	/**
	 * Set by onCreate, onResume and onPause, and set to null by onDestroy.
	 */
	static LincolnBooksFragment currentInstance;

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
		// After this, moviesList and noResultsView are null, and a late reply sees noResultsView
		// null and skips its retry logic.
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.global_list_layout, container, false);
		context = getActivity();
		unbinder = ButterKnife.bind(this, rootView);
		// Hidden again after a response parses without a JSON error, or after a failure.
		BooksFragment.progressBar.setVisibility(View.VISIBLE);

		client = new ApiClient();

		// Affects only the banner; the first request is still sent by restartAdapter.
		if (!NetworkHelper.isNetworkAvailable(getActivity())) rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.VISIBLE);
		else rootView.findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);

		moviesExtractor = new MoviesFromJSONExtractor();

		moviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// More data is requested only while scrolling down, and only while the last parsed response
				// held items.
				if (moviesToLoad == 0 || dy <= 0) return;

				// Example: 4 rows visible starting at position 26 of 30 gives 4 + 26 >= 30, which
				// triggers the next request.
				int visibleItemCount = layoutManager.getChildCount();
				int totalItemCount = layoutManager.getItemCount();
				int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

				if (loading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
					loading = false;
					client.getBooksData(LincolnBooksFragment.this, "cdl", "Lincoln Abraham 1809-1865");
				}
			}
		});

		restartAdapter();
		return rootView;
	}

	/**
	 * Replaces the list's layout manager and adapter with new ones, so earlier items disappear,
	 * and then asks the client for the first batch.
	 */
	public void restartAdapter() {
		layoutManager = new LinearLayoutManager(context);
		GridLayoutManager manager = new GridLayoutManager(context, 3);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return (position % 13 == 12 && position > 0) ? 3 : 1;
			}
		});
		moviesList.setLayoutManager(layoutManager);
		moviesList.setItemAnimator(new DefaultItemAnimator());
		adapter = new MoviesAdapter(getActivity());
		moviesList.setAdapter(adapter);

		client.getBooksData(this, "cdl", "Lincoln Abraham 1809-1865");
	}

	public static Fragment newInstance() {
		return new LincolnBooksFragment();
	}

	/**
	 * Null before onCreate has run or after onDestroy.
	 */
	public static LincolnBooksFragment getInstance() {
		return currentInstance;
	}

	@Override
	public void onSuccess(String response) {
		// Set before parsing so that a reply that fails to parse, whose error is only printed,
		// does not block later scroll loads.
		loading = true;
		try {
			extractMoviesFromResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Exception exception) {
		loading = true;
		// No retry follows a failure; the list keeps its current items.
		BooksFragment.progressBar.setVisibility(View.GONE);
		exception.printStackTrace();
	}

	private void extractMoviesFromResponse(String response) throws JSONException {
		ArrayList<Movie> movies = moviesExtractor.parse(response);
		// Zero here stops loading more on scroll.
		moviesToLoad = movies.size();
		for (Movie movie : movies) {
			adapter.add(movie);
			adapter.notifyDataSetChanged();
		}

		// Example with nothing listed yet: empty replies one and two bring retryCount to 1 and 2
		// and each sends a new request; reply three brings it to 3 and shows noResultsView, or
		// hides it if the adapter already holds items.
		if (moviesToLoad == 0 && adapter.getItemCount() < 20 && noResultsView != null) {
			retryCount++;
			if (retryCount < 3) client.getBooksData(this, "cdl", "Lincoln Abraham 1809-1865");
			else if(adapter.getItemCount() == 0) noResultsView.setVisibility(View.VISIBLE);
			else noResultsView.setVisibility(View.GONE);
		}
		BooksFragment.progressBar.setVisibility(View.GONE);
	}

}
