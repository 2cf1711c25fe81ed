/*
 * Robolectric tests that drive a release's episodes screen through the real UI against the fake
 * server kept in server.data, using helpers inherited from ReleaseTestBase. The first test signs
 * in and opens a season. It checks the episode order and the reversal from the sort menu item,
 * then picks an episode and a translation from two dialogs. It checks the intent that starts the
 * internal player, the server's viewed and plays records, the local episodes_viewed row and the
 * refreshed view count on the details screen. The second test opens a one-season release, expects
 * episodes at once, and expects back to return to details.
 */
package com.zalrirex.adrama.ui.fragments.episodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.video.Translation;
import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;
import com.zalrirex.adrama.ui.fragments.details.ReleaseTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EpisodesFragmentTest extends ReleaseTestBase {

    /**
     * Reads the newest dialog as an AlertDialog, so callers must first wait until one with a list
     * is showing. Items are matched by getItemAtPosition(...).toString(), which reads the adapter
     * and does not need rows to be laid out. The first exact match is clicked, and an
     * AssertionError fails the test when nothing matches.
     */
    private static void chooseItem(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (dialog.getListView().getItemAtPosition(i).toString().equals(title)) {
                shadowOf(dialog.getListView()).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void seasonsEpisodesTranslationsThenTheInternalPlayerAndTheEpisodeIsViewed() {
        signIn();
        EpisodesFragment episodes = openSeason();
        List<String> rows = texts(episodes.getView());
        assertTrue(rows.indexOf("1 серия") < rows.indexOf("3 серия"));
        // The sort item turns the list round.
        episodes.toolbar.getMenu().performIdentifierAction(R.id.menu_episodes, 0);
        // Waited for rather than asserted, because the re-sorted rows reach the view only after
        // the looper runs.
        idleUntil(() -> texts(episodes.getView()).indexOf("3 серия") < texts(episodes.getView()).indexOf("1 серия"));

        click(episodes.getView(), "1 серия");
        // Both checks are needed before chooseItem: it casts the latest dialog and scans its list
        // view.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        chooseItem("Субтитры");
        // The second dialog is recognised only by having a view with id internal.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.internal) != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.internal).performClick();

        // The shadow records the started intent, so the player's extras can be read without
        // running that activity.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity", player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("release_id", 0));
        assertEquals("Лунный сад", player.getStringExtra("title"));
        assertEquals(11, player.getIntExtra("season_id", 0));
        assertEquals(2, player.getIntExtra("episode", -1));
        ArrayList<Translation> translations = player.getParcelableArrayListExtra("translations");
        // The translation extra is an index into the translations list, so the title at that index
        // must be the one picked in the dialog.
        assertEquals("Субтитры", translations.get(player.getIntExtra("translation", -1)).getTitle());

        // Both server arrays are awaited together because each record arrives in its own request
        // after the player starts.
        idleUntil(() -> server.data.getAsJsonArray("viewed").size() == 1 && server.data.getAsJsonArray("plays").size() == 1);
        assertEquals("1101", server.data.getAsJsonArray("viewed").get(0).getAsJsonObject().get("episode_id").getAsString());
        // try-with-resources closes the cursor. The same episode id, 1101, must also be stored
        // once in the local downloads database.
        try (Cursor viewed = App.instance.getDownloadsDb().database.query("episodes_viewed", null, "episode_id = ?", new String[]{"1101"}, null, null, null)) {
            assertEquals(1, viewed.getCount());
        }

        // Opened again from Home, the release counts the play among its views.
        for (int back = 0; back < 3; back++) {
            activity.onBackPressed();
        }
        // Waited for, since each back press is handled as the looper runs.
        idleUntil(() -> top() instanceof com.zalrirex.adrama.ui.fragments.tabs.HomeFragment);
        click(top().getView(), "Лунный сад");
        DetailsFragment again = top(DetailsFragment.class);
        // Compared as the exact text shown, so any change in formatting of the count fails here.
        idleUntil(() -> again.viewsCountText.getText().toString().equals("1251"));
    }

    @Test
    public void aReleaseOfOneSeasonShowsItsEpisodesAtOnceAndBackLeaves() {
        DetailsFragment details = openRelease("Город ветров");
        click(details.getView(), "Смотреть");
        EpisodesFragment episodes = top(EpisodesFragment.class);
        idleUntil(() -> texts(episodes.getView()).contains("1 серия"));
        activity.onBackPressed();
        idleUntil(() -> top() instanceof DetailsFragment);
    }
}
