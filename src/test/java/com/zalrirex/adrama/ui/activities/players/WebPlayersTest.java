/*
 * Robolectric tests check the players that run in a WebView, using the inherited release fixture.
 * The first test sets player_type on episode 3's only translation and checks which activity the
 * episodes screen starts and what it loads. It also checks that the YouTube activity keeps
 * navigation on YouTube hosts and blocks others. The second test checks that the app's start saves
 * the Referer and link patterns, then drives the link page: it loads the page with the page's own
 * URL as base, ignores console lines with no link, and finishes with the links it finds.
 */
package com.zalrirex.adrama.ui.activities.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.CommonUtils;
import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.PBActivity;
import com.zalrirex.adrama.ui.fragments.details.ReleaseTestBase;
import com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WebPlayersTest extends ReleaseTestBase {

    /** The only translation of the first season's third episode. */
    private JsonObject translation() {
        // Gson returns the object in the server data itself, so addProperty on it changes what the
        // server answers next.
        return server.data.getAsJsonArray("translations").get(3).getAsJsonObject();
    }

    private static WebResourceRequest request(String url) {
        // This builds a fixed main-frame GET request with a gesture and no headers, where only the
        // URL differs from call to call.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void anEpisodeOnItsOwnPageOrOnYouTubeOpensInItsWebPlayer() {
        // Player type 5 opens WebPlayerActivity on the server's sources page for translation 504.
        translation().addProperty("player_type", 5);
        EpisodesFragment episodes = openSeason();
        click(episodes.getView(), "3 серия");
        // The start can come after the episode's data has loaded, so the test waits for it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPlayerActivity.class.getName(), web.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(WebPlayerActivity.class, web).setup().get().webView;
        assertEquals(server.baseUrl() + "video/sources?translation=504", shadowOf(page).getLastLoadedUrl());

        // Player type 4 takes the translation's own URL, which the YouTube activity loads as it
        // is.
        translation().addProperty("player_type", 4);
        translation().addProperty("url", "https://www.youtube.com/embed/x7Lp2Qa");
        click(episodes.getView(), "3 серия");
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), youtube.getComponent().getClassName());
        WebView video = Robolectric.buildActivity(YouTubeActivity.class, youtube).setup().get().webView;
        assertEquals("https://www.youtube.com/embed/x7Lp2Qa", shadowOf(video).getLastLoadedUrl());
        // The YouTube player stays on YouTube.
        WebViewClient client = shadowOf(video).getWebViewClient();
        // Returning false lets the WebView load the link, and true blocks it.
        assertFalse(client.shouldOverrideUrlLoading(video, request("https://m.youtube.com/watch?v=x7Lp2Qa")));
        assertTrue(client.shouldOverrideUrlLoading(video, request("https://ads.example/")));
    }

    @Test
    public void theVideoLinkPageAnswersTheLinksItsPatternsFindOnThePage() {
        // The start stores the page's Referer and link patterns from the server's player values.
        launch();
        // Waiting for bspt2 to be stored means the start has saved the player values.
        idleUntil(() -> !CommonUtils.getString("bspt2").isEmpty());
        assertEquals("https://adrama.example/", CommonUtils.getString("br"));
        // The page asked for is the one that the intent names, here the stand-in's.
        String url = server.baseUrl() + "video/sources?translation=504";
        ActivityController<PBActivity> controller = Robolectric.buildActivity(PBActivity.class,
                new Intent(App.instance, PBActivity.class).putExtra("url", url)).setup();
        WebView page = controller.get().findViewById(R.id.webwiew);
        // JavaScript must be on for the page to log the links it finds.
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The page is fetched first, then loaded as data with the page URL as its base, so the
        // test waits for that load.
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals(url, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);

        // The page's own log lines hold no link: the page stays open for the one that does.
        shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage("player ready", "", 1, ConsoleMessage.MessageLevel.LOG));
        // A console line with no link leaves the activity open.
        assertFalse(controller.get().isFinishing());
        // A WebView runs no script here: the console message is handed in as the page would log it.
        shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "{\"360\":\"//cdn.example/v/360.mp4\",\"720\":\"https://cdn.example/v/720.mp4\"}", "", 1, ConsoleMessage.MessageLevel.LOG));
        // Once a line holds links, the activity sets result code -2 and finishes.
        assertEquals(-2, shadowOf(controller.get()).getResultCode());
        // Each key gets "p" added, so 360 becomes 360p, and a link that starts with "//" gets
        // "https:" in front.
        assertEquals("{360p=https://cdn.example/v/360.mp4, 720p=https://cdn.example/v/720.mp4}",
                shadowOf(controller.get()).getResultIntent().getStringExtra("video"));
        assertTrue(controller.get().isFinishing());
    }
}
