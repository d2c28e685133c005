/*
 * Plays one video in a WebView that loads the first service's embed page for the id passed in the
 * launching intent's "videoId" extra.
 */
package com.calvator.hafiztahirqadri.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the video named by the extra "videoId" in the service's embed player.
 */
public class DailyMotionVideoPlayerActivity extends AppCompatActivity {

    static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        // For id "x8lec01" this loads the embed base, then "x8lec01?autoplay=1"; a missing extra
        // is concatenated as "null", so a URL is still built and loaded.
        webView.loadUrl(EMBED_URL + getIntent().getStringExtra("videoId") + "?autoplay=1");
    }
}
