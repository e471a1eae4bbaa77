package com.roughike.bottombar;

/**
 * Stand-in for the bottom bar library's listener, which no registry serves.
 */
public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
