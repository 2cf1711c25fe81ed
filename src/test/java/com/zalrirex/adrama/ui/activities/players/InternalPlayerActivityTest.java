/*
 * Robolectric tests drive the internal ExoPlayer-based player the way a user reaches it, using the
 * episodes screen and the server from the inherited release fixture. openPlayer taps an episode,
 * picks a translation in the list dialog, chooses the internal player and builds the activity from
 * the intent that was started. playUntil moves the main looper's clock in 100 ms steps so playback
 * advances, and playing checks which link is loaded and ready. The tests cover quality, rewind,
 * episode changes and the end dialog, where watch progress goes when signed in or out, a bad
 * translation extra, and picture-in-picture actions.
 */
package com.zalrirex.adrama.ui.activities.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.RemoteAction;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.gson.JsonElement;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.video.Translation;
import com.zalrirex.adrama.ui.fragments.details.ReleaseTestBase;
import com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import nb.DownloadUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class InternalPlayerActivityTest extends ReleaseTestBase {

    /** The players' download cache lives in this test's files; the next test makes its own. */
    @After
    public void forgetDownloads() {
        // ReflectionHelpers throws when a name does not match a static field of DownloadUtil, so
        // these four names must follow that class.
        for (String field : new String[]{"downloadTracker", "downloadManager", "downloadCache", "databaseProvider"}) {
            ReflectionHelpers.setStaticField(DownloadUtil.class, field, null);
        }
    }

    /** Picks the episode and translation on the episodes screen, then the internal player, and starts what it asks for. */
    private InternalPlayerActivity openPlayer(String episode, String translation) {
        EpisodesFragment episodes = openSeason();
        click(episodes.getView(), episode);
        // The translation dialog can appear only after the episode's data has loaded, so the test
        // waits for an AlertDialog that already has its list.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView translations = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row is found by its label, so the test does not depend on the order of translations.
        shadowOf(translations).performItemClick(position(translations, translation));
        // The chooser that follows holds one button per player, and R.id.internal selects the
        // built-in one.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.internal) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.internal).performClick();
        // getNextStartedActivity consumes the intent, and setup() takes the new activity through
        // create, start and resume with exactly the extras the episodes screen put in.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(InternalPlayerActivity.class, intent).setup().get();
    }

    /**
     * This is a linear search over the adapter by each item's toString. A missing label ends in an
     * AssertionError that names it, rather than a click at a wrong position.
     */
    private static int position(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                return i;
            }
        }
        throw new AssertionError("no " + item);
    }

    /** Lets time pass (ExoPlayer plays on the clock) until the condition holds. */
    private static void playUntil(BooleanSupplier condition) {
        idleUntil(() -> {
            // Each check first idles the main looper for 100 ms, so time keeps moving even while
            // the condition is false. The condition is read only after that step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static boolean playing(InternalPlayerActivity player, String link) {
        // The media item is null before anything is prepared, so it is checked first. The link
        // ends in a query such as "t=502&q=720", where t matches the translation ids used across
        // these tests and q is the quality.
        return player.player.getCurrentMediaItem() != null && player.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith(link)
                && player.player.getPlaybackState() == Player.STATE_READY;
    }

    private static String text(InternalPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheEpisodeAtTheSettingsQualityAndChangesQualityPositionAndEpisode() {
        // The quality preference decides the first link's q value. The rewind value has to take
        // the position of about 1000 ms, reached below, down to 0 for the rewind assert to hold.
        App.preferences.edit().putString("quality", "720p").putString("rewind", "3").commit();
        InternalPlayerActivity player = openPlayer("1 серия", "Субтитры");
        playUntil(() -> playing(player, "t=502&q=720"));
        assertEquals("Лунный сад", text(player, R.id.exo_title));
        assertEquals("1 серия", text(player, R.id.exo_episode));

        player.findViewById(R.id.exo_settings).performClick();
        idleUntil(() -> player.settingsSheet.getView() != null);
        ListView qualities = player.settingsSheet.getView().findViewById(R.id.qualities);
        // The sheet opens with the quality now playing already checked.
        assertEquals("720p", qualities.getAdapter().getItem(qualities.getCheckedItemPosition()));
        shadowOf(qualities).performItemClick(position(qualities, "480p"));
        // Waiting for at least 1000 ms of play gives the rewind below a position to move back
        // from.
        playUntil(() -> playing(player, "t=502&q=480") && player.player.getCurrentPosition() >= 1000);

        player.findViewById(R.id.rew).performClick();
        // The seek shows in getCurrentPosition right away, so no idling is needed before the
        // check.
        assertEquals(0, player.player.getCurrentPosition());

        // Episode 1 is the first, so there is nothing before it.
        assertFalse(player.prevEpisodeButton.isEnabled());
        player.nextEpisodeButton.performClick();
        // The next episode loads at q=720, the settings quality, not the 480p picked in the sheet.
        playUntil(() -> playing(player, "t=503&q=720"));
        assertEquals("2 серия", text(player, R.id.exo_episode));
        assertTrue(player.prevEpisodeButton.isEnabled());

        // At the end the dialog offers to watch again or the next episode.
        playUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.restart) != null);
        Dialog ended = ShadowDialog.getLatestDialog();
        // The next button is shown because episode 2 is not the last.
        assertEquals(View.VISIBLE, ended.findViewById(R.id.next).getVisibility());
        ended.findViewById(R.id.next).performClick();
        playUntil(() -> playing(player, "t=504&q=720"));
        assertEquals("3 серия", text(player, R.id.exo_episode));
        // Episode 3 is the last, so the next button turns off.
        assertFalse(player.nextEpisodeButton.isEnabled());
    }

    @Test
    public void signedInTheWatchTimeAndTheNextEpisodesStartReachTheServer() {
        signIn();
        InternalPlayerActivity player = openPlayer("1 серия", "Субтитры");
        // With no quality preference set, the first link loads at q=480.
        playUntil(() -> playing(player, "t=502&q=480") && player.player.getCurrentPosition() >= 1000);
        // The count taken before the tap is the index where the new play entry must land.
        int plays = server.data.getAsJsonArray("plays").size();
        player.nextEpisodeButton.performClick();
        // Moving on sends a play entry for the new episode and saves the watch time of the one
        // being left.
        idleUntil(() -> server.data.getAsJsonArray("plays").size() == plays + 1);
        JsonElement play = server.data.getAsJsonArray("plays").get(plays);
        assertEquals("1102", play.getAsJsonObject().get("episode_id").getAsString());
        // The clip is two seconds long, so 1000 ms watched is 1000 / 2000 = 50%, which matches the
        // two lower bounds checked.
        for (JsonElement viewed : server.data.getAsJsonArray("viewed")) {
            if (viewed.getAsJsonObject().get("episode_id").getAsString().equals("1101")) {
                assertTrue(viewed.getAsJsonObject().get("time").getAsLong() >= 1000);
                assertTrue(viewed.getAsJsonObject().get("progress").getAsInt() >= 50);
                return;
            }
        }
        throw new AssertionError("no watch time");
    }

    @Test
    public void signedOutTheProgressStaysOnThePhoneAndAWrongTranslationClosesThePlayer() {
        InternalPlayerActivity player = openPlayer("1 серия", "Субтитры");
        playUntil(() -> playing(player, "t=502&q=480") && player.player.getCurrentPosition() >= 1000);
        int plays = server.data.getAsJsonArray("plays").size();
        player.nextEpisodeButton.performClick();
        idleUntil(() -> server.data.getAsJsonArray("plays").size() == plays + 1);
        // The start goes out without the episode; the watch time stays in the local table.
        assertEquals("0", server.data.getAsJsonArray("plays").get(plays).getAsJsonObject().get("episode_id").getAsString());
        // Signed out, nothing is sent to the server's viewed list at all.
        assertEquals(0, server.data.getAsJsonArray("viewed").size());
        // The local downloads database keeps the watch time in episodes_viewed under the episode
        // id that was being watched.
        try (Cursor time = App.instance.getDownloadsDb().database.query("episodes_viewed", new String[]{"time"}, "episode_id = ?", new String[]{"1101"}, null, null, null)) {
            assertTrue(time.moveToNext());
            assertTrue(time.getLong(0) >= 1000);
        }

        // The copied intent keeps every extra of the working player and replaces only the
        // translation, with 5.
        Intent wrong = new Intent(player.getIntent()).putExtra("translation", 5);
        InternalPlayerActivity closed = Robolectric.buildActivity(InternalPlayerActivity.class, wrong).setup().get();
        // A translation missing from the loaded list makes the player show this toast and close
        // itself.
        idleUntil(() -> "Ошибка списка переводчиков".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(closed.isFinishing());
    }

    @Test
    public void pictureInPictureActionsActOnThePlayer() throws Exception {
        // The system feature has to be set before the player starts so that its picture-in-picture
        // button works.
        shadowOf(App.instance.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        InternalPlayerActivity player = openPlayer("1 серия", "Субтитры");
        playUntil(() -> playing(player, "t=502&q=480") && player.player.getCurrentPosition() >= 500);
        player.findViewById(R.id.exo_pic).performClick();
        // The mode-change callback is called directly, so the activity reacts as it does on
        // entering the mode and sets up its actions.
        player.onPictureInPictureModeChanged(true, player.getResources().getConfiguration());

        // A series shows previous, pause and next.
        assertEquals("Пауза", action(player, 1).getTitle());
        fire(player, 1);
        assertFalse(player.player.getPlayWhenReady());
        assertEquals("Пуск", action(player, 1).getTitle());
        fire(player, 1);
        assertTrue(player.player.getPlayWhenReady());
        // Action 2 moves to the next episode and action 0 back to the previous one. Each needs
        // playUntil because loading the new link takes clock time.
        fire(player, 2);
        playUntil(() -> playing(player, "t=503&q=480"));
        fire(player, 0);
        playUntil(() -> playing(player, "t=502&q=480") && player.player.getCurrentPosition() >= 500);

        // With remote_action 1 the series gets back and forward 10 s instead.
        App.preferences.edit().putString("remote_action", "1").commit();
        // The remote_action preference is read when the actions are rebuilt, so changing it alone
        // leaves the old actions in place.
        player.updatePictureInPictureActions();
        assertEquals("На 10 секунд вперёд", action(player, 2).getTitle());
        fire(player, 2);
        // The clip is two seconds long: forward ends it with the clock standing still, back goes to its start.
        idleUntil(() -> player.player.getPlaybackState() == Player.STATE_ENDED);
        fire(player, 0);
        // Ten seconds back from the end at 2000 ms is held at the start, and the bound of 400 ms
        // allows for a little play after the seek.
        assertTrue(player.player.getCurrentPosition() < 400);
    }

    private static RemoteAction action(InternalPlayerActivity player, int index) {
        // The builder is built again on every call, so the actions returned are the ones it holds
        // now, after any update.
        return player.pipParamsBuilder.build().getActions().get(index);
    }

    /** Taps the picture-in-picture action as the system does: its broadcast goes out. */
    private static void fire(InternalPlayerActivity player, int index) throws Exception {
        // PendingIntent.send() puts out the action's broadcast. Idling the main looper then runs
        // the receiver, so the player's state can be checked right after.
        action(player, index).getActionIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
