package com.selvarel.gmm.fragments;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    /*
     * Whether swiping is allowed for this fragment.
     */
    public boolean isSwipeable() {
        // None of the fragments in this package override this default.
        return true;
    }

}
