/*
 * Looks up the fragment's two bound views in the inflated layout, assigns them to its fields, and
 * sets them to null again on unbind.
 */
package com.selvarel.gmm.fragments.books_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class NapoleonBooksFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind so that a repeated unbind can be detected.
   */
  private NapoleonBooksFragment target;

  public NapoleonBooksFragment_ViewBinding(NapoleonBooksFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    NapoleonBooksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
