/*
 * Shows the news page as a strip of tabs over a pager with one page per channel. onCreateView only
 * inflates the layout. onViewCreated then injects dependencies, gives the pager an adapter that
 * keeps page state, and binds the tab strip to the pager so the tabs follow the adapter's pages.
 */
package com.wz66.app.news.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wz66.app.news.App;
import com.wz66.app.news.R;
import com.wz66.app.news.Service;
import com.wz66.app.news.view.adapter.NewsFragmentStatePagerAdapter;

import javax.inject.Inject;

/**
 * The news page: a tab for each channel.
 */
public class MainNewsFragment extends Fragment {

    @Inject
    Service service;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs here, after the view exists, so service stays null until onViewCreated
        // has been called.
        App.getAppComponent(getActivity()).inject(this);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The pages are nested inside this fragment, so they belong to its child fragment manager
        // and share its lifecycle.
        viewPager.setAdapter(new NewsFragmentStatePagerAdapter(getChildFragmentManager()));
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }
}
