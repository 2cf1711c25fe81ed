/*
 * Tests the screen that adds a similar release to another one. searchSimilar stores a token and
 * launches the app. It then navigates the HOME tab's router to a SimilarScreen for the given
 * release, types a query and waits for results. The tests cover a pick that adds a pair to the
 * server's "similar" array and closes the screen, picking the release itself, which is refused
 * before any request, and picks made signed out or with a token the server does not know.
 */
package com.zalrirex.adrama.ui.fragments.similar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import navigation.RouterProvider;

import screens.SimilarScreen;

public class SearchSimilarFragmentTest extends AppTestBase {

    private MainActivity activity;

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentByTag("HOME")
                .getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    /** Opens the similar search for a release as its details screen does, and searches. */
    private SearchSimilarFragment searchSimilar(String token, int releaseId, String query) {
        // Stored before launch; an empty string is the signed-out case.
        App.prefs.edit().putString("token", token).commit();
        activity = launch().get();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("HOME") != null);
        ((RouterProvider) activity.getSupportFragmentManager().findFragmentByTag("HOME")).getRouter()
                .navigateTo(new SimilarScreen("HOME", releaseId));
        idleUntil(() -> top() instanceof SearchSimilarFragment);
        SearchSimilarFragment similar = (SearchSimilarFragment) top();
        similar.queryInput.setText(query);
        // The query is typed only after the screen is on top, and results are awaited so callers
        // can click the first row.
        idleUntil(() -> similar.adapter.getItemCount() > 0);
        return similar;
    }

    private RecyclerView results(SearchSimilarFragment similar) {
        return similar.requireView().findViewById(R.id.recyclerView);
    }

    private JsonArray similarPairs() {
        return server.data.getAsJsonArray("similar");
    }

    @Test
    public void pickingAReleaseAddsItAsSimilar() {
        SearchSimilarFragment similar = searchSimilar("token-mira", 1, "Осенний");
        results(similar).getChildAt(0).performClick();
        // The array holds one pair before the pick, so a size of 2 means exactly one was added.
        idleUntil(() -> similarPairs().size() == 2);
        assertEquals(1, similarPairs().get(1).getAsJsonObject().get("release_id").getAsInt());
        // The first result for "Осенний" is release 11, which is why the next test passes 11 as
        // the release so that it is paired with itself.
        assertEquals(11, similarPairs().get(1).getAsJsonObject().get("similar_id").getAsInt());
        idleUntil(() -> "Добавлено в похожие".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> !(top() instanceof SearchSimilarFragment));
    }

    @Test
    public void theSameReleaseIsRefusedByTheScreen() {
        SearchSimilarFragment similar = searchSimilar("token-mira", 11, "Осенний");
        results(similar).getChildAt(0).performClick();
        idleUntil(() -> "Незя!".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal happens on the screen, so no add request reaches the server.
        assertFalse(server.requests.contains("similar/add"));
    }

    @Test
    public void signedOutNothingIsSentAndAnUnknownTokenIsRefusedByTheServer() {
        SearchSimilarFragment similar = searchSimilar("", 1, "Осенний");
        results(similar).getChildAt(0).performClick();
        idleFor(300);
        // With an empty token the pick sends no add request at all.
        assertFalse(server.requests.contains("similar/add"));

        // The token is swapped while the screen stays open, so the next pick is sent and refused
        // by the server.
        App.prefs.edit().putString("token", "token-gone").commit();
        results(similar).getChildAt(0).performClick();
        idleUntil(() -> "Требуется авторизация".equals(ShadowToast.getTextOfLatestToast()));
        // Still one pair: the refused pick added nothing.
        assertEquals(1, similarPairs().size());
    }
}
