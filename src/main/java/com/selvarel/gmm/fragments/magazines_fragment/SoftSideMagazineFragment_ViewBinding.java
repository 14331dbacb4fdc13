/*
 * Binds a SoftSideMagazineFragment's moviesList and noResultsView to views in the inflated layout,
 * found by id when the object is constructed. unbind sets both fields back to null. A second
 * unbind throws IllegalStateException, because the stored target is already null by then.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class SoftSideMagazineFragment_ViewBinding implements Unbinder {
  private SoftSideMagazineFragment target;

  public SoftSideMagazineFragment_ViewBinding(SoftSideMagazineFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SoftSideMagazineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
