/*
 * Connects the fragment's moviesList and noResultsView fields to views of the inflated layout. The
 * constructor, reached through ButterKnife.bind in onCreateView, finds each view by id and casts
 * it; unbind, called from onDestroyView, sets both fields back to null.
 */
package com.selvarel.gmm.fragments.audio_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class GeorgeBloodAudioFragment_ViewBinding implements Unbinder {
  private GeorgeBloodAudioFragment target;

  public GeorgeBloodAudioFragment_ViewBinding(GeorgeBloodAudioFragment target, View source) {
    this.target = target;

    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GeorgeBloodAudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw.
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
