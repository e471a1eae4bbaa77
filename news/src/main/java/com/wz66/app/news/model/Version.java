/*
 * The update check reply: MainActivity compares vcode, shows vinfo and downloads vurl.
 */
package com.wz66.app.news.model;

public class Version {

    private int vcode;
    private String vinfo;
    private String vurl;

    public int getVcode() {
        return vcode;
    }

    public String getVinfo() {
        return vinfo;
    }

    public String getVurl() {
        return vurl;
    }
}
