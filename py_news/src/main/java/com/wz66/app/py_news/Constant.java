/*
 * Parallel arrays of channel labels: each Chinese title shares its index with its English
 * counterpart, so paired arrays must stay equal in length and order.
 */
package com.wz66.app.py_news;

public class Constant {
    public static final String[] NEWS_CHANNEL_TITLES = new String[]{"要闻", "龙湾", "街道", "视频", "财经", "生活", "招考", "数字报"};
    public static final String[] NEWS_CHANNEL_ENGLISH_TITLES = new String[]{"Focus News", "LW News", "Street", "Video", "Finance", "Life", "Recruitment", "Newspaper"};

    /**
     * Tiles drop the first channel and append settings, so tile index i matches channel index i +
     * 1.
     */
    public static final String[] NEWS_CHANNEL_TITLE_TILES = new String[]{"龙湾", "街道", "视频", "财经", "生活", "招考", "数字报", "设置"};
    public static final String[] NEWS_CHANNEL_ENGLISH_TITLE_TILES = new String[]{"LW News", "Street", "Video", "Finance", "Life", "Recruitment", "Newspaper", "Settings"};
}
