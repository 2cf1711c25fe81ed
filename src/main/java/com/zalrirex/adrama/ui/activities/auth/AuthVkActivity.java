/*
 * Runs the VK OAuth authorization page in a WebView, asking for the email scope with a token
 * response that redirects to the blank page. finishWithResult turns a final URL into the activity
 * result. A URL that mentions an error gives a cancel with a message; any other URL gives OK with
 * the user id and email taken from it.
 */
package com.zalrirex.adrama.ui.activities.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.zalrirex.adrama.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import login.AuthWebViewClient;

public class AuthVkActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_vk);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        ProgressBar progressBar = findViewById(R.id.progressBar);
        WebView webView = findViewById(R.id.webwiew);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Passing true also removes the cached disk files, so the page is fetched anew each time.
        webView.clearCache(true);
        webView.setWebViewClient(new AuthWebViewClient(this, progressBar, webView));
        webView.loadUrl("http://oauth.vk.com/authorize?client_id=YOUR_VK_CLIENT_ID&scope=email&redirect_uri=" +
                "https://oauth.vk.com/blank.html&response_type=token");
    }

    public static void finishWithResult(AuthVkActivity activity, String url) {
        Intent intent = new Intent();

        // Any occurrence of "error" anywhere in the URL counts as a refusal.
        if (url.contains("error")) {
            intent.putExtra("message", "Не удалось получить разрешение");
            activity.setResult(RESULT_CANCELED, intent);
        } else {
            Matcher uidMatcher = Pattern.compile("user_id=([0-9]+)").matcher(url);
            Matcher emailMatcher = Pattern.compile("email=(.+)").matcher(url);
            String uid = "";
            String email = "";
            if (uidMatcher.find()) uid = uidMatcher.group(1);
            if (emailMatcher.find()) email = emailMatcher.group(1);

            intent.putExtra("uid", uid);
            intent.putExtra("email", email);
            activity.setResult(RESULT_OK, intent);
        }
        activity.finish();
    }
}
