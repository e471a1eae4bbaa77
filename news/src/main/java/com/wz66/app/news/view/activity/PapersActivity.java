/*
 * Full-screen WebView activity with JavaScript turned on. The int extra "flag", 0 when absent,
 * picks the URL from URLS. The plain WebViewClient keeps clicked links inside this WebView instead
 * of handing them to a browser.
 */
package com.wz66.app.news.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page: the intent's flag 0 opens the e-paper, 1 the TV page.
 */
public class PapersActivity extends AppCompatActivity {

    private static final String[] URLS = {"http://epaper.example/?appkey=APP_KEY", "http://tv.example/"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The drawer's paper item sends flag 0 and its tv item sends flag 1.
        webView.loadUrl(URLS[getIntent().getIntExtra("flag", 0)]);
    }
}
