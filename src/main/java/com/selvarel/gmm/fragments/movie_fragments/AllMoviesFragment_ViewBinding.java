/*
 * Fills AllMoviesFragment's two view fields from an inflated view and sets them back to null on
 * unbind.
 */
package com.selvarel.gmm.fragments.movie_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class AllMoviesFragment_ViewBinding implements Unbinder {
  private AllMoviesFragment target;

  public AllMoviesFragment_ViewBinding(AllMoviesFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from source or the view is not the expected class.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllMoviesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so calling unbind again throws at the check above.
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
