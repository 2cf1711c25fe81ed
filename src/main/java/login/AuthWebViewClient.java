package login;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalrirex.adrama.ui.activities.auth.AuthVkActivity;

/**
 * VK's sign-in page: shows progress while a page loads and, when VK redirects to its blank page
 * with the result, hands that address to the screen.
 */
public final class AuthWebViewClient extends WebViewClient {

    private final AuthVkActivity activity;
    private final ProgressBar progressBar;
    private final WebView webView;

    public AuthWebViewClient(AuthVkActivity activity, ProgressBar progressBar, WebView webView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // VK ends sign-in by loading its blank page with the result in the address, so the page is
        // caught as it starts.
        if (url.startsWith("https://oauth.vk.com/blank.html")) {
            // Loading stops so the blank page never shows; the progress bar is left as it was.
            view.stopLoading();
            AuthVkActivity.finishWithResult(activity, url);
            return;
        }
        // Every other page shows progress until onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }
}
