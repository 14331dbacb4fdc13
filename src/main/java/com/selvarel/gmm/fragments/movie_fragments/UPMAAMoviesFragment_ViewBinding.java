/*
 * Binds the fragment's two view fields from the inflated layout and clears them again.
 * findRequiredViewAsType looks each id up under source and casts it, and the quoted field name is
 * used in its error message. unbind works once: it drops the target first, so a second call throws
 * IllegalStateException.
 */
package com.selvarel.gmm.fragments.movie_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class UPMAAMoviesFragment_ViewBinding implements Unbinder {
  private UPMAAMoviesFragment target;

  public UPMAAMoviesFragment_ViewBinding(UPMAAMoviesFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UPMAAMoviesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
