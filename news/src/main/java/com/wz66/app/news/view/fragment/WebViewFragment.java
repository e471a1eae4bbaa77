/*
 * Shows one web page whose URL is taken from the fragment's arguments. newInstance stores the URL,
 * and onCreateView builds a WebView, loads that URL and returns the WebView as the whole view.
 * getWebView lets callers work the page directly, for example stepping back through its history.
 */
package com.wz66.app.news.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page that keeps the links it follows in itself.
 */
public class WebViewFragment extends Fragment {

    /**
     * Key under which newInstance stores the URL and onCreateView reads it back.
     */
    private static final String ARGS_URL = "url";

    /**
     * Null until onCreateView runs, and replaced each time the view is created again.
     */
    private WebView webView;

    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARGS_URL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, followed links load inside this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // Needs the arguments that newInstance sets, because getArguments() is not checked for
        // null.
        webView.loadUrl(getArguments().getString(ARGS_URL));
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
