/*
 * Holds a reply's Content items; the list starts empty, not null.
 */
package com.wz66.app.news.model;

import java.util.ArrayList;
import java.util.List;

public class ContentList {

    private List<Content> result = new ArrayList<>();

    public List<Content> getResult() {
        return result;
    }
}
