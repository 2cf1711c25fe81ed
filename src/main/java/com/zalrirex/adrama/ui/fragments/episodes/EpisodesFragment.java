/*
 * Shows a release's seasons, episodes or translations in one refreshable list and turns the user's
 * picks into playback or downloads. The Moxy-injected EpisodesPresenter drives the screen by
 * calling the view methods here, and several of them post their work with runOnUiThread so they
 * may be called off the UI thread. The static helpers take the fragment as an argument and write
 * presenter fields such as season, stage and episodes directly. onCreate reads settings and viewed
 * state, onViewCreated builds the toolbar and adapter, and setHasEpisodes must come after it
 * because it uses both. presenter.stage links the list on screen to back navigation, and each
 * player launch sets lastPlayerType before going through playerLauncher.
 */
package com.zalrirex.adrama.ui.fragments.episodes;

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;
import adapters.ItemLongClickListener;

import dialogs.RemoteDialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import wc.RemoteControlReceiver;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import episodeui.EpisodesView;

import com.github.terrakok.cicerone.Router;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import common.CommonUtils;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.MyDownloadService;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.video.Episode;
import com.zalrirex.adrama.model.video.Season;
import com.zalrirex.adrama.model.video.Translation;
import com.zalrirex.adrama.presentation.episodes.EpisodesPresenter;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;
import com.zalrirex.adrama.ui.activities.players.WebPlayerActivity;
import com.zalrirex.adrama.ui.activities.players.YouTubeActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import moxy.presenter.InjectPresenter;

import database.DownloadDatabase;

import holder.ViewHolderImpl;

import updaters.ListUpdater;

import workers.PosterTask;

import runnables.AlertRunnable;
import runnables.UiRunnable;

import backpress.BackPressListener;

import callbacks.VideoLinksRunnable;

import base.BaseFragment;

public class EpisodesFragment extends BaseFragment implements EpisodesView, BackPressListener {
    /**
     * Left non-private so Moxy's generated binder can assign it; onCreate and the static helpers
     * below read and write its fields (viewedEpisodes, season, stage, episodes) directly rather
     * than through methods.
     */
    @InjectPresenter
    EpisodesPresenter presenter;

    public static final int NONE = 0;

    public SwipeRefreshLayout refreshLayout;
    public Toolbar toolbar;
    public ItemAdapter adapter;
    public MenuItem sortItem;
    /**
     * Records which player was launched last: 1 internal player, 2 external app or source page, 4
     * YouTube, 5 in-app web player; stays -1 until the first launch.
     */
    public int lastPlayerType = -1;

    /**
     * Source ids kept as strings and matched against String.valueOf(episode.getSId()) when
     * filtering non-series lists; null until onCreate fills it, then edited by toggleHiddenSource.
     */
    public ArrayList<String> hiddenSources = null;

    /**
     * downloadable is set in onCreate and isSeries in setHasEpisodes; isSeries picks the toolbar
     * title, the row layout, the comment and translation badges, and whether hidden sources are
     * filtered.
     */
    public boolean downloadable, isSeries;

    /**
     * Holds only the latest loading dialog: showPlayerLoading overwrites it on each call, and
     * hideLoading dismisses just that one.
     */
    public Dialog loadingDialog;
    public DownloadDatabase downloadDatabase;

    /**
     * Resolved once in onCreate from the night-mode flag; rows with viewed == 1 use
     * viewedTextColor, all others textColor.
     */
    public int textColor;
    public int viewedTextColor;

    public final RemoteControlReceiver remoteControlReceiver = new RemoteControlReceiver(13, this);

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the fragment is created; every player and external-app intent in this class is launched
     * through it.
     */
    public final ActivityResultLauncher playerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new EpisodesCallback(this, 5));

    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ResultCallback(this, 1));

    public final ActivityResultLauncher intentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ResultCallback(this, 0));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database comes from the App singleton and is reused below for viewed state, playback
        // progress and download checks.
        downloadDatabase = App.instance.getDownloadsDb();
        // Seeds the presenter with the viewed episodes of the release in the "extra_release_id"
        // argument; requireArguments throws if the fragment has no arguments, and a missing key
        // reads as 0.
        presenter.viewedEpisodes = downloadDatabase.getViewedEpisodes(requireArguments().getInt("extra_release_id"));
        // The cast requires MainActivity as host; any other activity throws ClassCastException
        // here.
        if (((MainActivity) requireActivity()).isNightMode()) {
            textColor = ContextCompat.getColor(requireContext(), R.color.night_textPrimary);
            viewedTextColor = ContextCompat.getColor(requireContext(), R.color.night_episodeViewed);
        } else {
            textColor = ContextCompat.getColor(requireContext(), R.color.textPrimary);
            viewedTextColor = ContextCompat.getColor(requireContext(), R.color.episodeViewed);
        }
        // The condition is true whenever isRestricted() is false, and also when isRestricted() holds but isSignedOut() does not.
        // Otherwise downloadable keeps its default of false and the download icon is never shown.
        if ((CommonUtils.isRestricted() && !CommonUtils.isSignedOut()) || !CommonUtils.isRestricted())
            downloadable = CommonUtils.getBoolean("ep_downloadable");
        // If the setting is an empty string, the split yields one empty element, so the list is
        // never empty. The isEmpty check in showEpisodeList then does not skip filtering.
        hiddenSources = new ArrayList<>(Arrays.asList(CommonUtils.getString("hided_sources").split(",")));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the toolbar, refresh and recyclerView ids that onViewCreated
        // looks up.
        return inflater.inflate(R.layout.fragment_list_refresh, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.toolbar);
        // sortItem is kept so showSeasonList can hide the sort action and showEpisodeList can show
        // it again.
        toolbar.inflateMenu(R.menu.episodes_menu);
        toolbar.setOnMenuItemClickListener(new EpisodesCallback(this, 0));
        sortItem = toolbar.getMenu().findItem(R.id.menu_episodes);
        // The descending icon is set only when "sortepisodes" is true; otherwise the icon from the
        // menu resource stays.
        if (App.preferences.getBoolean("sortepisodes", false))
            sortItem.setIcon(R.drawable.ic_sort_desc);
        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new EpisodesCallback(this, 1));
        // Only a Season delegate is added here; the Episode delegate comes later from
        // setHasEpisodes, which therefore must run after this method.
        adapter = new ItemAdapter();
        adapter.addDelegate(new AdapterItemDelegate(
                R.layout.item_season,
                Season.class,
                new EpisodesCallback(this, 2)));
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        // With no item animator, notifyItemChanged in scrollToEpisode rebinds the row without a
        // change animation.
        rv.setItemAnimator(null);
        rv.setAdapter(adapter);
        // FOCUS_AFTER_DESCENDANTS lets the row views take focus before the RecyclerView itself
        // does.
        rv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void setRefreshing(boolean loading) {
        refreshLayout.setRefreshing(loading);
    }

    @Override
    public void setHasEpisodes(boolean series) {
        // Stored for bindEpisode and showEpisodeList, which both branch on it.
        isSeries = series;
        // Pull-to-refresh is turned off for non-series releases; nothing in this class turns it
        // back on.
        if (!series) refreshLayout.setEnabled(false);
        // The thumbnail layout is used only for series when "episodes_view" is "1", its default; a
        // film, or a series with the setting "2", gets item_episode_translate_completed_2. Each
        // call adds one more Episode delegate.
        adapter.addDelegate(series && App.settings.getString("episodes_view", "1").equals("1") ?
                new AdapterItemDelegate(
                        R.layout.item_episode_with_thumb,
                        Episode.class,
                        new EpisodesCallback(this, 3)) : new AdapterItemDelegate(
                        R.layout.item_episode_translate_completed_2,
                        Episode.class,
                        new EpisodesCallback(this, 4)));
    }

    @Override
    public void showSeasonList(List<Season> seasons) {
        // The subtitle is cleared because showEpisodeList puts the translation names there.
        toolbar.setTitle("Выберите сезон");
        toolbar.setSubtitle(null);
        adapter.setItems(seasons);
        adapter.notifyDataSetChanged();
        sortItem.setVisible(false);
    }

    @Override
    public void showEpisodes(List<Episode> episodes) {
        // Calls that arrive once the fragment has no activity are dropped; the list update is
        // posted with runOnUiThread, so the presenter may call this from a background thread.
        if (getActivity() == null) return;
        requireActivity().runOnUiThread(new UiRunnable(this, 2, episodes));
    }

    @Override
    public void updateEpisodes(List<Translation> translations, boolean withTitle) {
        if (getActivity() == null) return;
        // Same guard and UI-thread posting as showEpisodes; withTitle is passed on to ListUpdater
        // unchanged.
        requireActivity().runOnUiThread(new ListUpdater(this, translations, withTitle, 1));
    }

    @Override
    public void showEpisodeList(String translations, List<Episode> episodes) {
        // A series always asks for an episode; otherwise several entries ask for a translation and
        // a single one reads just "Перевод", so a film with 3 entries gets "Выберите перевод".
        toolbar.setTitle(isSeries ? "Выберите серию" : episodes.size() > 1 ? "Выберите перевод" : "Перевод");
        // Filtering works on a copy, so the list the presenter passed in is not modified.
        List<Episode> filteredEpisodes = new ArrayList<>(episodes);
        if (!isSeries && hiddenSources != null && !hiddenSources.isEmpty()) {
            // For a film whose entries have sIds 4 and 7, with hiddenSources ["4"], only the sId 7
            // entry stays.
            for (Episode episode : episodes) if (hiddenSources.contains(String.valueOf(episode.getSId())))
                filteredEpisodes.remove(episode);
            // When every entry is hidden, the message is shown and the unfiltered copy is
            // displayed instead, so filtering never leaves the list empty.
            if (filteredEpisodes.isEmpty())
                showMessage("Доступны только скрытые источники");
            else episodes = filteredEpisodes;
        } else episodes = filteredEpisodes;
        toolbar.setSubtitle(translations);
        adapter.setItems(episodes);
        adapter.notifyDataSetChanged();
        sortItem.setVisible(true);
    }

    /**
     * Binds one Episode row; the holder must be a ViewHolderImpl or the cast throws. The row's
     * click and long click each get an EpisodeAction carrying this episode.
     */
    public void bindEpisode(ViewHolder holder, Episode episode) {
        ViewHolderImpl viewHolder = (ViewHolderImpl) holder;
        viewHolder.setViewClickListener(R.id.container, new EpisodeAction(this, episode, 1));
        viewHolder.findView(R.id.container).setOnLongClickListener(new ItemLongClickListener(new EpisodeAction(this, episode, 2)));
        // The comment count and its click target are bound only for series rows.
        if (isSeries) {
            viewHolder.text(R.id.comments_count, String.valueOf(episode.getCommentsCount()));
            viewHolder.setClickListener(R.id.comments, new EpisodeAction(this, episode, 3));
        }
        // The icon is only ever made visible, never hidden again; downloadable is set only in
        // onCreate within this class, so all rows agree.
        if (downloadable) {
            ImageView downloadIcon = (ImageView) viewHolder.findView(R.id.download);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setOnClickListener(new DownloadClickListener(this, episode, 0));
        }
        TextView title = (TextView) viewHolder.findView(R.id.title);
        title.setText(episode.getTitle());
        // Only viewed == 1 counts as viewed; any other value gets the normal color.
        title.setTextColor(episode.getViewed() == 1 ? viewedTextColor : textColor);
        // Non-series rows stop here, so translation badges are bound only for series.
        if (!isSeries) return;
        // A negative translationType hides the whole container. 0 shows auto_completed, 1
        // sub_completed, 2 voice_completed, and 3 shows sub_completed and voice_completed. Each
        // branch sets all three visibilities because a recycled row may still show another
        // episode's badges. Values above 3 show the container without changing any label.
        if (episode.getTranslationType() >= 0) {
            viewHolder.visibility(R.id.completed_container, View.VISIBLE);
            TextView autoCompleted = (TextView) viewHolder.findView(R.id.auto_completed);
            TextView subCompleted = (TextView) viewHolder.findView(R.id.sub_completed);
            TextView voiceCompleted = (TextView) viewHolder.findView(R.id.voice_completed);
            if (episode.getTranslationType() == 0) {
                autoCompleted.setVisibility(View.VISIBLE);
                subCompleted.setVisibility(View.GONE);
                voiceCompleted.setVisibility(View.GONE);
                autoCompleted.setTextColor(episode.getViewed() == 1 ? viewedTextColor : textColor);
            } else if (episode.getTranslationType() == 1) {
                autoCompleted.setVisibility(View.GONE);
                subCompleted.setVisibility(View.VISIBLE);
                voiceCompleted.setVisibility(View.GONE);
                subCompleted.setTextColor(episode.getViewed() == 1 ? viewedTextColor : textColor);
            } else if (episode.getTranslationType() == 2) {
                autoCompleted.setVisibility(View.GONE);
                subCompleted.setVisibility(View.GONE);
                voiceCompleted.setVisibility(View.VISIBLE);
                voiceCompleted.setTextColor(episode.getViewed() == 1 ? viewedTextColor : textColor);
            } else if (episode.getTranslationType() == 3) {
                autoCompleted.setVisibility(View.GONE);
                subCompleted.setVisibility(View.VISIBLE);
                voiceCompleted.setVisibility(View.VISIBLE);
                subCompleted.setTextColor(episode.getViewed() == 1 ? viewedTextColor : textColor);
                voiceCompleted.setTextColor(episode.getViewed() == 1 ? viewedTextColor : textColor);
            }
        } else viewHolder.visibility(R.id.completed_container, View.GONE);
    }

    @Override
    public void scrollToEpisode(int index) {
        // Only rebinds the row at index, which redraws its viewed color and badges; nothing here
        // scrolls the list.
        adapter.notifyItemChanged(index);
    }

    @Override
    public void markUnviewed(String id) {
        // Deletes the viewed row straight from the database; presenter.viewedEpisodes is not
        // changed here.
        downloadDatabase.database.delete("episodes_viewed", "episode_id = ?", new String[]{id});
    }

    @Override
    public void setProgress(int releaseId, String id, int episode, long position) {
        downloadDatabase.updateProgress(releaseId, id, episode, position);
    }

    /**
     * Stores the chosen season on the presenter. A season that already carries episodes switches
     * to stage 2, merges viewed progress and shows them without loading; otherwise
     * loadEpisodes(false) fetches them. Stage 2 is what lets onBackPressed return to the season
     * list.
     */
    public static void applySeason(EpisodesFragment fragment, Season selectedSeason) {
        EpisodesPresenter presenter = fragment.presenter;
        presenter.season = selectedSeason;
        if (selectedSeason.getEpisodes() != null) {
            presenter.stage = 2;
            presenter.episodes = selectedSeason.getEpisodes();
            presenter.mergeViewedProgress();
            presenter.showEpisodes();
        } else {
            presenter.loadEpisodes(false);
        }
    }

    public static void onTranslationSelected(EpisodesFragment fragment, Translation translation, Dialog dialog) {
        // The dialog is dismissed only after the presenter has taken the translation.
        fragment.presenter.selectTranslation(translation);
        dialog.dismiss();
    }

    /**
     * Edits the shared hiddenSources list. ArrayList allows duplicates and remove drops one
     * occurrence, so hiding "4" twice and unhiding it once leaves it hidden. The change is not
     * saved here.
     */
    public static void toggleHiddenSource(EpisodesFragment fragment, String source, boolean hidden) {
        if (hidden) {
            fragment.hiddenSources.add(source);
        } else {
            fragment.hiddenSources.remove(source);
        }
        // Only non-series lists are filtered by source, so only they are redrawn.
        if (!fragment.isSeries) {
            fragment.presenter.showEpisodes();
        }
    }

    /**
     * downloadInfo null means play in an external app. Otherwise it holds {episodeId,
     * episodeNumber, quality}, and the download method is picked from the download mode setting. A null url
     * only shows a message and leaves the dialog open.
     */
    public static void onVideoLinkSelected(EpisodesFragment fragment, String url, String titleSuffix,
                                           String[] downloadInfo, Dialog dialog) {
        // downloadUrl differs from url only in the DownloadManager branch, where an HLS address is
        // rewritten.
        String downloadUrl = url;
        if (url != null) {
            // The player title and the saved file name are the release title plus titleSuffix.
            String title = fragment.requireArguments().getString("extra_release_title") + titleSuffix;
            ActivityResultLauncher launcher = fragment.playerLauncher;
            if (downloadInfo == null) {
                // The episode is marked viewed and loadVideoUrl is called before the external app
                // is looked for, so both happen even if none is found.
                fragment.presenter.markViewed();
                fragment.presenter.loadVideoUrl();
                fragment.lastPlayerType = 2;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The fixed video/mp4 type lets video players match the intent whatever the URL
                // points to.
                intent.setDataAndType(Uri.parse(url), "video/mp4");
                intent.putExtra("title", title);
                intent.putExtra("name", title);
                try {
                    launcher.launch(intent);
                } catch (ActivityNotFoundException e) {
                    fragment.showWarning("Ошибка",
                            "Не удалось найти приложение для воспроизведение видео. " +
                                    "Попробуйте использовать внутренний или веб-плеер.");
                }
                dialog.dismiss();
            } else {
                App app = App.instance;
                // "0": built-in downloader, "2": external app, otherwise the system DownloadManager
                boolean builtInDownloads = CommonUtils.getDownloadMode().equals("0");
                if (builtInDownloads) {
                    String episodeId = downloadInfo[0];
                    String episodeNumber = downloadInfo[1];
                    String quality = downloadInfo[2];
                    // The poster file is fetched only if it is missing, on a one-thread executor;
                    // shutdown still lets the queued task finish before the thread ends.
                    if (!PosterTask.file(String.valueOf(fragment.requireArguments().getInt("extra_release_id"))).exists()) {
                        String poster = fragment.requireArguments().getString("extra_poster");
                        String releaseId = String.valueOf(fragment.requireArguments().getInt("extra_release_id"));
                        ExecutorService posterExecutor = Executors.newSingleThreadExecutor();
                        posterExecutor.execute(new PosterTask(25, releaseId, poster));
                        posterExecutor.shutdown();
                    }
                    // Integer.parseInt throws NumberFormatException if downloadInfo[1] is not a
                    // number, and nothing has been queued at that point.
                    fragment.downloadDatabase.addDownload(fragment.requireArguments().getInt("extra_release_id"),
                            fragment.requireArguments().getString("extra_release_title"), episodeId,
                            Integer.parseInt(episodeNumber), quality, 0);
                    // For a series with episode "3" and quality "720", details is " | 3 серия |
                    // 720"; a film gets just " | 720".
                    String details = (fragment.isSeries ? " | " + episodeNumber + " серия" : "")
                            + " | " + quality;
                    // The request id joins the release and episode ids, so release 15 and episode
                    // "ab" give "15_ab": one download id for each episode of a release.
                    String downloadId = fragment.requireArguments().getInt("extra_release_id") + "_" + episodeId;
                    Uri uri = Uri.parse(url);
                    DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder(downloadId, uri);
                    String downloadName = fragment.requireArguments().getString("extra_release_title") + details;
                    // The request data carries the display name (release title plus details) as
                    // UTF-8 bytes.
                    requestBuilder.setData(downloadName.getBytes(StandardCharsets.UTF_8));
                    DownloadRequest request = requestBuilder.build();
                    // startService uses the application context; STOP_REASON_NONE adds the
                    // download with no stop reason set, so it may start at once.
                    Context applicationContext = fragment.requireContext().getApplicationContext();
                    applicationContext.startService(new Intent(applicationContext, MyDownloadService.class)
                            .setAction(DownloadService.ACTION_ADD_DOWNLOAD)
                            .putExtra(DownloadService.KEY_FOREGROUND, false).putExtra(DownloadService.KEY_DOWNLOAD_REQUEST, request)
                            .putExtra(DownloadService.KEY_STOP_REASON, Download.STOP_REASON_NONE));
                    fragment.showMessage("Добавлено в загрузки");
                } else if (CommonUtils.getDownloadMode().equals("2")) {
                    // Mode "2" sets no MIME type, so any app that views the URL can take it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        launcher.launch(intent);
                    } catch (ActivityNotFoundException e) {
                        fragment.showWarning("Ошибка", "Не удалось найти приложение для загрузки видео.");
                    }
                } else {
                    // For the DownloadManager the HLS address becomes a file address:
                    // "a/v.mp4:hls:manifest.m3u8" turns into "a/v.mp4", and "a/index.m3u8" turns
                    // into "a/index.mp4".
                    if (url.contains(":hls:manifest.m3u8")) {
                        downloadUrl = url.replaceAll(":hls:manifest.m3u8", "");
                    } else if (url.contains("m3u8")) {
                        downloadUrl = url.replaceAll(".m3u8", ".mp4");
                    }
                    // The file is saved as the title plus ".mp4" in the public Downloads
                    // directory.
                    String fileName = title + ".mp4";
                    Uri uri = Uri.parse(downloadUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri).setTitle(fileName)
                            .setDescription("Downloading...")
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setAllowedOverMetered(true)
                            .setAllowedOverRoaming(true);
                    DownloadManager downloadManager = (DownloadManager) fragment.requireActivity()
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    String message;
                    // getSystemService can return null; then nothing is enqueued and a failure
                    // message is shown.
                    if (downloadManager == null) {
                        message = "Не удалось начать загрузку";
                    } else {
                        downloadManager.enqueue(request);
                        message = "Загрузка началась...";
                    }
                    fragment.showMessage(message);
                }
                // All three download modes close the dialog once the download is handed off.
                dialog.dismiss();
            }
        } else {
            fragment.showMessage("Не удалось получить ссылку на видео");
        }
    }

    @Override
    public void showEpisodeSelection(int seasonId, int episode, int translation, List<Translation> translations) {
        lastPlayerType = 1;
        Intent intent = new Intent(getContext(), InternalPlayerActivity.class);
        intent.putExtra("release_id", requireArguments().getInt("extra_release_id"));
        intent.putExtra("title", requireArguments().getString("extra_release_title"));
        intent.putExtra("series_type", isSeries);
        intent.putExtra("season_id", seasonId);
        intent.putExtra("episode", episode);
        intent.putExtra("translation", translation);
        // putParcelableArrayListExtra needs an ArrayList, so the presenter must pass one; any
        // other List type throws ClassCastException here.
        intent.putParcelableArrayListExtra("translations",
                (ArrayList) translations);
        playerLauncher.launch(intent);
    }

    @Override
    public void showUnsupportedPlayer(int type) {
        final Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_player_select);
        // The remember checkbox goes to each PlayerChoiceListener, together with choice 0 for
        // internal, 1 for external and 2 for web.
        CheckBox checkbox = dialog.findViewById(R.id.remember);
        View internalPlayer = dialog.findViewById(R.id.internal),
                externalPlayer = dialog.findViewById(R.id.external),
                webPlayer = dialog.findViewById(R.id.web);
        // Internal appears for types 1, 3, 6, 7 and 10 or more; external for 1, 3, 8, 9 and 10 or
        // more; web for every type except 1, 6 and 8. Type 7 offers internal and web, and type 2
        // only web.
        if (type == 3 || type == 1 || type >= 6) {
            if (type != 8 && type != 9) {
                internalPlayer.setVisibility(View.VISIBLE);
                internalPlayer.setOnClickListener(new PlayerChoiceListener(this, checkbox, dialog, 0));
            }
            if (type != 6 && type != 7) {
                externalPlayer.setVisibility(View.VISIBLE);
                externalPlayer.setOnClickListener(new PlayerChoiceListener(this, checkbox, dialog, 1));
            }
        }
        if (type != 1 && type != 6 && type != 8) {
            webPlayer.setVisibility(View.VISIBLE);
            webPlayer.setOnClickListener(new PlayerChoiceListener(this, checkbox, dialog, 2));
        }
        // Type 4 also gets the web button; its YouTubeChoiceListener is not given the checkbox,
        // and the checkbox is hidden.
        if (type == 4) {
            checkbox.setVisibility(View.GONE);
            View youtube = dialog.findViewById(R.id.youtube);
            youtube.setVisibility(View.VISIBLE);
            youtube.setOnClickListener(new YouTubeChoiceListener(this, type, dialog));
        }
        dialog.show();
    }

    @Override
    public void openExternalPlayer(String id, int episode, Translation translation, String url) {
        // Opens the in-app WebPlayerActivity and records lastPlayerType 5; the translation goes in
        // as an extra, so Translation must be Serializable or Parcelable.
        lastPlayerType = 5;
        Intent intent = new Intent(requireContext(), WebPlayerActivity.class);
        intent.putExtra("release_id", requireArguments().getInt("extra_release_id"));
        intent.putExtra("title", requireArguments().getString("extra_release_title"));
        intent.putExtra("poster", requireArguments().getString("extra_poster"));
        intent.putExtra("series_type", isSeries);
        intent.putExtra("episode_id", id);
        intent.putExtra("episode_number", episode);
        intent.putExtra("translation", translation);
        intent.putExtra("url", url);
        playerLauncher.launch(intent);
    }

    @Override
    public void showVideoChoice(String titleSuffix, LinkedHashMap<String, String> links,
                                    String[] downloadInfo) {
        if (getActivity() == null) return;
        // links is a LinkedHashMap, so VideoLinksRunnable receives the links in insertion order;
        // posting to the UI thread lets the presenter call this from a worker thread.
        requireActivity().runOnUiThread(new VideoLinksRunnable(this, links, titleSuffix, downloadInfo, 10));
    }

    @Override
    public void openYoutube(String youtubeId) {
        lastPlayerType = 4;
        Intent intent = new Intent(getContext(), YouTubeActivity.class);
        intent.putExtra("id", youtubeId);
        playerLauncher.launch(intent);
    }

    @Override
    public void showRemoteDialog(int remoteIssue, String releaseName) {
        if (getActivity() == null) return;
        new RemoteDialog(getActivity(), remoteIssue, releaseName, new EpisodesCallback(this, 6));
    }

    @Override
    public void showWarning(String title, String message) {
        if (getActivity() == null) return;
        // Posted with runOnUiThread, so onVideoLinkSelected and the presenter can call it from any
        // thread.
        requireActivity().runOnUiThread(new AlertRunnable(this, title, message, 2));
    }

    @Override
    public void showPlayerLoading() {
        // Shows a Dialog directly, so this must be called on the UI thread.
        loadingDialog = new Dialog(requireContext(), R.style.Theme_DoNotDim);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers calls made before any loading dialog was shown.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        if (getActivity() == null) return;
        requireActivity().runOnUiThread(new UiRunnable(this, 1, message));
    }

    @Override
    public void showAuthRequired(String id) {
        // Checks for an existing download before playback starts. A series looks up this episode
        // id; a non-series release counts any download row for the release. A film with one saved
        // download gets the warning instead of startPlayback.
        boolean exists;
        if (isSeries) {
            exists = downloadDatabase.hasDownload(id);
        } else {
            int releaseId = requireArguments().getInt("extra_release_id");
            Cursor cursor = downloadDatabase.database.query("downloads", downloadDatabase.columns,
                    "release_id = ?", new String[]{String.valueOf(releaseId)}, null, null, null);
            exists = cursor.getCount() > 0;
            cursor.close();
        }
        if (exists)
            showWarning("Внимание", "Данная серия уже есть в загрузках. " +
                    "Сначала необходимо удалите эту серию из загрузок, " +
                    "чтобы скачать её с другим переводом или качеством.");
        else
            presenter.startPlayback();
    }

    @Override
    public void showAd() {
        // Ads load only when enabled and the fragment is attached; the host must be MainActivity.
        if (CommonUtils.showAds() && getActivity() != null)
            ((MainActivity) requireActivity()).loadInterstitialAd();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true. Stage 2 steps back to stage 1 and shows the season list when there
        // are several seasons; a single season or a null list leaves the screen instead. Stage 1
        // exits through the router.
        int stage = presenter.stage;
        Router router = presenter.router;
        switch (stage) {
            case 2:
                presenter.stage = 1;
                if (presenter.seasons != null) {
                    // With only one season there is no list to return to, so the screen is left.
                    if (presenter.seasons.size() == 1) break;
                    presenter.getViewState().showSeasonList(presenter.seasons);
                    return true;
                }
                // No break: after the error the switch falls through to case 1 and exits.
                presenter.getViewState().showMessage("Ошибка списка сезонов");
            case 1:
                break;
            default:
                // Stages other than 1 and 2 consume the press and stay on screen.
                return true;
        }
        router.exit();
        return true;
    }

    /** A source's own page (pwb 1) opens in the browser. */
    @Override
    public void openWebPlayer(int sid, String url) {
        // Shares lastPlayerType 2 with the external-app path in onVideoLinkSelected.
        lastPlayerType = 2;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            playerLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            showWarning("Ошибка", "Не удалось открыть страницу источника.");
        }
    }
}
