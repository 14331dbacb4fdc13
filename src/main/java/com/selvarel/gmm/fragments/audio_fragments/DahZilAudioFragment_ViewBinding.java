/*
 * ButterKnife binding for DahZilAudioFragment: the constructor looks up moviesList and
 * noResultsView in the inflated view and assigns them to the fragment's package-private fields,
 * and unbind sets them back to null.
 */
package com.selvarel.gmm.fragments.audio_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class DahZilAudioFragment_ViewBinding implements Unbinder {
  private DahZilAudioFragment target;

  public DahZilAudioFragment_ViewBinding(DahZilAudioFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view has another type.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DahZilAudioFragment target = this.target;
    // Target is nulled first, so a second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
