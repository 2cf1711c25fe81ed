/*
 * Follows an episode download from the quality dialog, through the download service, to playback
 * from the drawer's "Загрузки" screen, and checks the same episode is refused a second time. Rows
 * are counted in the app's downloads database, and the downloads screen is found in the
 * "DOWNLOADS" tab's child manager. play taps the episode row and builds the player from the
 * started intent. playUntil moves the main looper 100 ms on each poll, so playback can progress.
 */
package com.zalrirex.adrama.ui.fragments.episodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.material.navigation.NavigationView;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.MyDownloadService;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;
import com.zalrirex.adrama.ui.fragments.tabs.DownloadsFragment;
import com.zalrirex.adrama.ui.fragments.details.ReleaseTestBase;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import nb.DownloadUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class DownloadTest extends ReleaseTestBase {

    private void download(EpisodesFragment episodes, String title) {
        RecyclerView list = episodes.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(title)) {
                row.findViewById(R.id.download).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private int downloads() {
        // Counts the rows for episode 1102, the one under test. Try-with-resources closes the
        // cursor.
        try (Cursor rows = App.instance.getDownloadsDb().database.query("downloads", null, "episode_id = ?", new String[]{"1102"}, null, null, null)) {
            return rows.getCount();
        }
    }

    @Test
    public void anEpisodeGoesToTheDownloadServiceOnceAndIsRefusedTheSecondTime() throws Exception {
        EpisodesFragment episodes = openSeason();
        download(episodes, "2 серия");
        // Waits for the quality dialog listing "720p", then picks its first item.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("720p"));
        AlertDialog qualities = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(qualities.getListView()).performItemClick(0);

        // The recorded service start must be an ADD_DOWNLOAD for MyDownloadService. Its request id
        // is "1_1102", its URI is the server's sample video, and its data decodes as UTF-8 to the
        // release, episode and "Субтитры" label. Exactly one database row then exists.
        Intent start = shadowOf(App.instance).getNextStartedService();
        assertEquals(MyDownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals("com.google.android.exoplayer.downloadService.action.ADD_DOWNLOAD", start.getAction());
        DownloadRequest request = start.getParcelableExtra("download_request");
        assertEquals("1_1102", request.id);
        assertTrue(request.uri.toString().startsWith(server.baseUrl() + "videos/sample.mp4"));
        assertEquals("Лунный сад | 2 серия | Субтитры", new String(request.data, StandardCharsets.UTF_8));
        assertEquals(1, downloads());

        // The service takes the request and, the phone being online, fetches the file from the server.
        ConnectivityManager network = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking the active network as validated makes the phone count as online. The service is
        // then built with the same intent and started, and the download index is polled until
        // "1_1102" is completed.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        Robolectric.buildService(MyDownloadService.class, start).create().startCommand(0, 1);
        idleUntil(() -> {
            try {
                Download done = DownloadUtil.getDownloadManager(App.instance).getDownloadIndex().getDownload("1_1102");
                return done != null && done.state == Download.STATE_COMPLETED;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });

        download(episodes, "2 серия");
        // A second tap must show the "already in downloads" dialog, start no service and leave one
        // row.
        idleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(text -> text.startsWith("Данная серия уже есть в загрузках")));
        assertNull(shadowOf(App.instance).getNextStartedService());
        assertEquals(1, downloads());

        // The drawer's "Загрузки" lists the release, then its episode, which plays from the download.
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_downloads, 0);
        // The downloads tab first lists the release; tapping it shows the episode row and
        // "Загружено".
        idleUntil(() -> downloadsTab() != null && texts(downloadsTab().getView()).contains("Лунный сад"));
        click(downloadsTab().getView(), "Лунный сад");
        idleUntil(() -> texts(downloadsTab().getView()).contains("2 серия · Субтитры"));
        assertTrue(texts(downloadsTab().getView()).contains("Загружено"));
        ActivityController<InternalPlayerActivity> first = play();
        // The first player must be playing "1_1102" past 1000 ms before it is torn down. The
        // second player, once ready, must start at or past that position.
        playUntil(() -> "1_1102".equals(first.get().player.getCurrentMediaItem().mediaId) && first.get().player.getCurrentPosition() >= 1000);
        long left = first.get().player.getCurrentPosition();
        first.pause().stop().destroy();
        InternalPlayerActivity second = play().get();
        playUntil(() -> second.player.getPlaybackState() == Player.STATE_READY);
        assertTrue(second.player.getCurrentPosition() >= left);
    }

    @Test
    public void withNoDownloadsTheItemShowsTheEmptyListText() {
        activity = launch().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_downloads, 0);
        idleUntil(() -> downloadsTab() != null && downloadsTab().getView() != null);
        // With nothing downloaded, the screen's only texts are its title and the empty-list text.
        assertEquals(List.of("Загрузки", "Ничего не найдено"), texts(downloadsTab().getView()));
    }

    private DownloadsFragment downloadsTab() {
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("DOWNLOADS");
        return tab == null ? null : (DownloadsFragment) tab.getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    /** Taps the episode's row and starts the player it opens. */
    private ActivityController<InternalPlayerActivity> play() {
        click(downloadsTab().getView(), "2 серия · Субтитры");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent must carry no "release_id" extra. The player is then built and set up
        // from it.
        assertFalse(intent.hasExtra("release_id"));
        return Robolectric.buildActivity(InternalPlayerActivity.class, intent).setup();
    }

    private static void playUntil(BooleanSupplier condition) {
        idleUntil(() -> {
            // Advancing the main looper by 100 ms on each poll lets the player's clock move
            // forward between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
