/*
 * Assigns Cartoon2MoviesFragment's moviesList and noResultsView from views found by id under the
 * source view when the fragment calls ButterKnife.bind. unbind nulls both fields and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.selvarel.gmm.fragments.movie_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class Cartoon2MoviesFragment_ViewBinding implements Unbinder {
  private Cartoon2MoviesFragment target;

  @UiThread
  public Cartoon2MoviesFragment_ViewBinding(Cartoon2MoviesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Cartoon2MoviesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
