/*
 * Shows downloads at two levels, held by the release field: null lists the releases from the
 * downloads table, and a set value lists that release's episodes. Each load reads the table, then
 * looks each episode up in the download manager's index under releaseID_episodeID. That is the
 * same string handed to the player as video_id. Row taps, back and resume all go through load,
 * which rebuilds the adapter's whole list.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.offline.Download;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.download.EpisodeDownload;
import com.zalrirex.adrama.model.download.ReleaseDownloaded;
import com.zalrirex.adrama.model.video.Translation;
import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backpress.BackPressListener;
import nb.DownloadUtil;
import navigation.NavigationClickListener;

/**
 * The drawer's "Загрузки": the releases in the downloads table with their episode count and bytes;
 * a release shows its downloaded episodes, whose tap plays the download in the internal player
 * (a bundle without release_id), and back returns to the releases. Each download's state comes
 * from the download service's index, under the id the episodes screen gives it (release_episode).
 */
public class DownloadsFragment extends Fragment implements BackPressListener {

    /**
     * Built in onCreateView with one delegate per row type, so the list can hold both
     * ReleaseDownloaded and EpisodeDownload items; load replaces all its items each time.
     */
    public ItemAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public TextView errorView;
    public Toolbar toolbar;
    /** The release whose episodes are shown, or null for the releases. */
    public ReleaseDownloaded release;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_refresh, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(5, this));
        swipeRefresh = view.findViewById(R.id.refresh);
        // Pull to refresh re-reads the level now shown; load turns the spinner off at its end
        // whether or not reading failed.
        swipeRefresh.setOnRefreshListener(this::load);
        errorView = view.findViewById(R.id.error);
        adapter = new ItemAdapter();
        // In release rows the subtitle puts the episode count next to the bytes that load summed
        // from the index, formatted short for the device locale.
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_download, ReleaseDownloaded.class, (row, item) -> {
            ReleaseDownloaded downloaded = (ReleaseDownloaded) item;
            ((TextView) row.findViewById(R.id.title)).setText(downloaded.getReleaseTitle());
            ((TextView) row.findViewById(R.id.subtitle)).setText(getString(R.string.downloads_release, downloaded.getEpisodesCount(),
                    Formatter.formatShortFileSize(requireContext(), downloaded.getTotalBytesDownloaded())));
            // Setting release before calling load switches the level, so load takes its episode
            // branch.
            row.setOnClickListener(v -> {
                release = downloaded;
                load();
            });
        }));
        // Completed episodes show the done text; any other state shows the percent cut to an int,
        // so 42.7 becomes 42.
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_download, EpisodeDownload.class, (row, item) -> {
            EpisodeDownload episode = (EpisodeDownload) item;
            ((TextView) row.findViewById(R.id.title)).setText(getString(R.string.downloads_episode, episode.getEpisodeNumber(), episode.getTranslationTitle()));
            ((TextView) row.findViewById(R.id.subtitle)).setText(episode.getStatus() == Download.STATE_COMPLETED ? getString(R.string.downloads_done)
                    : getString(R.string.downloads_progress, (int) episode.getProgress()));
            row.setOnClickListener(v -> play(episode));
        }));
        ((RecyclerView) view.findViewById(R.id.recyclerView)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows states that changed while away, for example after the
        // player. Release is kept, so the same level comes back.
        load();
    }

    /** Reads the table and the download index again for what is shown. */
    public void load() {
        List items = new ArrayList<>();
        // Starts as the nothing-found text; only an IOException from the index swaps in the data
        // error text.
        errorView.setText(R.string.nothing_found);
        try {
            if (release == null) {
                // Sums each release's bytes over its episodes. An episode missing from the index
                // adds 0, so a release with one 1,000,000-byte episode and one unindexed episode
                // shows 1,000,000 bytes.
                for (ReleaseDownloaded downloaded : App.instance.getDownloadsDb().getDownloadedReleases()) {
                    for (EpisodeDownload episode : App.instance.getDownloadsDb().getDownloadedEpisodes(downloaded.getReleaseID())) {
                        Download download = storedDownload(episode);
                        downloaded.setTotalBytesDownloaded(downloaded.getTotalBytesDownloaded() + (download == null ? 0 : download.getBytesDownloaded()));
                    }
                    items.add(downloaded);
                }
            } else {
                for (EpisodeDownload episode : App.instance.getDownloadsDb().getDownloadedEpisodes(release.getReleaseID())) {
                    Download download = storedDownload(episode);
                    // Unindexed episodes keep the status and progress the table gave them.
                    if (download != null) {
                        episode.setStatus(download.state);
                        episode.setProgress(download.getPercentDownloaded());
                    }
                    items.add(episode);
                }
            }
        } catch (IOException e) {
            // Items gathered before the failure are still shown, and the error view is visible
            // only when no item was gathered.
            errorView.setText(R.string.data_error);
        }
        toolbar.setTitle(release == null ? getString(R.string.menu_downloads) : release.getReleaseTitle());
        errorView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Uses the same releaseID_episodeID id that play passes as video_id. Returns null when the
     * index has no such download. requireContext needs the fragment to be attached.
     */
    private Download storedDownload(EpisodeDownload episode) throws IOException {
        return DownloadUtil.getDownloadManager(requireContext()).getDownloadIndex().getDownload(episode.getReleaseID() + "_" + episode.getEpisodeID());
    }

    /** Plays the download from its local path, resumed from the local time table. */
    private void play(EpisodeDownload episode) {
        // A one-entry list holding the download's translation, so translation index 0 points at
        // it.
        ArrayList<Translation> translations = new ArrayList<>();
        translations.add(new Translation(episode.getTranslationTitle()));
        startActivity(new Intent(requireContext(), InternalPlayerActivity.class)
                .putExtra("video_id", episode.getReleaseID() + "_" + episode.getEpisodeID())
                .putExtra("title", episode.getReleaseTitle()).putExtra("series_type", true)
                .putExtra("episode", episode.getEpisodeNumber()).putExtra("translation", 0)
                .putParcelableArrayListExtra("translations", translations));
    }

    @Override
    public boolean onBackPressed() {
        // At the release level back is not handled here (false), so the caller's default applies.
        // At the episode level it goes back to the releases and consumes the press.
        if (release == null) {
            return false;
        }
        release = null;
        load();
        return true;
    }
}
