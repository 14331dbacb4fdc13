/*
 * Hosts a tabbed pager filled by MagazinesPagerAdapter, with a banner ad above it and a progress
 * bar. Views are bound in onCreateView, then the tabs are configured, the ad is requested, and the
 * adapter is attached before the tabs are linked to it. onDestroyView unbinds. Static fields
 * expose the live instance, the last visibility hint and the progress bar.
 */
package com.selvarel.gmm.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.selvarel.gmm.R;
import com.selvarel.gmm.adapter.MagazinesPagerAdapter;
import com.selvarel.gmm.utils.CustomViewPager;

public class MagazinesFragment extends BaseFragment {
    private static final String TAG = "ExerciseImageFragment";

    @BindView(R.id.globalViewPager)
    CustomViewPager globalViewPager;
    @BindView(R.id.tab_host)
    TabLayout tabLayout;

    private View rootView;
    private Context context;
    private Unbinder unbinder;

    MagazinesPagerAdapter adapter;

    /**
     * Static, so it refers to the bar in the latest created view, even after that view is gone.
     */
    public static ProgressBar progressBar;

    /**
     * Non-null from onCreate until onDestroy. A second instance's callbacks overwrite it, and
     * either instance's onDestroy clears it.
     */
    static MagazinesFragment currentInstance;

    public static boolean visibleFragment;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleFragment = isVisibleToUser;

    }

    public MagazinesFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the pager and tab fields. A repeat call without rebinding throws.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_pager_fragment, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this,rootView);

        progressBar = rootView.findViewById(R.id.progressBarLoader);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7373E861EDB5C05A8D3C488BC53CCB2A").build();
        adView.loadAd(adRequest);

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        adapter = new MagazinesPagerAdapter(getChildFragmentManager(), context);

        globalViewPager.setAdapter(adapter);
        // Creates a tab for each adapter page, titled from the adapter's page titles.
        tabLayout.setupWithViewPager(globalViewPager);
        // Keeps one page on each side of the current page alive.
        globalViewPager.setOffscreenPageLimit(1);


        return rootView;
    }

    public static Fragment newInstance() {
        return new MagazinesFragment();
    }

    public static MagazinesFragment getInstance() {
        return currentInstance;
    }
}
