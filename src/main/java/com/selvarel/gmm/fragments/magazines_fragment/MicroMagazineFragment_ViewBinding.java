/*
 * Binds moviesList and noResultsView from the inflated view into the fragment by id, and unbind
 * sets both fields back to null. findRequiredViewAsType throws if a view is missing or of another
 * type.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class MicroMagazineFragment_ViewBinding implements Unbinder {
  private MicroMagazineFragment target;

  public MicroMagazineFragment_ViewBinding(MicroMagazineFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MicroMagazineFragment target = this.target;
    // Once target is cleared, a repeated unbind throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
