/*
 * Generated ButterKnife binding for UNCLibrariesAudioFragment: the constructor finds moviesList
 * and noResultsView in the inflated view and puts them on the fragment, and unbind returns both to
 * null.
 */
package com.selvarel.gmm.fragments.audio_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class UNCLibrariesAudioFragment_ViewBinding implements Unbinder {
  private UNCLibrariesAudioFragment target;

  public UNCLibrariesAudioFragment_ViewBinding(UNCLibrariesAudioFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UNCLibrariesAudioFragment target = this.target;
    // Target is nulled before the fields, so a repeat unbind throws instead of clearing them a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
