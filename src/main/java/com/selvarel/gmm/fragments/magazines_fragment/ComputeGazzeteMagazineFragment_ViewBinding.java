/*
 * Assigns the fragment's moviesList and noResultsView from views in the inflated layout, and
 * unbind sets them back to null. Because unbind drops its target on the first call, each binding
 * can be unbound only once.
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

public class ComputeGazzeteMagazineFragment_ViewBinding implements Unbinder {
  private ComputeGazzeteMagazineFragment target;

  @UiThread
  public ComputeGazzeteMagazineFragment_ViewBinding(
      ComputeGazzeteMagazineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // class.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComputeGazzeteMagazineFragment target = this.target;
    // Clearing the target first means a repeated call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
