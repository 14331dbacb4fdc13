/*
 * Finds the fragment's list and empty-state views in its root view and later clears them.
 * ButterKnife.bind locates this class by the fragment's class name, and the fragment stores it as
 * its Unbinder. The lookup throws when either id is absent or has the wrong view type.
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

public class PopularMagazineFragment_ViewBinding implements Unbinder {
  private PopularMagazineFragment target;

  @UiThread
  public PopularMagazineFragment_ViewBinding(PopularMagazineFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularMagazineFragment target = this.target;
    // Calling unbind twice throws, so onDestroyView may run only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
