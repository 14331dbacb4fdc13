/*
 * Hosts the bookmark tabs: a ViewPager filled by BookmarksPagerAdapter, its tab strip and a banner
 * ad. It keeps the latest instance in a static field for getInstance, set in onCreate, onResume
 * and onPause and cleared in onDestroy. A static flag holds the last visibility hint.
 */
package com.selvarel.gmm.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.selvarel.gmm.R;
import com.selvarel.gmm.adapter.BookmarksPagerAdapter;
import com.selvarel.gmm.utils.CustomViewPager;

public class BookmarkFragment extends BaseFragment {
    private static final String TAG = "Movies_Fragment";

    /**
     * Static, so it reflects whichever instance received a hint last.
     */
    public static boolean visibleFragment;
    static BookmarkFragment currentInstance = null;

    @BindView(R.id.globalViewPager)
    CustomViewPager globalViewPager;
    @BindView(R.id.tab_host)
    TabLayout tabLayout;

    private Context context;
    BookmarksPagerAdapter adapter;
    private View rootView;
    private Unbinder unbinder;


    public BookmarkFragment() {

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
        // Releases the bound pager and tabs; unbinder comes from onCreateView.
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
        rootView = inflater.inflate(R.layout.view_pager_fragment, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        // Centred, scrollable tabs let many titles scroll sideways instead of being squeezed to
        // fit.
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);
        // The child fragment manager keeps the pages nested in this fragment's lifecycle.
        adapter = new BookmarksPagerAdapter(getChildFragmentManager(), context);
        globalViewPager.setAdapter(adapter);
        // Tabs take their titles and count from the pager's adapter, so setAdapter must come
        // first.
        tabLayout.setupWithViewPager(globalViewPager);

        return rootView;
    }


    public static Fragment newInstance() {
        return new BookmarkFragment();
    }

    public static BookmarkFragment getInstance() {
        // Null before onCreate and after onDestroy.
        return currentInstance;
    }


}
