/*
 * A plain holder read through getters; the result list starts empty, so a newly constructed Banner
 * returns an empty list, not null.
 */
package com.wz66.app.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner's news and its auto-play delay; a slide time of 0 turns auto-play off.
 */
public class Banner {

    private List<Content> result = new ArrayList<>();
    private int slideTime;

    public List<Content> getResult() {
        return result;
    }

    public int getSlideTime() {
        return slideTime;
    }
}
