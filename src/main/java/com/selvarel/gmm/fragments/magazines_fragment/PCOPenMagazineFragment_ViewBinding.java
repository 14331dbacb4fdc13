/*
 * Copies the fragment's moviesList and noResultsView out of an inflated layout into its fields,
 * and clears them again in unbind. Each view is looked up through findRequiredViewAsType, with the
 * field name given as its description.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class PCOPenMagazineFragment_ViewBinding implements Unbinder {
  private PCOPenMagazineFragment target;

  @UiThread
  public PCOPenMagazineFragment_ViewBinding(PCOPenMagazineFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PCOPenMagazineFragment target = this.target;
    // A second unbind call throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
