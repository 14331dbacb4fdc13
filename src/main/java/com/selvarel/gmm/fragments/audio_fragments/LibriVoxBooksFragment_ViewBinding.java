/*
 * Fills the fragment's list and empty-result fields from an inflated view, then empties them again
 * on unbind. The constructor looks up each view by id and expected type and fails if one is
 * absent, so the layout must hold both.
 */
package com.selvarel.gmm.fragments.audio_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class LibriVoxBooksFragment_ViewBinding implements Unbinder {
  private LibriVoxBooksFragment target;

  public LibriVoxBooksFragment_ViewBinding(LibriVoxBooksFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LibriVoxBooksFragment target = this.target;
    // A second unbind throws here, because the first call already cleared target before nulling
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
