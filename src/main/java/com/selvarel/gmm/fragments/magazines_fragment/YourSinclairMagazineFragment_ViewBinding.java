/*
 * Fills the fragment's list and no-results fields with views looked up in the given root view, and
 * clears them again on unbind. The constructor runs first, and unbind may run only once for each
 * binding.
 */
package com.selvarel.gmm.fragments.magazines_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvarel.gmm.R;

public class YourSinclairMagazineFragment_ViewBinding implements Unbinder {
    private YourSinclairMagazineFragment target;

    public YourSinclairMagazineFragment_ViewBinding(YourSinclairMagazineFragment target, View source) {
        this.target = target;

        target.moviesList = Utils.findRequiredViewAsType(source, R.id.moviesList, "field 'moviesList'", RecyclerView.class);
        target.noResultsView = Utils.findRequiredViewAsType(source, R.id.noResultsView, "field 'noResultsView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        YourSinclairMagazineFragment target = this.target;
        // target is set to null on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears both bound fields so the fragment no longer points at these views.
        target.moviesList = null;
        target.noResultsView = null;
    }
}
