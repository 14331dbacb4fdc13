/*
 * Connects GabooraAudioFragment's two @BindView fields to views in its inflated layout and later
 * releases them. The constructor looks the views up by id. unbind, called from the fragment's
 * onDestroyView, nulls both fields and this binder's target.
 */
package com.selvarel.gmm.fragments.audio_fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class GabooraAudioFragment_ViewBinding implements Unbinder {
  private GabooraAudioFragment target;

  @UiThread
  public GabooraAudioFragment_ViewBinding(GabooraAudioFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the message names the quoted
    // field.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GabooraAudioFragment target = this.target;
    // A repeated unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
