package web;

import android.webkit.WebView;

import com.zalrirex.adrama.ui.activities.PBActivity;

/**
 * Shows a fetched page in the video-link page's WebView, with its own address as the base of its
 * links and scripts.
 */
public final class WebPageLoader {

    private final PBActivity activity;
    private final WebView webView;

    public WebPageLoader(PBActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Callable from any thread: loading is posted to the UI thread, where the WebView must be
     * used.
     */
    public void load(String url, String html) {
        // With url as the base, the page's relative links and scripts resolve against its own
        // address.
        activity.runOnUiThread(() -> webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null));
    }
}
