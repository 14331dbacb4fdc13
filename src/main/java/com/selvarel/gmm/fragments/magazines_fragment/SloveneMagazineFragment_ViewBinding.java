/*
 * Binds and releases the fragment's two view fields: the constructor looks up moviesList and
 * noResultsView in the inflated view by id and type, and unbind nulls them.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class SloveneMagazineFragment_ViewBinding implements Unbinder {
  private SloveneMagazineFragment target;

  public SloveneMagazineFragment_ViewBinding(SloveneMagazineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or if the view has another type.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SloveneMagazineFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
