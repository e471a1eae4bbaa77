package com.youth.banner.listener;

/**
 * Stand-in for the banner library's click listener, which no registry serves. The position is
 * 1-based.
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
