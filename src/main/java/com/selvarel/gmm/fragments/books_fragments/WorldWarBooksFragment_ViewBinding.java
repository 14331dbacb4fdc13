/*
 * Copies two views from a root view into the fragment's matching fields and clears them to null on
 * unbind, which may run only once per binding.
 */
package com.selvarel.gmm.fragments.books_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class WorldWarBooksFragment_ViewBinding implements Unbinder {
  private WorldWarBooksFragment target;

  public WorldWarBooksFragment_ViewBinding(WorldWarBooksFragment target, View source) {
    this.target = target;

    // The lookup fails if the id is absent or the view is of another type; the quoted name appears
    // in that error.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WorldWarBooksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target set to null, any repeated unbind call throws at the check above.
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
