/*
 * Opens a page in a WebView, watches its JavaScript console output for video links and hands them
 * back to the caller as an activity result. onCreate configures the WebView and installs the
 * link-scanning console callback. It then fetches the page named by the "url" extra with an added
 * Referer header and passes the response to a ResponseHandler built around a WebPageLoader for
 * this activity and view. Links found so far live in videoLinks, keyed by a quality label, and the
 * first console message after which the map is non-empty finishes the activity.
 */
package com.zalrirex.adrama.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrirex.adrama.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listeners.ResponseHandler;

import network.HttpRequests;

import java.util.regex.MatchResult;

import common.CommonUtils;

import web.WebPageLoader;

public class PBActivity extends AppCompatActivity {

    /**
     * Insertion-ordered, so the result string lists qualities in the order they were first found.
     * A later match for the same label replaces the earlier link but keeps its position.
     */
    public final LinkedHashMap<String, String> videoLinks = new LinkedHashMap<>();

    public PBActivity() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pb);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the launcher must always
        // supply the "url" extra.
        String pageUrl = extras.getString("url");
        WebView webView = findViewById(R.id.webwiew);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64)AppleWebKit/537.36 (KHTML, like Gecko)Chrome/113.0.0.0 Safari/537.36");
        webView.setWebViewClient(new UrlFilterClient());

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                String message = consoleMessage.message();
                Log.e("-----------------", message);
                // Each console message is tested against every pattern in the pipe-separated list,
                // and each pattern needs a capturing group 1 that holds the link.
                String[] patterns = CommonUtils.getString("bspt2").split("\\|");
                for (String pattern : patterns) {
                    Log.e("-----------p", pattern);
                    Pattern compiledPattern = Pattern.compile(pattern);
                    Matcher matcher = compiledPattern.matcher(message);
                    MatchResult matchResult = matcher.find(0) ? matcher.toMatchResult() : null;
                    if (matchResult != null) {
                        // The label comes from the pattern text, not from the match, and is
                        // checked in this order: a pattern containing both 480 and 720 maps to
                        // 480p, and one containing none of the numbers falls back to 360p.
                        String quality = "360p";
                        if (pattern.contains("480"))
                            quality = "480p";
                        else if (pattern.contains("720"))
                            quality = "720p";
                        else if (pattern.contains("1080"))
                            quality = "1080p";
                        else if (pattern.contains("2160"))
                            quality = "2160p";

                        String link = matchResult.group(1);
                        Log.e("-----------------link", link);
                        // A protocol-relative link that starts with // gets https: put in front of
                        // it.
                        if (!link.startsWith("http"))
                            link = "https:" + link;
                        videoLinks.put(quality, link);
                    }
                }
                // A message that holds no link leaves the page open for the one that does.
                if (videoLinks.isEmpty()) return super.onConsoleMessage(consoleMessage);
                Intent intent = new Intent();
                Log.e("-----------------", videoLinks.toString());
                // The caller receives the map's toString form, such as {480p=..., 720p=...}, under
                // the "video" key.
                intent.putExtra("video", videoLinks.toString());
                setResult(-2, intent);
                finish();
                return super.onConsoleMessage(consoleMessage);
            }
        });

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebPageLoader pageLoader = new WebPageLoader(this, webView);
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", CommonUtils.getString("br"));
        HttpRequests.request(pageUrl, extraHeaders, null, new ResponseHandler(1, pageLoader));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final int DEFAULT_VALUE = 0;
}
