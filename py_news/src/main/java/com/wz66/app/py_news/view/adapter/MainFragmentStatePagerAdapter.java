/*
 * Supplies a pager with one MainFragment per news channel, built on demand from the channel id at
 * the page's position, and titles each page from the name array. The base adapter may destroy
 * off-screen fragments and rebuild them through getItem, so a page's content must depend only on
 * its position.
 */
package com.wz66.app.py_news.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wz66.app.py_news.view.fragment.MainFragment;

/**
 * Pager of news channels. Page position indexes NEWS_CHANNEL_IDS and NEWS_CHANNEL_NAME in
 * parallel, so an entry at index i in one must match index i in the other.
 */
public class MainFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private static final String[] NEWS_CHANNEL_IDS = new String[]{
            "3001000000000000", "3002000000000000", "3003000000000000", "3004000000000000",
            "3005000000000000", "3006000000000000", "3007000000000000", "3008000000000000",
            "3009000000000000", "3010000000000000", "3011000000000000", "3012000000000000",
            "3013000000000000", "3014000000000000", "3015000000000000", "3016000000000000",
    };

    private static final String[] NEWS_CHANNEL_NAME = new String[]{
            "快讯", "时政", "经济", "科技", "民生", "法制", "社会", "体育",
            "历史", "文化", "娱乐", "生活", "文学", "读书", "网视", "图片",
    };

    /**
     * The count comes from the names array, so the ids array must be at least as long; with 16 of
     * each, positions 0 to 15 are valid.
     */
    private static final int NEWS_CHANNEL_COUNT = NEWS_CHANNEL_NAME.length;

    public MainFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Must return a new fragment on every call, since the base adapter calls it again after
        // discarding a page.
        return MainFragment.newInstance(NEWS_CHANNEL_IDS[position]);
    }

    @Override
    public int getCount() {
        return NEWS_CHANNEL_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return NEWS_CHANNEL_NAME[position];
    }
}
