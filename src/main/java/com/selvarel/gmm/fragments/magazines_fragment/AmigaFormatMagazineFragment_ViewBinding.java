/*
 * Fills and clears the two view fields of AmigaFormatMagazineFragment. The constructor looks each
 * view up by id in the inflated layout, and unbind sets both fields back to null.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class AmigaFormatMagazineFragment_ViewBinding implements Unbinder {
  private AmigaFormatMagazineFragment target;

  public AmigaFormatMagazineFragment_ViewBinding(AmigaFormatMagazineFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted text names the field in
    // that error.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AmigaFormatMagazineFragment target = this.target;
    // A second unbind on the same object throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
