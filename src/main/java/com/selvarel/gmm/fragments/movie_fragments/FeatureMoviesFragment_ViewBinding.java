/*
 * Connects FeatureMoviesFragment to its layout. The constructor looks up moviesList and
 * noResultsView in the inflated view and fails if either is missing or of another type. unbind
 * clears both fields.
 */
package com.selvarel.gmm.fragments.movie_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class FeatureMoviesFragment_ViewBinding implements Unbinder {
  private FeatureMoviesFragment target;

  public FeatureMoviesFragment_ViewBinding(FeatureMoviesFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeatureMoviesFragment target = this.target;
    // A second unbind throws here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
