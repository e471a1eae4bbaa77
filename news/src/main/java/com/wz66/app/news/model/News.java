/*
 * Holds one news detail. NewsDetailActivity puts the title and date into text views and loads the
 * content into a WebView.
 */
package com.wz66.app.news.model;

/**
 * A news detail: the content is HTML.
 */
public class News {

    private String title;
    private String pubDate;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getContent() {
        return content;
    }
}
