/*
 * Limits in-WebView navigation. The request-based callback lets the WebView load only URLs
 * containing "youtube" and cancels every other navigation by returning true. The older
 * string-based callback lets every URL through.
 */
package com.zalrirex.adrama.ui.activities;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlFilterClient extends WebViewClient {

    public UrlFilterClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return !request.getUrl().toString().contains("youtube");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
