/*
 * Binds and releases the two @BindView fields of MicroComputingMagazineFragment. The constructor
 * finds the RecyclerView and the LinearLayout by id in the inflated layout and assigns them. The
 * lookup fails if either is missing or has another type. unbind drops the target and nulls both
 * fields, so the fragment holds no views after onDestroyView.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class MicroComputingMagazineFragment_ViewBinding implements Unbinder {
    /**
     * Stays set from construction until the first unbind. The null check on it makes a second
     * unbind throw IllegalStateException.
     */
    private MicroComputingMagazineFragment target;

    @UiThread
    public MicroComputingMagazineFragment_ViewBinding(MicroComputingMagazineFragment target,
                                                      View source) {
        this.target = target;

        target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
        target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MicroComputingMagazineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moviesList = null;
        target.noResultsView = null;
    }
}
