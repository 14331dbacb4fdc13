/*
 * Hosts a tabbed pager of search results built by SearchPagerAdapter from the static search
 * string, plus a banner ad and a progress bar. onCreateView binds the views, configures the tabs,
 * loads the ad, and creates the adapter with the current query before linking the tabs to the
 * pager. Static fields expose the instance, the visibility hint, the progress bar and the query.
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
import com.selvarel.gmm.adapter.SearchPagerAdapter;
import com.selvarel.gmm.utils.CustomViewPager;

public class SearchFragment extends BaseFragment {
    /**
     * Set in onCreate, onResume and onPause and nulled in onDestroy, so getInstance returns null
     * outside that span.
     */
    static SearchFragment currentInstance;

    @BindView(R.id.globalViewPager)
    CustomViewPager globalViewPager;
    @BindView(R.id.tab_host)
    TabLayout tabLayout;

    private View rootView;
    private Context context;
    private Unbinder unbinder;

    SearchPagerAdapter adapter;

    public static ProgressBar progressBar;

    public static boolean visibleFragment;

    /**
     * Read only when the view is created. Set it before onCreateView; a later change reaches the
     * adapter only after the view is created again.
     */
    public static String search;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleFragment = isVisibleToUser;

    }

    public SearchFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the pager and tabs. A second call without rebinding throws.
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
        unbinder = ButterKnife.bind(this, rootView);

        progressBar = rootView.findViewById(R.id.progressBarLoader);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7373E861EDB5C05A8D3C488BC53CCB2A").build();
        adView.loadAd(adRequest);

        // Receives the query as it stands now; a null query is passed through unchanged.
        adapter = new SearchPagerAdapter(getChildFragmentManager(), context, search);

        globalViewPager.setAdapter(adapter);
        // Tabs come from the adapter's pages and titles. No offscreen limit is set here, so the
        // pager keeps its default.
        tabLayout.setupWithViewPager(globalViewPager);

        return rootView;
    }

    public static Fragment newInstance() {
        return new SearchFragment();
    }

    public static SearchFragment getInstance() {
        return currentInstance;
    }
}
