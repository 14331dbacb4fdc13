/*
 * Connects the two @BindView fields of AustraliaCommodoreMagazineFragment to views found by id
 * under the inflated layout, and clears them again. The constructor looks up and casts each view;
 * unbind nulls both fields and its own target reference.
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

public class AustraliaCommodoreMagazineFragment_ViewBinding implements Unbinder {
  private AustraliaCommodoreMagazineFragment target;

  @UiThread
  public AustraliaCommodoreMagazineFragment_ViewBinding(AustraliaCommodoreMagazineFragment target,
      View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AustraliaCommodoreMagazineFragment target = this.target;
    // The target reference doubles as the bound state: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
