/*
 * Holds the base address that Service request paths resolve against.
 */
package com.wz66.app.news;

public class Constant {
    public static final String URL_BASE = "http://newsapp.example/enorth2api/";
}
