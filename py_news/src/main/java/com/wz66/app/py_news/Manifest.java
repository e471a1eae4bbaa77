/*
 * Holds the app's custom JPush message permission name as a constant for code references.
 */
package com.wz66.app.py_news;

public final class Manifest {
    public static final class permission {
        /**
         * Allows an application to receive JPush messages.
         */
        public static final String JPUSH_MESSAGE = "com.wz66.app.py_news.permission.JPUSH_MESSAGE";
    }
}
