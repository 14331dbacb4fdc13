/*
 * Fills the fragment's moviesList and noResultsView from the inflated layout by id and clears them
 * on unbind; ButterKnife.bind in the fragment returns this object as its Unbinder.
 */
package com.selvarel.gmm.fragments.books_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class ChildrenBooksFragment_ViewBinding implements Unbinder {
  private ChildrenBooksFragment target;

  public ChildrenBooksFragment_ViewBinding(ChildrenBooksFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChildrenBooksFragment target = this.target;
    // Nulling target below makes any second unbind fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
