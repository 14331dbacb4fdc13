/*
 * Shows one text that is supplied when the fragment is created. newInstance stores the text in the
 * fragment's arguments under "desc", and onCreateView reads it back into the description view.
 * Like the sibling fragments, it publishes a static current instance and a static visibility flag.
 */
package com.selvarel.gmm.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvarel.gmm.R;

public class DescriptionFragment extends BaseFragment {
    private static final String TAG = "ExerciseImageFragment";

    private Context context;

    /**
     * Set in onCreate, refreshed in onResume and onPause, and cleared in onDestroy. With several
     * pages alive, it refers to whichever page ran a callback last.
     */
    static DescriptionFragment currentInstance;

    /**
     * Shared by all instances; it holds the last hint set on any of them.
     */
    public static boolean visibleFragment;

    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleFragment = isVisibleToUser;

    }

    public DescriptionFragment() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        currentInstance = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        currentInstance = this;
    }

    public boolean isFragmentVisible() {
        return visibleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.description_fragment_layout, container, false);
        context = getActivity();

        TextView descriptionTv = rootView.findViewById(R.id.descriptionTv);
        // Kept in the arguments, so each page and a restored fragment show their own text.
        String desc = getArguments().getString("desc");
        // A null text leaves the layout's own text in place.
        if (desc != null) {
            descriptionTv.setText(desc);
        }

        return rootView;
    }

    /**
     * The "desc" key must match the one onCreateView reads. onCreateView needs these arguments, so
     * create instances here rather than with the bare constructor.
     */
    public static Fragment newInstance(String description) {
        DescriptionFragment fragmentFirst = new DescriptionFragment();
        Bundle args = new Bundle();
        args.putString("desc", description);
        fragmentFirst.setArguments(args);

        return fragmentFirst;
    }

    public static DescriptionFragment getInstance() {
        return currentInstance;
    }
}
