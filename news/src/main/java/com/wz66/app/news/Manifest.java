/*
 * Exposes a custom permission name as a string constant.
 */
package com.wz66.app.news;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.wz66.app.py_news.permission.JPUSH_MESSAGE";
    }
}
