/*
 * Binds AmigaComputingMagazineFragment's moviesList and noResultsView fields to views found under
 * the given root, and clears them again on unbind. Butter Knife's findRequiredViewAsType throws if
 * either view is missing or has the wrong type.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class AmigaComputingMagazineFragment_ViewBinding implements Unbinder {
    private AmigaComputingMagazineFragment target;

    public AmigaComputingMagazineFragment_ViewBinding(AmigaComputingMagazineFragment target, View source) {
        this.target = target;

        target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
        target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AmigaComputingMagazineFragment target = this.target;
        // The first unbind nulls target, so any later call on this binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moviesList = null;
        target.noResultsView = null;
    }
}
