/*
 * Plays either a downloaded video or an episode of a server release in ExoPlayer, with custom
 * controls, gestures, picture-in-picture actions and saved progress. onCreate reads preferences,
 * looks up the views, builds the player and media session, then calls loadPlayback. loadPlayback
 * picks the local branch, which finds a Download by video ID, or the release branch, which takes
 * episodes from settingsStore's cache or fetches them and then starts playTranslation.
 * Player.Listener callbacks drive the UI from there: seeking to savedPosition, enabling the
 * episode buttons, and handling the end of an episode. saveProgress writes positions to the local
 * database and, when asked, to the server. episodes, episodeIndex, translation and savedPosition
 * are shared by all of these steps, and every Rx subscription goes into disposables, which
 * onDestroy disposes.
 */
package com.zalrirex.adrama.ui.activities.players;

import ad.PlayerSettingsSheet;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wc.RemoteControlReceiver;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.canhub.cropper.CropImageView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.video.VideoSize;
import common.CommonUtils;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.EpisodeViewed;
import com.zalrirex.adrama.model.video.Episode;
import com.zalrirex.adrama.model.video.Translation;

import api.VideoApi;

import database.DownloadDatabase;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import ka.TranslationsConsumer;

import nb.DownloadUtil;
import nb.SettingsStore;

import ob.ApiService;

import pb.AppComponent;

import wc.DismissListener;
import wc.PlayerGestureListener;
import wc.ControlsAnimatorListener;

/**
 * Also acts as the click listener for the back, picture-in-picture, fullscreen, episode and
 * settings buttons, and is the Player.Listener that onCreate registers. Of the listener callbacks,
 * only playback state, playing state, tracks, video size and errors have bodies.
 */
@SuppressWarnings("deprecation")
public class InternalPlayerActivity extends AppCompatActivity implements View.OnClickListener, Player.Listener {

    public static final int STATE_NONE;

    /**
     * Episode list of the current release, indexed by episodeIndex; isEpisodeIndexValid guards
     * that index. On the cached path it is the same list object held in settingsStore's cache, so
     * setViewed, setTime and setProgress are also visible through the cache.
     */
    public List<Episode> episodes;
    /**
     * Viewed records for releaseId read from viewedStore; markViewedEpisodes merges them into
     * episodes.
     */
    public ArrayList<EpisodeViewed> viewedEpisodes;

    public List<Translation> translations;
    public Translation translation;

    public String videoId;
    /**
     * Reset to "off" on every track change and replaced by the language of a selected WebVTT text
     * track, if there is one.
     */
    public String subtitleLanguage = "off";
    public String pendingQuality = "";

    /**
     * Map from quality label to stream data, set by selectDefaultQuality. availableQualities reads
     * it, so it must be set before that method is called.
     */
    public LinkedHashMap qualityUrls;

    public boolean seriesType;
    public boolean localVideo;
    /**
     * Set at STATE_READY when the resume point is at or past the duration. It blocks one automatic
     * switch to the next episode and is cleared after the ended state is handled.
     */
    public boolean episodeEnded;
    /**
     * Resume position in milliseconds. The first BUFFERING or qualifying READY callback seeks to
     * it and resets it to 0. While it is non-zero, saveProgress stores it instead of the live
     * position.
     */
    public long savedPosition = 0L;
    /**
     * Holds the position that BUFFERING sought to, so READY can compare it with the duration;
     * READY then resets it to 0.
     */
    public long lastPosition = 0L;

    public int releaseId;
    public int episodeIndex;
    public int translationIndex;
    /**
     * Changed outside this class. Here the two counters are only tested for both being zero, which
     * decides whether the loading bar and the TV-mode controls are shown.
     */
    public int rewindCount = 0;
    public int fastForwardCount = 0;

    /**
     * Value of the "rewind" preference, default "2". The value "3", like TV-remote mode, enables
     * the rewind and forward buttons.
     */
    public String rewindSeconds;
    public boolean pendingReset = false;
    public boolean tvRemoteMode = false;

    /**
     * True while the activity is in landscape. The fullscreen button, back press and
     * onConfigurationChanged all update it, and onResume reapplies immersive mode while it is
     * true.
     */
    public boolean fullscreen = false;

    /**
     * Value of the "quality" preference, default "Авто". selectDefaultQuality tries it first.
     */
    public String preferredQuality;
    /**
     * Label that qualityForHeight gives for the latest decoded video height.
     */
    public String videoResolution;

    public ExoPlayer player;
    public MediaSessionCompat session;
    public DefaultTrackSelector trackSelector;
    public TrackSelectionParameters trackSelectionParameters;

    public ApiService episodeApi;
    public VideoApi videoApi;
    public SettingsStore settingsStore;
    public CompositeDisposable disposables;
    public DownloadDatabase viewedStore;
    public StyledPlayerView playerView;
    public ProgressBar loadingBar;
    public LinearLayout playPauseLayout;
    /**
     * Created only on API 26 and higher, so anything that uses it must check for that level first.
     */
    public PictureInPictureParams.Builder pipParamsBuilder;
    public Dialog dialog;
    public ImageButton fullscreenButton;
    public ImageView prevEpisodeButton;
    public ImageView nextEpisodeButton;
    public TextView titleView;
    public TextView episodeView;
    public RelativeLayout bottomLayout;
    public RelativeLayout topLayout;
    public TextView rewindTimeView;
    public View controlsBackground;
    public LinearLayout centerControls;
    public PlayerSettingsSheet settingsSheet;
    public final ArrayList pictureInPictureActions = new ArrayList<>();
    /**
     * Pending hide-controls runnable; hideControls removes it from playerView before it can run.
     */
    public wc.PlayerTask hideControlsTask;
    /**
     * Fade animators built in onCreate, each 240 ms long. hideControls starts hideAnimator;
     * ControlsAnimatorListener modes 0 and 1 react to their lifecycle.
     */
    public AnimatorSet hideAnimator;
    public AnimatorSet showAnimator;
    public boolean inPictureInPictureMode;

    public RelativeLayout screenshotContainer;
    public CropImageView screenshotView;
    public ImageButton episodePreviewButton;
    public Bitmap screenshot;

    public boolean pictureInPictureSupported = false;
    /**
     * True only when the "screenshoter" layout was inflated and the preview views were found. Code
     * that touches those views checks it first because they are null otherwise.
     */
    public boolean screenshotEnabled = false;

    // Set once the system rejects the picture-in-picture parameters; further attempts are skipped.
    public boolean pipFailed = false;

    /**
     * Registered for "action.remote.control" broadcasts only while in picture-in-picture on API 26
     * and higher; createRemoteAction's pending intents send these broadcasts. Every unregister
     * call swallows errors because the receiver may not be registered at that moment.
     */
    public final RemoteControlReceiver remoteControlReceiver = new RemoteControlReceiver(11, this);

    static {
        STATE_NONE = 0;
    }

    /**
     * Maps a decoded frame height to a quality label, e.g. 720 gives "720p" and 1200 gives
     * "2160p"; each range takes its upper bound, so 800 gives "720p" and 300 gives "240p".
     */
    public static String qualityForHeight(int heightPixels) {
        if (heightPixels > 1080) {
            return "2160p";
        }
        if (heightPixels > 800) {
            return "1080p";
        }
        if (heightPixels > 500 && heightPixels <= 800) {
            return "720p";
        }
        if (heightPixels > 400 && heightPixels <= 500) {
            return "480p";
        }
        if (heightPixels > 300 && heightPixels <= 400) {
            return "360p";
        }
        // Any height of 300 or less falls through to here, including 0 for a size that is not yet
        // known.
        return "240p";
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode. On API 28 and higher it also
     * lets the content extend into short-edge display cutouts. onCreate and onConfigurationChanged
     * call it for landscape, and onResume calls it again while fullscreen is true.
     */
    public final void enterImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |

                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layout);
        }
    }

    /**
     * Reads the launch extras and starts playback. The local branch is taken when there is no
     * "release_id" and the release branch otherwise. onCreate and onNewIntent both call it, so
     * clearMediaItems first drops whatever was playing before.
     */
    public final void loadPlayback(Bundle bundle) {
        player.clearMediaItems();

        titleView.setText(getIntent().getStringExtra("title"));
        episodeIndex = bundle.getInt("episode", 0);

        seriesType = bundle.getBoolean("series_type");
        if (!seriesType) {
            episodeView.setVisibility(View.GONE);
            // Converts 12 dp to pixels; with a density of 2.0 this gives 24 px of top padding,
            // which fills the space left by the hidden episode line.
            int paddingPx = (int) (12 * getResources().getDisplayMetrics().density);
            titleView.setPadding(0, paddingPx, 0, 0);

            // Non-series content gets no episode preview, so the preview button and crop view are
            // hidden and the crop view's bitmap is released.
            if (screenshotEnabled && CommonUtils.getBoolean("prvw")) {
                episodePreviewButton.setVisibility(View.GONE);
                screenshotView.setImageBitmap(null);
                screenshotView.setVisibility(View.GONE);
                screenshotContainer.setVisibility(View.GONE);
            }
        } else {
            episodeView.setVisibility(View.VISIBLE);
            titleView.setPadding(0, 0, 0, 0);

            // The preview button appears only when screenshots are enabled, outside TV-remote
            // mode, with the "prvw" flag set and a release ID present.
            if (screenshotEnabled) {
                if (!tvRemoteMode) {
                    if (CommonUtils.getBoolean("prvw")) {
                        if (bundle.containsKey("release_id")) {
                            episodePreviewButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // With no release ID the video is treated as a downloaded item and identified by
        // "video_id".
        if (!bundle.containsKey("release_id")) {
            localVideo = true;

            // Local episodes are labelled with the raw episodeIndex from the extras, so an index
            // of 3 shows "3 серия".
            if (seriesType || episodeIndex > 0) {
                titleView.setPadding(0, 0, 0, 0);
                episodeView.setVisibility(View.VISIBLE);
                episodeView.setText(episodeIndex + " серия");
            }

            String id = bundle.getString("video_id");
            videoId = id;
            // Without an ID nothing can be looked up, so an error is shown and the task is closed.
            if (id == null) {
                showError("Ошибка ID видео");
                finishAndRemoveTask();
                return;
            }

            // Resume position stored for locally played videos
            Cursor cursor = viewedStore.database.query("local_episodes_viewed", new String[]{"time"}, "video_id = ?",
                    new String[]{id}, null, null, null);
            long time;
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                time = cursor.getLong(cursor.getColumnIndex("time"));
            } else {
                time = 0L;
            }
            cursor.close();
            // Consumed by the first BUFFERING callback, which seeks to it; 0 means playback starts
            // from the beginning.
            savedPosition = time;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                translations = bundle.getParcelableArrayList("translations", Translation.class);
            } else {
                translations = bundle.getParcelableArrayList("translations");
            }

            // Each failure case (a null list or an index outside 0..size-1) shows an error and
            // closes the task before translations.get could throw.
            translationIndex = bundle.getInt("translation");

            if (translations == null || translationIndex < 0 || translationIndex >= translations.size()) {
                showError("Ошибка списка переводчиков");
                finishAndRemoveTask();

                return;
            }

            translation = translations.get(translationIndex);

            String message;
            // With "alt2_init_download" set, the download is looked up in the tracker's in-memory
            // map by video ID. Otherwise the persistent download index is scanned.
            if (App.preferences.getBoolean("alt2_init_download", false)) {
                h7.DownloadTracker downloadTracker;
                // The download manager is initialized and the tracker read under the DownloadUtil
                // class lock, which keeps this lookup from running while that lock is held
                // elsewhere.
                synchronized (DownloadUtil.class) {
                    DownloadUtil.ensureDownloadManagerInitialized(this);
                    downloadTracker = DownloadUtil.downloadTracker;
                }
                Download download = (Download) ((HashMap) downloadTracker.downloads).get(videoId);
                if (download != null) {
                    // A media item is rebuilt from the stored download request. The player was
                    // prepared with playWhenReady set in onCreate, so setting the item is enough
                    // to start loading.
                    player.setMediaItem(download.request.toMediaItem());
                    return;
                }
                message = "ALT:Не удалось найти серию! Перезапустите плеер или приложение.";
            } else {
                DownloadIndex downloadIndex = DownloadUtil.getDownloadManager(getApplicationContext()).getDownloadIndex();
                message = "Не удалось найти серию! Перезапустите плеер или приложение";
                // Scans the whole download index for the matching video ID; with no match, or when
                // reading the index fails, the error below is shown.
                try (DownloadCursor downloads = downloadIndex.getDownloads()) {
                    while (downloads.moveToNext()) {
                        Download download = downloads.getDownload();
                        if (videoId.equals(download.request.id)) {
                            player.setMediaItem(download.request.toMediaItem());
                            return;
                        }
                    }
                } catch (IOException ignored) {
                }
            }
            // Unlike the ID and translation errors above, a missing download does not close the
            // task.
            showError(message);
            return;
        }

        // Stores a stack frame's method name under "n2" and App's superclass name under "z"
        // through CommonUtils. Any exception is printed and setup continues.
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            if (stackTrace.length > 2) {
                String methodName = String.valueOf(stackTrace[2].getMethodName());
                CommonUtils.putString("n2", methodName);
            }

            String superclassName = String.valueOf(App.class.getSuperclass());
            CommonUtils.putString("z", superclassName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        localVideo = false;
        releaseId = bundle.getInt("release_id");
        // Viewed records are loaded before the episode list so markViewedEpisodes can merge them
        // once episodes is set.
        viewedEpisodes = viewedStore.getViewedEpisodes(releaseId);
        List<Episode> cachedEpisodes = (List<Episode>) settingsStore.episodeCache.get(releaseId);

        // Without cached episodes, a series restores the episode and translation indexes that
        // onPause saved and fetches the season's episodes. PlayerConsumer mode 0 handles the
        // result and mode 1 handles errors. Non-series content has no fallback and closes.
        if (cachedEpisodes == null || cachedEpisodes.isEmpty()) {
            if (seriesType) {
                episodeIndex = CommonUtils.getInt("iplayer_episode_index");
                translationIndex = CommonUtils.getInt("iplayer_translation_index");

                int seasonId = bundle.getInt("season_id");
                CompositeDisposable compositeDisposable = disposables;

                wc.PlayerConsumer onSuccess = new wc.PlayerConsumer(this, 0);
                wc.PlayerConsumer onError = new wc.PlayerConsumer(this, 1);
                Disposable observer = episodeApi.getEpisodes(seasonId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);

                compositeDisposable.add(observer);
            } else {
                showError("Перезапустите приложение");
                finishAndRemoveTask();
            }
            return;
        }

        // From here on, episodes shares its list with the cache.
        episodes = cachedEpisodes;

        markViewedEpisodes();

        // The merged time becomes the resume point; an invalid index leaves savedPosition
        // unchanged.
        if (isEpisodeIndexValid()) {
            savedPosition = episodes.get(episodeIndex).getTime();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            translations = bundle.getParcelableArrayList("translations", Translation.class);
        } else {
            translations = bundle.getParcelableArrayList("translations");
        }

        translationIndex = bundle.getInt("translation");

        if (translations == null || translationIndex < 0 || translationIndex >= translations.size()) {
            showError("Ошибка списка переводчиков");
            finishAndRemoveTask();

            return;
        }

        translation = translations.get(translationIndex);

        // The title is set before playTranslation because the stream request finishes later on
        // another callback.
        updateEpisodeTitle();
        playTranslation();
    }

    /**
     * For each viewed record whose episode ID matches an episode, marks that episode viewed and
     * keeps the larger of the two times, together with the progress from the record. For example,
     * a record at 120000 ms against an episode at 90000 ms sets the episode to 120000 ms and the
     * record's progress; an equal or smaller record time changes only the viewed flag. Runs in
     * time proportional to records times episodes.
     */
    public final void markViewedEpisodes() {
        if (viewedEpisodes == null || viewedEpisodes.size() <= 0) return;

        for (EpisodeViewed viewedEpisode : viewedEpisodes) {
            for (Episode episode : episodes) {
                if (viewedEpisode.getEpisodeID().equals(episode.getId())) {
                    episode.setViewed(1);

                    if (viewedEpisode.getTime() > episode.getTime()) {
                        episode.setTime(viewedEpisode.getTime());
                        episode.setProgress(viewedEpisode.getProgress());
                    }
                }
            }
        }
    }

    /**
     * Requests the translations for the current episode of releaseId. The auto flag is passed on
     * to TranslationsConsumer and errors go to PlayerConsumer mode 2. The null and index checks
     * come first because the episode ID is read directly from the list.
     */
    public final void loadEpisodeStream(boolean auto) {
        if (episodes == null) {
            showError("LT1: Ошибка списка эпизодов");
            return;
        }

        if (!isEpisodeIndexValid()) {
            showError("LT2: Ошибка индекса списка эпизодов");
            return;
        }

        // Clears "pxst" so a value stored by an earlier translation is not reused; playTranslation
        // stores it again when the new translation has one.
        CommonUtils.putString("pxst", "");

        CompositeDisposable compositeDisposable = disposables;
        int release = releaseId;
        String episode = episodes.get(episodeIndex).getId();

        TranslationsConsumer onSuccess = new TranslationsConsumer(4, this, auto);
        wc.PlayerConsumer onError = new wc.PlayerConsumer(this, 2);
        Disposable observer = episodeApi.getTranslations(
                release,
                episode,
                "play",
                "-1"
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
        compositeDisposable.add(observer);
    }

    /**
     * Sets RESULT_OK and broadcasts "action.player.leave". Back, the back button, changeEpisode,
     * onStop and onDestroy all call it, so one session can send the broadcast several times, for
     * example once in onStop and again in onDestroy.
     */
    public final void sendLeaveBroadcast() {
        setResult(Activity.RESULT_OK, null);

        Intent intent = new Intent("action.player.leave");
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Unlike the local branch, this label uses the episode's own number and not the index, and it
     * does nothing for local videos or an invalid index.
     */
    public final void updateEpisodeTitle() {
        if (seriesType && !localVideo && isEpisodeIndexValid()) {
            episodeView.setText(episodes.get(episodeIndex).getNumber() + " серия");
        }
    }

    /**
     * Stores the map, then picks the first key present in this order: preferred quality, "Авто",
     * 480p, 360p, 720p, 1080p, mp4, and 240p as the last resort without checking for it. For
     * example, keys {720p, 1080p} with preference "Авто" select 720p; keys {2160p} with preference
     * "1080p" fall through to "240p".
     */
    public final void selectDefaultQuality(LinkedHashMap quality) {
        qualityUrls = quality;

        if (qualityUrls.containsKey(preferredQuality)) {
            switchQuality(preferredQuality);
        } else if (qualityUrls.containsKey("Авто")) {
            switchQuality("Авто");
        } else if (qualityUrls.containsKey("480p")) {
            switchQuality("480p");
        } else if (qualityUrls.containsKey("360p")) {
            switchQuality("360p");
        } else if (qualityUrls.containsKey("720p")) {
            switchQuality("720p");
        } else if (qualityUrls.containsKey("1080p")) {
            switchQuality("1080p");
        } else if (qualityUrls.containsKey("mp4")) {
            switchQuality("mp4");
        } else {
            switchQuality("240p");
        }
    }

    /**
     * The switch is posted as PlayerTextTask mode 1 through runOnUiThread, so background callers
     * reach the UI thread.
     */
    public final void switchQuality(String quality) {
        runOnUiThread(new wc.PlayerTextTask(this, quality, 1));
    }

    /**
     * Posted as PlayerTextTask mode 0 through runOnUiThread, so background Rx or parser callbacks
     * can report errors.
     */
    public final void showError(String message) {
        runOnUiThread(new wc.PlayerTextTask(this, message, 0));
    }

    /**
     * Applies a white tint at full alpha when enabled and the secondary color at 0.4 alpha when
     * disabled. The enabled flag also matters elsewhere, because the picture-in-picture actions
     * and the end-of-episode handling read isEnabled on the episode buttons.
     */
    public final void setButtonEnabled(ImageView button, boolean enabled) {
        float alpha;

        if (enabled) {
            button.setColorFilter(ContextCompat.getColor(this, R.color.white));
            alpha = 1.0f;
        } else {
            button.setColorFilter(ContextCompat.getColor(this, R.color.secondary));
            alpha = 0.4f;
        }

        button.setAlpha(alpha);
        button.setEnabled(enabled);
    }

    /**
     * Changes only the center controls and the bottom bar; the top bar keeps its visibility.
     */
    public final void setControlsVisibility(int visibility) {
        centerControls.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    /**
     * Builds at most getMaxNumPictureInPictureActions actions, starting with play or pause
     * (request code 1 or 2). A series with "remote_action" "0" gets next (4) appended and previous
     * (3) inserted at the front. Non-series content, or "remote_action" "1", gets forward (6)
     * appended and rewind (5) inserted at the front. With a limit of 3 while playing a series this
     * gives [previous, pause, next]; with a limit of 2 it gives [pause, next]. Requires API 26.
     */
    public final void updatePictureInPictureActions() {
        int maxActions = getMaxNumPictureInPictureActions();
        ArrayList<RemoteAction> actions = new ArrayList<>();

        if (actions.size() < maxActions) {
            boolean isPlaying = player.isPlaying();
            actions.add(createRemoteAction(
                    isPlaying ? R.drawable.ic_pause_white : R.drawable.ic_play_arrow_white,
                    isPlaying ? 2 : 1,
                    isPlaying ? "Пауза" : "Пуск"
            ));
        }

        if (seriesType && App.preferences.getString("remote_action", "0").equals("0")) {
            if (actions.size() < maxActions) {
                boolean nextEnabled = nextEpisodeButton.isEnabled();
                RemoteAction nextAction = createRemoteAction(
                        R.drawable.ic_skip_next,
                        4,
                        "Следующая серия"
                );

                // Mirrors the episode button's state, so the window does not offer a skip the
                // player itself would refuse.
                if (!nextEnabled) {
                    nextAction.setEnabled(false);
                }

                actions.add(nextAction);
            }

            if (actions.size() < maxActions) {
                boolean prevEnabled = prevEpisodeButton.isEnabled();
                RemoteAction prevAction = createRemoteAction(
                        R.drawable.ic_skip_previous,
                        3,
                        "Предыдущая серия"
                );

                if (!prevEnabled) {
                    prevAction.setEnabled(false);
                }

                actions.add(0, prevAction);
            }
        }

        if (!seriesType || App.preferences.getString("remote_action", "0").equals("1")) {
            if (actions.size() < maxActions) {
                actions.add(createRemoteAction(
                        R.drawable.ic_forward_10,
                        6,
                        "На 10 секунд вперёд"
                ));
            }

            if (actions.size() < maxActions) {
                actions.add(0, createRemoteAction(
                        R.drawable.ic_replay_10,
                        5,
                        "На 10 секунд назад"
                ));
            }
        }

        pipParamsBuilder.setActions(actions);

        try {
            setPictureInPictureParams(pipParamsBuilder.build());
        } catch (Exception ex) {
            // Any exception from applying the parameters sets pipFailed, and the callers in
            // onClick and onIsPlayingChanged then stop calling this method.
            pipFailed = true;
            ex.printStackTrace();
        }
    }

    /**
     * True only for a non-null list and 0 <= episodeIndex < size; for an empty list it is false
     * for any index.
     */
    public final boolean isEpisodeIndexValid() {
        return episodes != null && episodeIndex < episodes.size() && episodeIndex >= 0;
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    /**
     * Back works in layers: it first closes a visible screenshot preview, then leaves fullscreen
     * by forcing portrait, and only then broadcasts leave and finishes the task.
     */
    @Override
    public final void onBackPressed() {
        if (screenshotEnabled && screenshotView != null && screenshotView.getVisibility() == View.VISIBLE) {
            if (screenshotContainer != null) {
                screenshotContainer.setVisibility(View.GONE);
            }
            screenshotView.setImageBitmap(null);
            screenshotView.setVisibility(View.GONE);
        } else if (fullscreen) {
            // Requesting portrait triggers onConfigurationChanged, which swaps the icon and
            // restores the system bars.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            fullscreen = false;
        } else {
            sendLeaveBroadcast();
            finishAndRemoveTask();

            super.onBackPressed();
        }
    }

    @SuppressLint({"NonConstantResourceId", "SourceLockedOrientationActivity"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exo_back:
                sendLeaveBroadcast();
                finishAndRemoveTask();
                break;

            case R.id.exo_pic:
                // Picture-in-picture requires API 24, a device that supports the feature, and no
                // earlier failure to set its parameters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (pictureInPictureSupported && !pipFailed) {
                        // In TV-remote mode the controller is turned off, and the READY state or
                        // leaving picture-in-picture turns it back on; otherwise the custom fade
                        // hides the controls.
                        if (tvRemoteMode) {
                            playerView.setUseController(false);
                        } else {
                            hideControls();
                        }

                        // On API 26 and higher the actions are refreshed first so the window opens
                        // with the current play or pause state and button states.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            updatePictureInPictureActions();
                            enterPictureInPictureMode(pipParamsBuilder.build());
                        } else
                            //noinspection deprecation
                            enterPictureInPictureMode();
                    }
                }
                break;

            case R.id.exo_fullscreen_icon:
                if (fullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    fullscreen = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    fullscreen = true;
                }
                break;

            case R.id.exo_prev_episode:
                // changeEpisode runs before episodeIndex moves, because it saves progress for the
                // current index and takes the target's stored time as savedPosition. Both episode
                // buttons stay disabled until the next STATE_READY enables them again.
                if (episodeIndex - 1 < 0) return;

                changeEpisode(false);
                episodeIndex--;
                loadCurrentEpisode();

                setButtonEnabled(prevEpisodeButton, false);
                setButtonEnabled(nextEpisodeButton, false);

                reportWatchStart();
                break;

            case R.id.exo_next_episode:
                // The same order applies as for the previous episode; the guard stops at the last
                // index, so with 10 episodes the button does nothing at index 9.
                if (episodes == null || episodeIndex + 1 >= episodes.size())
                    return;

                changeEpisode(true);
                episodeIndex++;
                loadCurrentEpisode();

                setButtonEnabled(prevEpisodeButton, false);
                setButtonEnabled(nextEpisodeButton, false);

                reportWatchStart();
                break;

            case R.id.exo_settings:
                // Any open sheet is dismissed before a new one is shown, so sheets do not stack.
                if (settingsSheet != null) settingsSheet.dismiss();
                settingsSheet = new PlayerSettingsSheet();
                settingsSheet.show(getSupportFragmentManager(), "settings");
                break;
        }
    }

    /**
     * Keeps fullscreen and the icon in line with the actual orientation, including rotations made
     * by the sensor or the user. Clearing the system UI flags to 0 in portrait brings the bars
     * back.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullscreenButton != null) {
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
            }

            enterImmersiveMode();
            fullscreen = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (fullscreenButton != null) {
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_open));
            }

            getWindow().getDecorView().setSystemUiVisibility(0);
            fullscreen = false;
        }
    }

    /**
     * Builds everything in a fixed order: services and preferences, the layout and its views,
     * listeners, the player and media session, animators, picture-in-picture support, and finally
     * viewedStore, which loadPlayback needs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // Returns after super.onCreate without a layout, player or session.
        if (bundle == null) {
            showError("Произошла ошибка при получение данных, перезапустите плеер");
            return;
        }

        AppComponent appComponent = App.instance.getComponent();
        episodeApi = appComponent.apiServiceProvider.get();
        videoApi = appComponent.videoApiProvider.get();
        settingsStore = appComponent.settingsStoreProvider.get();

        disposables = new CompositeDisposable();
        preferredQuality = App.preferences.getString("quality", "Авто");

        tvRemoteMode = App.preferences.getBoolean("player_apad", false);
        rewindSeconds = App.preferences.getString("rewind", "2");

        // The layout with the crop view and preview container is inflated only when the
        // "screenshoter" preference is on, which defaults to true.
        boolean screenshoter = App.preferences.getBoolean("screenshoter", true);
        if (screenshoter) {
            setContentView(R.layout.activity_internal_player);
        } else {
            setContentView(R.layout.activity_internal_player_2);
        }

        // The handler and PlayerTask mode 0 are passed to the gesture listener on the touch
        // container.
        Handler handler = new Handler();
        wc.PlayerTask seekResetTask = new wc.PlayerTask(this, 0);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        loadingBar = findViewById(R.id.progressBar);
        playerView = findViewById(R.id.exo_player);

        playerView.showController();

        View backButton = playerView.findViewById(R.id.exo_back);
        backButton.setOnClickListener(this);

        screenshoter = App.preferences.getBoolean("screenshoter", true);

        if (screenshoter) {

            screenshotView = findViewById(R.id.cropImageView);
            screenshotContainer = findViewById(R.id.screenshot_container);
            episodePreviewButton = playerView.findViewById(R.id.exo_episode_preview);
            screenshotEnabled = true;

            // The send, close and preview buttons are wired to PlayerButtonListener modes 0, 1 and
            // 2 only outside TV-remote mode, with the "prvw" flag set, on API 24 and higher.
            if (!tvRemoteMode) {
                if (CommonUtils.getBoolean("prvw")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        screenshotContainer.findViewById(R.id.send).setOnClickListener(new wc.PlayerButtonListener(this, 0));

                        screenshotContainer.findViewById(R.id.close).setOnClickListener(new wc.PlayerButtonListener(this, 1));

                        episodePreviewButton.setVisibility(View.VISIBLE);
                        episodePreviewButton.setOnClickListener(new wc.PlayerButtonListener(this, 2));
                    }
                }
            }
        }

        // The rewind and forward buttons are active only in TV-remote mode or when the rewind
        // setting is "3"; otherwise they stay hidden but keep their space.
        if (tvRemoteMode || rewindSeconds.equals("3")) {
            playerView.findViewById(R.id.rew).setOnClickListener(new wc.PlayerButtonListener(this, 3));

            playerView.findViewById(R.id.ffwd).setOnClickListener(new wc.PlayerButtonListener(this, 4));
        } else {
            playerView.findViewById(R.id.rew).setVisibility(View.INVISIBLE);
            playerView.findViewById(R.id.ffwd).setVisibility(View.INVISIBLE);
        }

        RelativeLayout container = playerView.findViewById(R.id.containerr);
        rewindTimeView = playerView.findViewById(R.id.rewindTime);

        // TV-remote mode removes the touch container and relies on the standard controller, which
        // shows automatically and hides after 5000 ms.
        if (tvRemoteMode) {
            container.setVisibility(View.GONE);

            playerView.setUseController(true);
            playerView.setControllerAutoShow(true);
            playerView.setControllerShowTimeoutMs(5000);
        } else {
            container.setOnTouchListener(new PlayerGestureListener(this, this, handler, seekResetTask, 0));
        }

        titleView = playerView.findViewById(R.id.exo_title);
        episodeView = playerView.findViewById(R.id.exo_episode);
        controlsBackground = findViewById(R.id.exo_controls_background);
        topLayout = findViewById(R.id.top);
        centerControls = playerView.findViewById(R.id.exo_center_controls);
        bottomLayout = playerView.findViewById(R.id.bottom);
        playPauseLayout = playerView.findViewById(R.id.play_pause);

        ImageView pictureInPictureButton = playerView.findViewById(R.id.exo_pic);

        String pipFeature = "android.software.picture_in_picture";
        // The button stays in its layout visibility unless the device reports picture-in-picture
        // support on API 24 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getPackageManager().hasSystemFeature(pipFeature)) {
                pictureInPictureButton.setVisibility(View.VISIBLE);
                pictureInPictureButton.setOnClickListener(this);
            }
        }

        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton.setOnClickListener(this);

        prevEpisodeButton = playerView.findViewById(R.id.exo_prev_episode);
        prevEpisodeButton.setOnClickListener(this);

        nextEpisodeButton = playerView.findViewById(R.id.exo_next_episode);
        nextEpisodeButton.setOnClickListener(this);

        View settingsButton = playerView.findViewById(R.id.exo_settings);
        settingsButton.setOnClickListener(this);

        // Tagged as movie media. The "audio_focus" preference, default true, decides whether the
        // player handles audio focus.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();

        TrackSelectionParameters.Builder parametersBuilder = new TrackSelectionParameters.Builder(this);
        trackSelectionParameters = parametersBuilder.build();
        trackSelector = new DefaultTrackSelector(this);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);

        DefaultTrackSelector trackSelector = this.trackSelector;
        builder.setTrackSelector(trackSelector);

        // Media items are resolved through DownloadUtil's data source factory, for downloaded
        // items and streams alike.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(DownloadUtil.getDataSourceFactory(this));
        builder.setMediaSourceFactory(mediaSourceFactory);

        player = builder.build();
        player.setTrackSelectionParameters(trackSelectionParameters);
        player.addListener(this);
        player.setAudioAttributes(audioAttributes, App.preferences.getBoolean("audio_focus", true));
        // Prepared with no media yet and playWhenReady set, so playback starts as soon as
        // loadPlayback or a stream callback sets an item.
        player.prepare();
        player.setPlayWhenReady(true);

        playerView.setPlayer(player);

        // The connector links the session to the player so external media controls reach it;
        // onDestroy releases the session.
        session = new MediaSessionCompat(this, this.getPackageName());
        new MediaSessionConnector(session).setPlayer(player);

        session.setActive(true);

        // Applies the starting orientation here because onConfigurationChanged is not called for
        // the configuration the activity starts with.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullscreenButton != null) {
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
            }

            enterImmersiveMode();
            fullscreen = true;
        }

        if (tvRemoteMode) {
            fullscreenButton.setVisibility(View.INVISIBLE);
        }

        // Fade-out runs from 1 to 0 and fade-in from 0 to 1, linearly. ControlsFadeListener modes
        // 0 and 1 apply each value.
        ValueAnimator fadeOut = ValueAnimator.ofFloat(1, 0);

        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.addUpdateListener(new wc.ControlsFadeListener(this, 0));

        ValueAnimator fadeIn = ValueAnimator.ofFloat(0, 1);

        fadeIn.setInterpolator(new LinearInterpolator());
        fadeIn.addUpdateListener(new wc.ControlsFadeListener(this, 1));

        hideControlsTask = new wc.PlayerTask(this, 1);

        hideAnimator = new AnimatorSet();
        hideAnimator.setDuration(240);
        hideAnimator.addListener(new ControlsAnimatorListener(this, 0));

        hideAnimator.play(fadeOut);

        showAnimator = new AnimatorSet();
        showAnimator.setDuration(240);
        showAnimator.addListener(new ControlsAnimatorListener(this, 1));

        showAnimator.play(fadeIn);

        // The same feature check as for the button above, stored so that onClick and
        // onIsPlayingChanged can test it later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pictureInPictureSupported = getPackageManager().hasSystemFeature("android.software.picture_in_picture");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipParamsBuilder = new PictureInPictureParams.Builder();
        }

        // Must be assigned before loadPlayback, which queries this database on both branches.
        viewedStore = App.instance.getDownloadsDb();

        loadPlayback(bundle);
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onCues(List cues) {
    }

    @Override
    public final void onDestroy() {
        // Unregistering throws if the receiver was never registered or was already removed in
        // picture-in-picture, so the error is ignored.
        try {
            unregisterReceiver(remoteControlReceiver);
        } catch (Throwable ignored) {

        }

        sendLeaveBroadcast();

        if (player != null) {
            player.release();
        }
        if (session != null) session.release();

        // Disposing drops pending Rx callbacks that would otherwise reach a destroyed activity.
        if (disposables != null) {
            disposables.dispose();
        }

        super.onDestroy();
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onEvents(Player eventPlayer, Player.Events events) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    /**
     * Every stop in playback (pause, buffering, end) saves progress locally without a server
     * request, and on API 26 and higher the picture-in-picture play or pause action is refreshed.
     */
    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        if (!isPlaying) {
            saveProgress(false);
        }

        if (pictureInPictureSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!pipFailed) {
                updatePictureInPictureActions();
            }
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    /**
     * New extras replace the current playback through loadPlayback, which clears the old media
     * items first.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getExtras() != null) {
            loadPlayback(intent.getExtras());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Saved so that loadPlayback can restore the episode and translation when the episode
        // cache is empty. indexOf stores -1 if the translation is not in the list.
        CommonUtils.putInt(episodeIndex, "iplayer_episode_index");

        if (translations == null) return;

        if (translation != null) {
            CommonUtils.putInt(translations.indexOf(translation), "iplayer_translation_index");
        }
    }

    /**
     * Acts only below API 26; from API 26 the two-argument overload handles the change, so only
     * one of the two runs.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode);
            inPictureInPictureMode = isInPictureInPictureMode;

            if (isInPictureInPictureMode) {
                hideControls();
            } else {
                if (tvRemoteMode) {
                    playerView.setUseController(true);
                }

                player.setPlayWhenReady(true);
            }

            Lifecycle lifecycle = getLifecycle();
            Lifecycle.State state = lifecycle.getCurrentState();

            // A CREATED state here means the activity is no longer started, as when the
            // picture-in-picture window is closed instead of expanded, so the task is removed.
            if (state == Lifecycle.State.CREATED) {
                finishAndRemoveTask();
            }
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
            inPictureInPictureMode = isInPictureInPictureMode;

            RemoteControlReceiver receiver = remoteControlReceiver;

            // The receiver listens only while in picture-in-picture, and RECEIVER_NOT_EXPORTED
            // limits it to broadcasts from this app, which the remote actions send.
            if (isInPictureInPictureMode) {
                registerReceiver(receiver, new IntentFilter("action.remote.control"), Context.RECEIVER_NOT_EXPORTED);
                hideControls();
            } else {
                if (tvRemoteMode) {
                    playerView.setUseController(true);
                }

                try {
                    unregisterReceiver(receiver);
                } catch (Throwable ignored) {

                }

                player.setPlayWhenReady(true);
            }

            Lifecycle lifecycle = getLifecycle();
            Lifecycle.State state = lifecycle.getCurrentState();

            if (state == Lifecycle.State.CREATED) {
                finishAndRemoveTask();
            }
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // The positive position check keeps an empty or failed item from counting as a finished
        // episode.
        if (seriesType && playbackState == Player.STATE_ENDED && player.getCurrentPosition() > 0) {
            // Auto-switch goes to the next episode only if the next button is enabled and an
            // episode exists after the current one. If not, progress is saved with server sync.
            // While auto-switch is off or episodeEnded is set, a dialog offers restart and, if the
            // next button is enabled, next.
            if (App.preferences.getBoolean("auto_switch", false) && !episodeEnded) {
                if (nextEpisodeButton.isEnabled() && episodes != null && episodeIndex + 1 < episodes.size()) {

                    changeEpisode(true);
                    episodeIndex++;
                    loadCurrentEpisode();

                    setButtonEnabled(prevEpisodeButton, false);
                    setButtonEnabled(nextEpisodeButton, false);
                } else {
                    saveProgress(true);
                }
            } else {
                Dialog endedDialog = new Dialog(this);
                endedDialog.setContentView(R.layout.dialog_episode_ended);

                CheckBox autoSwitch = endedDialog.findViewById(R.id.autoSwitch);
                TextView restart = endedDialog.findViewById(R.id.restart);
                TextView next = endedDialog.findViewById(R.id.next);

                restart.setOnClickListener(new wc.EndedDialogListener(this, endedDialog, 0));

                if (nextEpisodeButton.isEnabled()) {
                    next.setVisibility(View.VISIBLE);
                    next.setOnClickListener(new wc.EndedDialogListener(this, endedDialog, 1));
                }

                boolean autoSwitchEnabled = App.preferences.getBoolean("auto_switch", false);
                autoSwitch.setChecked(autoSwitchEnabled);

                // DismissListener receives the checkbox, so its state is handled when the dialog
                // closes.
                endedDialog.setOnDismissListener(new DismissListener(autoSwitch, 0));

                endedDialog.show();
            }

            // Cleared after one ended state is handled, so later episodes can switch automatically
            // again.
            episodeEnded = false;
        } else if (playbackState == Player.STATE_READY) {
            // Only translations whose source ID is 2 seek at READY; all others rely on the seek in
            // the BUFFERING branch below.
            if (translation != null && translation.getSId() == 2) {
                if (savedPosition > 0) {
                    player.seekTo(savedPosition);
                    savedPosition = 0;
                }
            }

            // Server releases with more than one episode enable previous unless at index 0 and
            // next unless at the last index. With 10 episodes at index 9, previous is on and next
            // is off. Local videos and single-episode lists disable both.
            if (!localVideo && episodes != null && episodes.size() != 1) {
                setButtonEnabled(prevEpisodeButton, episodeIndex != 0);
                setButtonEnabled(nextEpisodeButton, episodeIndex + 1 < episodes.size());
            } else {
                setButtonEnabled(prevEpisodeButton, false);
                setButtonEnabled(nextEpisodeButton, false);
            }

            if (tvRemoteMode && rewindCount == 0 && fastForwardCount == 0) {
                setControlsVisibility(View.VISIBLE);
            }

            loadingBar.setVisibility(View.GONE);

            if (tvRemoteMode && !playerView.getUseController() && !inPictureInPictureMode) {
                playerView.setUseController(true);
            }

            player.setPlayWhenReady(true);

            // For example, a resume point of 1500000 ms in an episode of 1440000 ms sets
            // episodeEnded, so the ENDED state that follows shows the dialog instead of jumping to
            // the next episode.
            if (lastPosition >= player.getDuration()) {
                episodeEnded = true;
            }

            lastPosition = 0;
        }

        // The pending resume point is used once: the player seeks to it, it is kept in
        // lastPosition for the READY check, and it is cleared. The loading bar stays hidden while
        // rewind or forward counts are non-zero.
        if (playbackState == Player.STATE_BUFFERING) {
            if (savedPosition > 0) {
                player.seekTo(savedPosition);
                lastPosition = savedPosition;
                savedPosition = 0;
            }

            if (rewindCount == 0 && fastForwardCount == 0) {
                loadingBar.setVisibility(View.VISIBLE);
            }

            playPauseLayout.setVisibility(View.INVISIBLE);
        } else {
            playPauseLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        String errorMessage = "Ошибка воспроизведения! ";

        // Every bad HTTP status is shown with the 404 text; any other error shows its code name
        // and localized message.
        if (error.getErrorCodeName().equals("ERROR_CODE_IO_BAD_HTTP_STATUS")) {
            errorMessage = "Ошибка воспроизведения! Код 404";
        } else {
            errorMessage += error.getErrorCodeName() + ", " + error.getLocalizedMessage();
        }

        showError(errorMessage);

        // Controls are shown and the spinner hidden so the user can still navigate after the
        // failure.
        setControlsVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (fullscreen) {
            enterImmersiveMode();
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Progress is saved with server sync on every stop. Playback continues in the background
        // only when "audio_background" is true; it defaults to false.
        saveProgress(true);
        sendLeaveBroadcast();

        if (player != null) {
            player.setPlayWhenReady(App.preferences.getBoolean("audio_background", false));
        }
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    /**
     * Checks only the first format of each track group. If more than one selected WebVTT group
     * exists, the last one wins, and its language is stored as is, which may be null when the
     * format has none.
     */
    @Override
    public final void onTracksChanged(Tracks tracks) {
        subtitleLanguage = "off";

        Iterator<Tracks.Group> trackGroups = tracks.getGroups().listIterator(0);
        while (trackGroups.hasNext()) {
            Tracks.Group group = trackGroups.next();

            Format format = group.getMediaTrackGroup().getFormat(0);

            if ("text/vtt".equals(format.sampleMimeType) && group.isSelected()) {
                subtitleLanguage = format.language;
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // For example, a height of 1080 gives "1080p", and a height of 0 gives "240p".
        videoResolution = qualityForHeight(videoSize.height);
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    /**
     * Sends releaseId, the episode ID and the translation ID through videoApi.getVideoLinks.
     * WatchReportConsumer mode 18 receives the result with the episode title, and LogConsumer mode
     * 14 receives errors. Without a translation nothing is sent.
     */
    public final void reportWatchStart() {
        if (translation == null) {
            return;
        }

        String episodeId = "0";
        String episodeTitle = null;

        // The episode ID stays "0" and the title null unless the user is signed in and the index
        // is valid.
        if (!CommonUtils.getToken().isEmpty() && isEpisodeIndexValid() && episodes.get(episodeIndex) != null) {
            episodeId = episodes.get(episodeIndex).getId();
            episodeTitle = episodes.get(episodeIndex).getTitle();
        }

        CompositeDisposable compositeDisposable = disposables;
        int release = releaseId;
        String episode = episodeId;
        int translationId = translation.getId();
        ka.WatchReportConsumer onSuccess = new ka.WatchReportConsumer(this, 18, episodeTitle);
        cc.LogConsumer onError = new cc.LogConsumer(14);
        Disposable observer = videoApi.getVideoLinks(
                release,
                episode,
                translationId
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
        compositeDisposable.add(observer);
    }

    /**
     * Takes a quality map that may carry control keys. An empty or null map runs PlayerTask mode
     * 2, "msg" shows its text as an error, and "msgd" opens a notice dialog; each of these stops
     * before any quality is chosen.
     */
    public final void handleQualityOptions(LinkedHashMap videoQualities) {
        if (videoQualities == null || videoQualities.size() == 0) {
            runOnUiThread(new wc.PlayerTask(this, 2));
            return;
        }

        if (videoQualities.containsKey("msg")) {
            showError((String) videoQualities.get("msg"));
            return;
        }

        if (videoQualities.containsKey("msgd")) {
            String message = (String) videoQualities.get("msgd");
            runOnUiThread(new wc.NoticeDialogTask(this, "Внимание", message, 0));
            return;
        }

        // For restricted signed-out users, 2160p, 1080p and 720p are removed in that order while
        // more than one entry remains. {2160p, 1080p, 720p, 480p} becomes {480p}, and {1080p,
        // 720p} becomes {720p}. The caller's map is changed in place.
        if (videoQualities.size() > 1 && CommonUtils.isRestricted() && CommonUtils.isSignedOut()) {
            videoQualities.remove("2160p");
            if (videoQualities.size() > 1) {
                videoQualities.remove("1080p");
            }
            if (videoQualities.size() > 1) {
                videoQualities.remove("720p");
            }
        }

        selectDefaultQuality(videoQualities);
    }

    /**
     * Each action gets its own request code as both the PendingIntent request code and the
     * "extra.remote.control" extra. The distinct request codes keep the pending intents from
     * matching one another, because extras are not compared. The label is used as both title and
     * content description.
     */
    public final RemoteAction createRemoteAction(int resourceId, int requestCode, String label) {
        Icon icon = Icon.createWithResource(this, resourceId);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                requestCode,
                new Intent("action.remote.control").putExtra("extra.remote.control", requestCode),
                PendingIntent.FLAG_IMMUTABLE
        );

        return new RemoteAction(
                icon,
                label,
                label,
                pendingIntent
        );
    }

    /**
     * Must run before episodeIndex changes. It marks the target episode viewed, saves the current
     * episode with server sync, broadcasts leave, and sets savedPosition to the target's stored
     * time so the next episode resumes there.
     */
    public final void changeEpisode(boolean isNext) {
        if (episodes == null) {
            showError("ES1: Ошибка списка эпизодов");
            return;
        }

        int nextIndex = isNext ? episodeIndex + 1 : episodeIndex - 1;

        // From a valid index, plus or minus one gives at most size or -1, so these two checks
        // cover the bounds of the target.
        if (nextIndex != episodes.size() && nextIndex >= 0) {
            episodes.get(nextIndex).setViewed(1);

            saveProgress(true);

            sendLeaveBroadcast();
            // This check is on the current index; the target's bounds were already checked above,
            // so reading its time cannot go out of range.
            if (isEpisodeIndexValid()) {
                savedPosition = episodes.get(nextIndex).getTime();
            }
            return;
        }

        showError("ES2: Ошибка индекса списка эпизодов");
    }

    /**
     * Local videos store only the raw position by video ID; server episodes also get a percentage
     * and, when syncWithServer is set and the user is signed in, a server update.
     */
    public final void saveProgress(boolean syncWithServer) {
        // Local videos store only the raw position under videoId. A full disk is reported both as
        // an error and as a notice dialog.
        if (localVideo) {
            try {
                viewedStore.saveLocalTime(player.getCurrentPosition(), videoId);
            } catch (SQLiteFullException ex) {
                showError("Недостаточно памяти на устройстве!");
                runOnUiThread(new wc.NoticeDialogTask(this, "Внимание", "Недостаточно памяти на устройстве! Для корректной работы приложения необходимо больше свободной памяти.", 0));
            }
            return;
        }

        if (episodes == null) {
            showError("EV1: Ошибка списка эпизодов");
            return;
        }

        if (!isEpisodeIndexValid()) {
            showError("EV2: Ошибка индекса списка эпизодов");
            return;
        }

        int progress;

        // While a resume seek is still pending, the stored resume point is kept instead of the
        // current position, so leaving before the seek does not reset progress. For example,
        // 600000 ms of 1200000 ms gives progress 50.
        if (savedPosition == 0) {
            progress = (int) ((player.getCurrentPosition() * 100) / player.getDuration());
            episodes.get(episodeIndex).setTime(player.getCurrentPosition());
        } else {
            progress = (int) ((savedPosition * 100) / player.getDuration());
            episodes.get(episodeIndex).setTime(savedPosition);
        }

        episodes.get(episodeIndex).setProgress(progress);

        // The server request is sent only when syncWithServer is set and a token exists; the local
        // update below runs in either case.
        if (syncWithServer && !CommonUtils.getToken().isEmpty()) {
            CompositeDisposable compositeDisposable = disposables;
            int release = releaseId;
            String episodeId = episodes.get(episodeIndex).getId();
            long time = episodes.get(episodeIndex).getTime();
            int savedProgress = episodes.get(episodeIndex).getProgress();

            cc.LogConsumer onSuccess = new cc.LogConsumer(12);
            cc.LogConsumer onError = new cc.LogConsumer(13);
            Disposable observer = episodeApi.saveProgress(
                    release,
                    episodeId,
                    time,
                    savedProgress
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
            compositeDisposable.add(observer);
        }

        try {
            viewedStore.updateProgress(
                    releaseId,
                    episodes.get(episodeIndex).getId(),
                    episodes.get(episodeIndex).getProgress(),
                    episodes.get(episodeIndex).getTime()
            );
        } catch (SQLiteFullException ex) {
            showError("Недостаточно памяти на устройстве!");
            runOnUiThread(new wc.NoticeDialogTask(this, "Внимание", "Недостаточно памяти на устройстве! Для корректной работы приложения необходимо больше свободной памяти.", 0));
        }
    }

    /**
     * Copies only the eight known labels, each as both key and value; any other key in qualityUrls
     * is left out.
     */
    public final ArrayMap availableQualities() {
        ArrayMap<String, String> qualities = new ArrayMap<>();

        if (qualityUrls.containsKey("2160p")) qualities.put("2160p", "2160p");
        if (qualityUrls.containsKey("1080p")) qualities.put("1080p", "1080p");
        if (qualityUrls.containsKey("720p")) qualities.put("720p", "720p");
        if (qualityUrls.containsKey("480p")) qualities.put("480p", "480p");
        if (qualityUrls.containsKey("360p")) qualities.put("360p", "360p");
        if (qualityUrls.containsKey("240p")) qualities.put("240p", "240p");
        if (qualityUrls.containsKey("Авто")) qualities.put("Авто", "Авто");
        if (qualityUrls.containsKey("mp4")) qualities.put("mp4", "mp4");

        return qualities;
    }

    /**
     * Hides the controls and shows the spinner until STATE_READY. Translations with a PWB value of
     * 1 go through VideoPageParser with PlayerConsumer mode 3; all others go through
     * StreamLinks.requestStream with mode 4. translation must be non-null here.
     */
    public final void playTranslation() {
        setControlsVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);

        if (translation.getPxst() != null) {
            CommonUtils.putString("pxst", translation.getPxst());
        }

        if (translation.getPWB() == 1) {
            new ab.VideoPageParser(
                    this,
                    translation.getSId(),
                    translation.getUrl(),
                    new wc.PlayerConsumer(this, 3)
            );
        } else
            streams.StreamLinks.requestStream(translation.getSId(), new wc.PlayerConsumer(this, 4), translation.getUrl());
    }

    /**
     * Pauses the old stream and shows the spinner, updates the episode label, then requests the
     * new episode's translations with auto set to false.
     */
    public final void loadCurrentEpisode() {
        setControlsVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        player.setPlayWhenReady(false);

        updateEpisodeTitle();
        loadEpisodeStream(false);
    }

    public final void hideControls() {
        // TV-remote mode uses the player's own controller, so the custom fade is skipped.
        if (tvRemoteMode) return;

        hideAnimator.start();
        // The pending hide task is removed so it does not run again after this manual hide.
        playerView.removeCallbacks(hideControlsTask);
    }
}
