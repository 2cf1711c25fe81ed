/*
 * Builds a WebView in code, enables JavaScript, sets UrlFilterClient as its client and loads the
 * YouTube embed page for the video id taken from the intent.
 */
package com.zalrirex.adrama.ui.activities.players;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrirex.adrama.ui.activities.UrlFilterClient;

/**
 * Plays a YouTube video by its id ("id") in a WebView that stays on YouTube.
 */
public class YouTubeActivity extends AppCompatActivity {

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl so that it is already in place for the first page and
        // for any navigation after it.
        webView.setWebViewClient(new UrlFilterClient());
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("id"));
    }
}
