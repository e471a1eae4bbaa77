/*
 * Supplies one list fragment per news channel and pairs each channel ID with the tab title at the
 * same index, so the two arrays must stay in the same order and length. The page count follows the
 * names array. Only the first channel's fragment is created with the banner flag set, which makes
 * that page load the banner and extra headline items along with its channel list.
 */
package com.wz66.app.news.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wz66.app.news.view.fragment.MainFragment;

public class NewsFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private static final String[] NEWS_CHANNEL_ID = {
            "3001000000000000", "3016000000000000", "3002000000000000", "3003000000000000",
            "3017000000000000", "3004000000000000", "3005000000000000", "3006000000000000",
            "3007000000000000", "3008000000000000", "3009000000000000", "3010000000000000",
            "3011000000000000", "3012000000000000", "3013000000000000", "3014000000000000",
            "3015000000000000"};

    private static final String[] NEWS_CHANNEL_NAME = {
            "快讯", "图片", "时政", "经济", "曝光", "科技", "民生",
            "法制", "社会", "体育", "历史", "文化", "娱乐", "生活",
            "文学", "读书", "网视"};

    private static final int NEWS_CHANNEL_COUNT = NEWS_CHANNEL_NAME.length;

    public NewsFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Index 0 is the only page that asks for the banner; the one-argument factory passes
        // false.
        return position == 0 ? MainFragment.newInstance(NEWS_CHANNEL_ID[position], true) :
                MainFragment.newInstance(NEWS_CHANNEL_ID[position]);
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
