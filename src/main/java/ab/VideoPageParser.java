package ab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Resolves a translation that plays on its own page: the page is opened in a WebView and, once
 * loaded, the video sources it holds are read as links by quality (a source's label, else its size
 * as "720p", else "mp4"). The links, empty when the page holds none, go to the callback.
 */
public final class VideoPageParser {

    /**
     * Sources are keyed by quality, so a later source with the same quality replaces an earlier
     * one. A relative src is resolved against the page URL. An element without src is skipped.
     */
    private static final String SOURCES = "(function(){var m={};document.querySelectorAll('video source,video').forEach(function(e){"
            + "var s=e.getAttribute('src');if(s){var q=e.getAttribute('label')||(e.getAttribute('size')?e.getAttribute('size')+'p':'mp4');"
            + "m[q]=new URL(s,location.href).href;}});return JSON.stringify(m);})()";

    @SuppressLint("SetJavaScriptEnabled")
    public VideoPageParser(Activity activity, int sid, String url, Consumer<Object> callback) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                view.evaluateJavascript(SOURCES, result -> {
                    LinkedHashMap<String, String> links = new LinkedHashMap<>();
                    // evaluateJavascript hands back the JSON encoding of the script's value, so
                    // the returned string arrives quoted. It is parsed once here to unwrap it,
                    // then again below to read the object.
                    JsonElement answer = JsonParser.parseString(result);
                    // A non-string answer, such as null, leaves the links empty, and the callback
                    // still gets them.
                    if (answer.isJsonPrimitive()) {
                        for (Map.Entry<String, JsonElement> link : JsonParser.parseString(answer.getAsString()).getAsJsonObject().entrySet()) {
                            links.put(link.getKey(), link.getValue().getAsString());
                        }
                    }
                    // The WebView is destroyed before the callback runs, so the callback must not
                    // use it.
                    view.destroy();
                    try {
                        callback.accept(links);
                    } catch (Throwable e) {
                        // The callback's checked Throwable is rethrown unchecked because this
                        // value callback cannot declare it.
                        throw new RuntimeException(e);
                    }
                });
            }
        });
        webView.loadUrl(url);
    }
}
