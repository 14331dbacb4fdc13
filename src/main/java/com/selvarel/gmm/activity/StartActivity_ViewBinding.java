/*
 * Connects StartActivity's bound fields and click handlers to the views in its layout, and can
 * later undo that link. The constructor looks up each required view by id, casts it to the field
 * type and stores it on the target. Each of the five icons gets a listener that calls the matching
 * open method. unbind clears the target's fields and removes those listeners.
 */
package com.selvarel.gmm.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;
import com.selvarel.gmm.utils.CustomViewPager;

public class StartActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are active; unbind sets it to null.
   */
  private StartActivity target;

  /**
   * Kept so that unbind can remove the click listeners without looking the views up again.
   */
  private View magButtonView;
  private View homeView;
  private View audioView;
  private View booksView;
  private View rateView;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // Uses the window's decor view as the search root, so this constructor needs setContentView to
    // have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing or has the wrong type, this throws, and the quoted field name appears
    // in the error message.
    target.startViewPager = Utils.findRequiredViewAsType(source, R.id.globalViewPager, "field 'startViewPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.magButton, "field 'magButton' and method 'openMagazineTab'");
    target.magButton = Utils.castView(view, R.id.magButton, "field 'magButton'", ImageView.class);
    magButtonView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMagazineTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_iv, "field 'home_iv' and method 'openHomeTab'");
    target.home_iv = Utils.castView(view, R.id.home_iv, "field 'home_iv'", ImageView.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHomeTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_iv, "field 'audio_iv' and method 'openAudioTab'");
    target.audio_iv = Utils.castView(view, R.id.audio_iv, "field 'audio_iv'", ImageView.class);
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAudioTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.books_iv, "field 'books_iv' and method 'openBooksTab'");
    target.books_iv = Utils.castView(view, R.id.books_iv, "field 'books_iv'", ImageView.class);
    booksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBooksTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.rateIcon, "field 'rateIcon' and method 'openRate'");
    target.rateIcon = Utils.castView(view, R.id.rateIcon, "field 'rateIcon'", ImageView.class);
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRate();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    StartActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startViewPager = null;
    target.magButton = null;
    target.home_iv = null;
    target.audio_iv = null;
    target.books_iv = null;
    target.rateIcon = null;

    // Removing the listeners drops their references to the activity, and the nulled view fields
    // then release the views themselves.
    magButtonView.setOnClickListener(null);
    magButtonView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    booksView.setOnClickListener(null);
    booksView = null;
    rateView.setOnClickListener(null);
    rateView = null;
  }
}
