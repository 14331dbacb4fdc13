/*
 * Wires HomeMoviesFragment to its layout. The constructor resolves moviesList and noResultsView
 * from the given view and fails if either is absent or of another type. unbind sets both back to
 * null.
 */
package com.selvarel.gmm.fragments.movie_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class HomeMoviesFragment_ViewBinding implements Unbinder {
  private HomeMoviesFragment target;

  public HomeMoviesFragment_ViewBinding(HomeMoviesFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeMoviesFragment target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
