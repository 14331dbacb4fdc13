/*
 * Shows a single banner ad in its own fragment. A static field points at the most recent instance:
 * it is set in onCreate, onResume and onPause, cleared in onDestroy, and returned by getInstance.
 * A static flag mirrors the last visibility hint given to any instance.
 */
package com.selvarel.gmm.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvarel.gmm.R;

public class AdViewFragment extends BaseFragment {
    private static final String TAG = "ExerciseImageFragment";

    static AdViewFragment currentInstance = null;

    /**
     * Static, so every instance writes, and isFragmentVisible reads, the same value.
     */
    public static boolean visibleFragment;


    private View rootView;
    private Context context;
    private Unbinder unbinder;

    public AdViewFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleFragment = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onCreateView, so this relies on the view having been created
        // first.
        unbinder.unbind();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.adview_fragment_layout, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);

        AdView mAdView = rootView.findViewById(R.id.adView);
        // The request is built with a test device entry before it is loaded into the layout's
        // adView.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        return rootView;
    }


    public static Fragment newInstance() {
        return new AdViewFragment();
    }


    public static AdViewFragment getInstance() {
        return currentInstance;
    }


}
