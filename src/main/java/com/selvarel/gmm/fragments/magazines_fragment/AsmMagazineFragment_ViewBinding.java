/*
 * Fills AsmMagazineFragment's list and empty-view fields from the inflated layout and clears them
 * again on unbind.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class AsmMagazineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this marks the binding as already released.
   */
  private AsmMagazineFragment target;

  public AsmMagazineFragment_ViewBinding(AsmMagazineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the view or it has another type.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AsmMagazineFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
