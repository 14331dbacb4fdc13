/*
 * Connects TelevisionMoviesFragment to its inflated layout: the constructor looks up moviesList
 * and noResultsView by id in the given root view and stores them in the fragment's fields, and
 * unbind later sets both fields back to null.
 */
package com.selvarel.gmm.fragments.movie_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class TelevisionMoviesFragment_ViewBinding implements Unbinder {
  private TelevisionMoviesFragment target;

  public TelevisionMoviesFragment_ViewBinding(TelevisionMoviesFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TelevisionMoviesFragment target = this.target;
    // A repeated unbind call finds target already null and throws, so each binding is released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
