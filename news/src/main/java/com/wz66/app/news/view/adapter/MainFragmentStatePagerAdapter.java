/*
 * Builds the pages of the top-level tab pager. Tab 0 is a native news fragment and every later tab
 * is a web page fragment. Titles are indexed by tab position directly, but the URL array is
 * indexed one lower because tab 0 has no URL.
 */
package com.wz66.app.news.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wz66.app.news.view.fragment.MainNewsFragment;
import com.wz66.app.news.view.fragment.WebViewFragment;

public class MainFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private static final String URLS[] = {"http://epaper.example/?appkey=APP_KEY",
            "http://complaints.example/ts/ts.php", "http://news.example/channel/fxft/index.shtml"};
    private static final String TITLES[] = {"样例资讯", "样例周刊", "投诉", "防汛防台"};
    private static final int SIZE = TITLES.length;

    public MainFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position p from 1 to 3 loads URLS[p - 1], so tab 2 opens the second URL.
        return position == 0 ? new MainNewsFragment() : WebViewFragment.newInstance(URLS[position - 1]);
    }

    @Override
    public int getCount() {
        return SIZE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
