/*
 * Finds the fragment's list and no-results views in an inflated layout and assigns them to its
 * fields, then nulls them again when unbind is called.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class RackMagazineFragment_ViewBinding implements Unbinder {
  private RackMagazineFragment target;

  public RackMagazineFragment_ViewBinding(RackMagazineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when either id is absent or has another view type, so the
    // layout must contain both views.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RackMagazineFragment target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
