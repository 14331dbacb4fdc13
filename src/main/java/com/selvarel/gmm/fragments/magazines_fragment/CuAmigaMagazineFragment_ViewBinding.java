/*
 * ButterKnife binding for CuAmigaMagazineFragment. The constructor looks up moviesList and
 * noResultsView in the inflated view and assigns them, and unbind clears them again.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class CuAmigaMagazineFragment_ViewBinding implements Unbinder {
  private CuAmigaMagazineFragment target;

  public CuAmigaMagazineFragment_ViewBinding(CuAmigaMagazineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must hold both ids.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CuAmigaMagazineFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
