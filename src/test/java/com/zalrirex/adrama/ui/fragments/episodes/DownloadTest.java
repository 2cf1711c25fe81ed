package com.zalrirex.adrama.ui.fragments.episodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.MyDownloadService;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.fragments.details.ReleaseTestBase;

import java.nio.charset.StandardCharsets;

import nb.DownloadUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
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
        try (Cursor rows = App.instance.getDownloadsDb().database.query("downloads", null, "episode_id = ?", new String[]{"1102"}, null, null, null)) {
            return rows.getCount();
        }
    }

    @Test
    public void anEpisodeGoesToTheDownloadServiceOnceAndIsRefusedTheSecondTime() throws Exception {
        EpisodesFragment episodes = openSeason();
        download(episodes, "2 серия");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("720p"));
        AlertDialog qualities = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(qualities.getListView()).performItemClick(0);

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
        idleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(text -> text.startsWith("Данная серия уже есть в загрузках")));
        assertNull(shadowOf(App.instance).getNextStartedService());
        assertEquals(1, downloads());
    }
}
