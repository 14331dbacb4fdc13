/*
 * Binds BookmarkFragment's pager and tab layout from the inflated view and nulls both in unbind,
 * which throws if called a second time.
 */
package com.selvarel.gmm.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selvarel.gmm.R;
import com.selvarel.gmm.utils.CustomViewPager;

public class BookmarkFragment_ViewBinding implements Unbinder {
  private BookmarkFragment target;

  public BookmarkFragment_ViewBinding(BookmarkFragment target, View source) {
    this.target = target;

    target.globalViewPager = Utils.findRequiredViewAsType(source, R.id.globalViewPager, "field 'globalViewPager'", CustomViewPager.class);
    // Each lookup throws if the id is missing or the view has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    BookmarkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.globalViewPager = null;
    target.tabLayout = null;
  }
}
