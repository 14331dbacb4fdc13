/*
 * Connects CrashMagazineFragment to its two views. The constructor finds moviesList and
 * noResultsView in the root view and stores them in the fragment's fields. unbind drops the
 * fragment reference and nulls both fields, so a repeated call throws IllegalStateException.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class CrashMagazineFragment_ViewBinding implements Unbinder {
  private CrashMagazineFragment target;

  public CrashMagazineFragment_ViewBinding(CrashMagazineFragment target, View source) {
    this.target = target;

    // Required lookups; the quoted text names the field in the error raised when the view is
    // missing or of another type.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CrashMagazineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
