/*
 * A holder with getters only. SplashActivity shows the guide image of the first item, and
 * NewsDetailActivity.startActivity passes the news id on as an intent extra.
 */
package com.wz66.app.news.model;

/**
 * One news item of a list.
 */
public class Content {

    private String newsId;
    private String title;
    private String pubDate;
    private String guideImage;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getGuideImage() {
        return guideImage;
    }
}
