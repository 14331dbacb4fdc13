/*
 * Binds and releases AudioFragment's view fields in ButterKnife's generated style. The constructor
 * looks up each id under source and casts it to the field's type, and unbind nulls those same
 * fields. The instance can be unbound once, after which it holds no reference to the fragment.
 */
package com.selvarel.gmm.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.selvarel.gmm.R;
import com.selvarel.gmm.utils.CustomViewPager;

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  public AudioFragment_ViewBinding(AudioFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so the inflated tree must contain all ten views.
    target.globalViewPager = Utils.findRequiredViewAsType(source, R.id.globalViewPager, "field 'globalViewPager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'tabLayout'", TabLayout.class);
    target.miniMediaPlayerLayout = Utils.findRequiredViewAsType(source, R.id.miniPlayerLayout, "field 'miniMediaPlayerLayout'", RelativeLayout.class);
    target.songTv = Utils.findRequiredViewAsType(source, R.id.sontTv, "field 'songTv'", TextView.class);
    target.bttn = Utils.findRequiredViewAsType(source, R.id.bttn, "field 'bttn'", Button.class);
    target.forward = Utils.findRequiredViewAsType(source, R.id.forward, "field 'forward'", Button.class);
    target.rewind = Utils.findRequiredViewAsType(source, R.id.rewind, "field 'rewind'", Button.class);
    target.closeMiniPlayer = Utils.findRequiredViewAsType(source, R.id.closeMiniPlayer, "field 'closeMiniPlayer'", ImageView.class);
    target.progressMiniPlayer = Utils.findRequiredViewAsType(source, R.id.progressMiniPlayer, "field 'progressMiniPlayer'", ProgressBar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView1, "field 'mVideoView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    AudioFragment target = this.target;
    // A second call throws, so each binding must be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in AudioFragment that touches these views must check for null, as
    // stopMiniPlayer does.
    target.globalViewPager = null;
    target.tabLayout = null;
    target.miniMediaPlayerLayout = null;
    target.songTv = null;
    target.bttn = null;
    target.forward = null;
    target.rewind = null;
    target.closeMiniPlayer = null;
    target.progressMiniPlayer = null;
    target.mVideoView = null;
  }
}
