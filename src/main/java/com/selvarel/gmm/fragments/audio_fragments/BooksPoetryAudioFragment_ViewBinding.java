/*
 * ButterKnife.bind in BooksPoetryAudioFragment.onCreateView creates this binder, which sets the
 * fragment's moviesList and noResultsView from the inflated audio layout; unbind, called from
 * onDestroyView, clears them.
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

public class BooksPoetryAudioFragment_ViewBinding implements Unbinder {
  private BooksPoetryAudioFragment target;

  @UiThread
  public BooksPoetryAudioFragment_ViewBinding(BooksPoetryAudioFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type; the quoted
    // field text appears in that error.
    target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BooksPoetryAudioFragment target = this.target;
    // The target is cleared before the fields, so a second call throws rather than nulling them
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviesList = null;
    target.noResultsView = null;
  }
}
