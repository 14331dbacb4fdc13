/*
 * Finds a BooksFragment's pager and tab strip in its inflated root, assigns them to its fields,
 * and clears those fields on unbind.
 */
package com.selvarel.gmm.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selvarel.gmm.R;
import com.selvarel.gmm.utils.CustomViewPager;

public class BooksFragment_ViewBinding implements Unbinder {
  private BooksFragment target;

  public BooksFragment_ViewBinding(BooksFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is of another type.
    target.globalViewPager = Utils.findRequiredViewAsType(source, R.id.globalViewPager, "field 'globalViewPager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    BooksFragment target = this.target;
    // Allows a single unbind per binding; a repeat throws. Nulling the fields lets the destroyed
    // views be freed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.globalViewPager = null;
    target.tabLayout = null;
  }
}
