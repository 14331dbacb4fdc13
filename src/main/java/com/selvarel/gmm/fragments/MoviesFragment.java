/*
 * Hosts a tabbed pager filled by MoviesPagerAdapter, plus a banner ad and a progress bar.
 * onCreateView binds the views, sets scrollable centred tabs, loads the ad, and then attaches the
 * adapter and connects the tabs to the pager. onDestroyView releases the bindings. Static fields
 * give other code the current instance, the last visibility hint and the progress bar.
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
import com.selvarel.gmm.adapter.MoviesPagerAdapter;
import com.selvarel.gmm.utils.CustomViewPager;

public class MoviesFragment extends BaseFragment {
    private static final String TAG = "Movies_Fragment";

    @BindView(R.id.globalViewPager)
    CustomViewPager globalViewPager;
    @BindView(R.id.tab_host)
    TabLayout tabLayout;

    private View rootView;
    private Context context;
    private Unbinder unbinder;

    MoviesPagerAdapter adapter;

    /**
     * Static: it holds the bar from the newest view and keeps it after that view is destroyed.
     */
    public static ProgressBar progressBar;

    /**
     * Null before onCreate and after onDestroy. While several instances live, it names the one
     * with the most recent callback.
     */
    static MoviesFragment currentInstance;

    /**
     * One value for the whole class, holding the last hint set on any instance.
     */
    public static boolean visibleFragment;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleFragment = isVisibleToUser;

    }

    public MoviesFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound pager and tabs. A second call without a new bind throws.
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

        // The child fragment manager makes the pages children of this fragment.
        adapter = new MoviesPagerAdapter(getChildFragmentManager(), context);

        globalViewPager.setAdapter(adapter);
        // Tabs are generated from the adapter, one per page, using its page titles.
        tabLayout.setupWithViewPager(globalViewPager);
        // Keeps one neighbouring page alive on each side of the visible one.
        globalViewPager.setOffscreenPageLimit(1);

        return rootView;
    }

    public static Fragment newInstance() {
        return new MoviesFragment();
    }

    public static MoviesFragment getInstance() {
        return currentInstance;
    }
}
