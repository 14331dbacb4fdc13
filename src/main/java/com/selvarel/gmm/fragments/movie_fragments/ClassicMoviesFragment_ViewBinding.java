/*
 * Assigns the fragment's moviesList and noResultsView fields from views found by id in the
 * inflated layout, and sets them back to null on unbind.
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

public class ClassicMoviesFragment_ViewBinding implements Unbinder {
  private ClassicMoviesFragment target;

  @UiThread
  public ClassicMoviesFragment_ViewBinding(ClassicMoviesFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassicMoviesFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
