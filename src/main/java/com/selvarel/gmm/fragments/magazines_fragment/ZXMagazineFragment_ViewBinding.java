/*
 * Assigns ZXMagazineFragment's two bound view fields from an inflated view and nulls them again on
 * unbind.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class ZXMagazineFragment_ViewBinding implements Unbinder {
  private ZXMagazineFragment target;

  public ZXMagazineFragment_ViewBinding(ZXMagazineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ZXMagazineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above and throws rather than nulling twice.
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
