/*
 * Wires IO2MagazineFragment to its layout. The constructor finds moviesList and noResultsView in
 * the inflated view and assigns them to the fragment, and it fails if either is absent or has the
 * wrong type. unbind sets both fields to null, and calling it twice throws IllegalStateException
 * because the first call clears target.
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

public class IO2MagazineFragment_ViewBinding implements Unbinder {
  private IO2MagazineFragment target;

  @UiThread
  public IO2MagazineFragment_ViewBinding(IO2MagazineFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IO2MagazineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
