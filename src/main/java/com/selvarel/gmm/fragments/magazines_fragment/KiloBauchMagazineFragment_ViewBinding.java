/*
 * Sets a KiloBauchMagazineFragment's moviesList and noResultsView to views found by ID under the
 * given root, and unbind sets them back to null. Both lookups are required, so a layout lacking
 * either ID fails at bind time. unbind may run only once because the first call clears target.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class KiloBauchMagazineFragment_ViewBinding implements Unbinder {
  private KiloBauchMagazineFragment target;

  public KiloBauchMagazineFragment_ViewBinding(KiloBauchMagazineFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);

  }

  @Override
  public void unbind() {
    KiloBauchMagazineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;

  }
}
