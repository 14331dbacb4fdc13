/*
 * Binds HorrorMoviesFragment's moviesList and noResultsView from the inflated layout in the
 * constructor, failing if either is missing or of another type. unbind nulls both and the stored
 * target.
 */
package com.selvarel.gmm.fragments.movie_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class HorrorMoviesFragment_ViewBinding implements Unbinder {
  private HorrorMoviesFragment target;

  public HorrorMoviesFragment_ViewBinding(HorrorMoviesFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HorrorMoviesFragment target = this.target;
    // Calling unbind again throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
