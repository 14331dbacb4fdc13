/*
 * Adds nothing to ViewPager; the two constructors cover creation from code and inflation from a
 * layout with its attributes.
 */
package com.selvarel.gmm.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager the layouts use.
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
