/*
 * Drives the episode screen of one release, from seasons down to playback. onFirstViewAttach reads
 * cached seasons or fetches them. applySeasons then shows either a season list or, for a single
 * season, its episodes merged with viewed progress. selectEpisode leads to startPlayback and
 * loadTranslations, and selectTranslation or playWithPlayer sends the chosen translation to a
 * player, a link request or the view. Network results come back through consumer objects built
 * with this presenter and a number. The fields season, episode, translation and action are shared
 * state that later steps read, and every subscription goes into one CompositeDisposable released
 * in onDestroy.
 */
package com.zalrirex.adrama.presentation.episodes;

import streams.StreamLinks;

import episodeui.BooleanConsumer;
import episodeui.EpisodesView;
import episodeui.IndexedConsumer;
import episodeui.PresenterConsumer;

import common.CommonUtils;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.EpisodeViewed;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.video.Episode;
import com.zalrirex.adrama.model.video.Season;
import com.zalrirex.adrama.model.video.Translation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import callbacks.TitleConsumer;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.ReleaseMapper;
import nb.SettingsStore;

import ob.ApiService;
import api.VideoApi;

import pb.AppComponent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.github.terrakok.cicerone.Router;

@InjectViewState
public class EpisodesPresenter extends MvpPresenter<EpisodesView> {

    public final Router router;

    public final int releaseId;

    public final ApiService episodesApi;
    public final VideoApi videoApi;
    public final SettingsStore settings;
    /**
     * Holds every Rx subscription this presenter starts, so onDestroy can cancel them all at once.
     */
    public final CompositeDisposable disposables;

    public Season season;
    public Translation translation;
    public Episode episode;
    public List<Season> seasons;
    public List<Episode> episodes;
    public List<EpisodeViewed> viewedEpisodes = new ArrayList<>();
    public boolean hasEpisodes = false;
    public List<Translation> translations;
    public boolean episodesSorted;

    public String action;
    /**
     * Set by applySeasons: 1 while the season list is shown, 2 when a single season's episodes are
     * shown.
     */
    public int stage;

    public EpisodesPresenter(Router router, int releaseId) {
        this.router = router;
        this.releaseId = releaseId;

        // Services are taken from the application component once, here, and kept for the
        // presenter's life.
        AppComponent appComponent = App.instance.getComponent();
        this.episodesApi = appComponent.apiServiceProvider.get();
        this.videoApi = appComponent.videoApiProvider.get();
        this.settings = appComponent.settingsStoreProvider.get();

        this.disposables = new CompositeDisposable();
    }

    /**
     * When CommonUtils.getToken() is empty or no episode is chosen, links are requested with episode id "0" and
     * no title.
     */
    public final void loadVideoUrl() {
        String videoTitle = null;
        String episodeId = "0";
        if (!CommonUtils.getToken().isEmpty() && episode != null) {
            episodeId = episode.getId();
            videoTitle = episode.getTitle();
        }

        TitleConsumer onSuccess = new TitleConsumer(this, 9, videoTitle);
        IndexedConsumer onError = new IndexedConsumer(6);
        // translation must already be set; its id is read unconditionally.
        Disposable observer = videoApi.getVideoLinks(releaseId, episodeId, translation.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    public final void showVideoLinks(LinkedHashMap videoLinks) {
        getViewState().hideLoading();
        // With no links, the episode list is refreshed with the known translations, but only when
        // the release has episodes and translations exist.
        if (videoLinks == null || videoLinks.size() == 0) {
            getViewState().showMessage("Не удалось получить ссылку на видео");
            if (hasEpisodes && translations != null)
                getViewState().updateEpisodes(translations, false);
            return;
        }

        // A "msg" or "msgd" key means the map carries a server message instead of links, so the
        // choice dialog is skipped.
        if (videoLinks.containsKey("msg")) {
            getViewState().showMessage((String) videoLinks.get("msg"));
            return;
        }
        if (videoLinks.containsKey("msgd")) {
            getViewState().showWarning("Внимание", (String) videoLinks.get("msgd"));
            return;
        }

        // Убираем высокие качества, пока остаётся больше одного
        if (videoLinks.size() > 1 && CommonUtils.isRestricted()) {
            // Example: {2160p, 1080p, 720p, 480p} loses 2160p, then 1080p, then 720p, leaving
            // 480p. With {1080p, 720p}, 1080p is removed, one link is left, and 720p is kept.
            if (CommonUtils.isSignedOut()) {
                videoLinks.remove("2160p");
                if (videoLinks.size() > 1)
                    videoLinks.remove("1080Up");
                if (videoLinks.size() > 1)
                    videoLinks.remove("1080p");
                if (videoLinks.size() > 1)
                    videoLinks.remove("720p");
            }
        }

        String[] downloadInfo = null;
        // Only a download passes episode id, number and translation title to the view; otherwise
        // downloadInfo stays null.
        if (action.equals("download")) {
            downloadInfo = new String[3];
            downloadInfo[0] = String.valueOf(episode.getId());
            downloadInfo[1] = String.valueOf(episode.getNumber());
            downloadInfo[2] = translation.getTitle();
        }
        String titleSuffix;
        // Example: with episodes, number 3 and translation title T give " - 3 серия (T)"; without
        // episodes the result is " (T)".
        if (hasEpisodes)
            titleSuffix = " - " + episode.getNumber() + " серия (";
        else
            titleSuffix = " (";
        titleSuffix += translation.getTitle() + ")";
        getViewState().showVideoChoice(titleSuffix, videoLinks, downloadInfo);
    }

    public final void loadTranslationUrl() {
        // Both branches pass the translation's source id and URL; only the request kind and the
        // callback number differ.
        if (action.equals("download"))
            StreamLinks.requestDownload(translation.getSId(), new PresenterConsumer(this, 11), translation.getUrl());
        else
            StreamLinks.requestStream(translation.getSId(), new PresenterConsumer(this, 12), translation.getUrl());
    }

    public final void loadTranslations() {
        // Clears the stored "pxst" value before new translations arrive; selectTranslation writes
        // it again when the chosen translation carries one.
        CommonUtils.putString("pxst", "");
        PresenterConsumer onSubscribe = new PresenterConsumer(this, 8);
        PresenterConsumer onSuccess = new PresenterConsumer(this, 9);
        PresenterConsumer onError = new PresenterConsumer(this, 10);
        // Needs episode and action set; episode.getId() is read before the request starts.
        Disposable observer = episodesApi.getTranslations(releaseId, episode.getId(), action, CommonUtils.getDownloadMode()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(onSubscribe).subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    /**
     * Loads the release on the IO scheduler, observes it on the main thread, and passes it through
     * ReleaseMapper for this id before the presenter callbacks run.
     */
    public final void loadReleaseFromNetwork(boolean refresh) {
        // The mapper runs on the main thread, because it comes after observeOn.
        ReleaseMapper mapper = new ReleaseMapper(settings, releaseId, 1);
        BooleanConsumer onSubscribe = new BooleanConsumer(this, refresh, 0);
        BooleanConsumer onFinally = new BooleanConsumer(this, refresh, 1);
        PresenterConsumer onSuccess = new PresenterConsumer(this, 0);
        PresenterConsumer onError = new PresenterConsumer(this, 1);
        Disposable observer = settings.api.getSeasons(releaseId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(mapper).doOnSubscribe(onSubscribe).doFinally(onFinally).subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    /**
     * A single season skips the season list and goes straight to its episodes, asked for when the
     * season came without them; stage records which screen is shown.
     */
    public final void applySeasons() {
        // An empty list goes to the else branch and shows an empty season list. A null seasons
        // list would fail here.
        if (seasons.size() == 1) {
            stage = 2;
            season = seasons.get(0);
            // A season without embedded episodes triggers a network load, and this method returns
            // before anything is shown.
            if (season.getEpisodes() == null) {
                loadEpisodes(false);
                return;
            }
            episodes = season.getEpisodes();
            mergeViewedProgress();
            showEpisodes();
        } else {
            stage = 1;
            getViewState().showSeasonList(seasons);
        }
    }

    public final void loadEpisodes(boolean refresh) {
        // Without a season, the seasons are resolved first: from the cache when present, otherwise
        // from the network. The assignment inside the condition also refreshes the seasons field.
        if (season != null) {
            BooleanConsumer onSubscribe = new BooleanConsumer(this, refresh, 2);
            BooleanConsumer onFinally = new BooleanConsumer(this, refresh, 3);
            PresenterConsumer onSuccess = new PresenterConsumer(this, 2);
            PresenterConsumer onError = new PresenterConsumer(this, 3);
            Disposable observer = episodesApi.getEpisodes(season.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(onSubscribe).doFinally(onFinally).subscribe(onSuccess, onError);
            disposables.add(observer);
        } else if ((seasons = settings.getCachedSeasons(releaseId)) == null) {
            loadReleaseFromNetwork(false);
        } else {
            applySeasons();
        }
    }

    public final void showSeasonEpisodes() {
        int scrollPosition = 0;
        if (season != null) {
            if (!hasEpisodes) {
                // Without an episode list, the cache holds a one-element list containing just the
                // current episode, and the scroll position stays 0.
                List<Episode> episodes = new ArrayList<>(Collections.singleton(episode));
                settings.episodeCache.put(releaseId, episodes);
            } else {
                settings.episodeCache.put(releaseId, episodes);
                // indexOf gives -1 when the current episode is not in the list.
                scrollPosition = episodes.indexOf(episode);
            }
            // translations must be non-null here, because indexOf is called on it.
            getViewState().showEpisodeSelection(season.getId(), scrollPosition, translations.indexOf(translation), translations);
        } else if ((seasons = settings.getCachedSeasons(releaseId)) == null) {
            loadReleaseFromNetwork(false);
        } else {
            applySeasons();
        }
    }

    public final void showEpisodes() {
        // Reversal happens in place and at most once per presenter; the flag stops later calls
        // from reversing the list back to its original order.
        if (App.settings.getBoolean("sortepisodes", false) && !episodesSorted) {
            Collections.reverse(episodes);
            episodesSorted = true;
        }
        String title = null;
        // A season title is shown only when the release has more than one season.
        if (seasons != null && seasons.size() > 1)
            title = season.getTitle();
        getViewState().showEpisodeList(title, episodes);
    }

    /**
     * Marks each episode found in the viewed list as viewed. When the saved time is later than the
     * episode's, the episode takes the saved entry's time and progress.
     */
    public final void mergeViewedProgress() {
        // Each viewed entry is compared with each episode. With duplicate entries for one id, the
        // entry with the greatest time ends up applied. Example: entries with times 50 and 80
        // against an episode at 60 leave time 80.
        if (!viewedEpisodes.isEmpty()) {
            for (EpisodeViewed episodeViewed : viewedEpisodes) {
                for (Episode episodeToViewed : episodes) {
                    if (episodeViewed.getEpisodeID().equals(episodeToViewed.getId())) {
                        episodeToViewed.setViewed(1);
                        if (episodeViewed.getTime() > episodeToViewed.getTime()) {
                            episodeToViewed.setTime(episodeViewed.getTime());
                            episodeToViewed.setProgress(episodeViewed.getProgress());
                        }
                    }
                }
            }
        }
    }

    /**
     * The view is updated at once; the server is told only when CommonUtils.getToken() is not empty, with time
     * -1 and progress 0.
     */
    public final void markViewed() {
        episode.setViewed(1);
        episode.setProgress(0);
        // The view scrolls to the episode's index in episodes; that index is -1 if the episode is
        // not in the list.
        getViewState().scrollToEpisode(episodes.indexOf(episode));
        getViewState().setProgress(releaseId, episode.getId(), 0, 0L);
        if (!CommonUtils.getToken().isEmpty()) {
            IndexedConsumer onSuccess = new IndexedConsumer(4);
            IndexedConsumer onError = new IndexedConsumer(5);
            // A time of -1 and progress 0 are what is sent for a watched mark.
            Disposable observer = episodesApi.saveProgress(releaseId, episode.getId(), -1L, 0).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
            disposables.add(observer);
        }
    }

    public final void startPlayback() {
        // The ad counter applies only while "addw" is on. If "addlm" is off, an ad shows on every
        // start.
        if (App.settings.getBoolean("addw", true)) {
            // Счётчик запусков до показа рекламы
            if (CommonUtils.getBoolean("addlm")) {
                int adsCount = CommonUtils.getInt("sk_cn");
                // "addlmnc" is stored as a string; parseInt throws if it is not a number.
                int showCount = Integer.parseInt(CommonUtils.getString("addlmnc"));

                // Example: with addlmnc "3", the counter goes 0 to 1, 1 to 2 and 2 to 3 without
                // ads. The fourth call finds 3, resets the counter to 0 and shows an ad.
                if (adsCount != showCount) {
                    CommonUtils.putInt(adsCount + 1, "sk_cn");
                } else {
                    CommonUtils.putInt(0, "sk_cn");
                    getViewState().showAd();
                }
            } else {
                getViewState().showAd();
            }
        }

        // action is set before loadTranslations runs, because that request and later
        // selectTranslation and showVideoLinks read it.
        action = "download";
        if (episode.getViewed() == 0)
            markViewed();
        loadTranslations();
    }

    public final void playWithPlayer(int player, boolean setDefault) {
        // Player codes handled are 1, 2, 4 and 5. Any other value does nothing, though it is still
        // saved as the default when setDefault is true.
        if (player == 1) {
            if (episode.getViewed() == 0)
                markViewed();
            loadVideoUrl();
            showSeasonEpisodes();
        } else if (player == 2) {
            // Source ids 13 and 14 always go through a download request with callback 13, whatever
            // the translation's PWB value.
            if (translation.getSId() == 13 || translation.getSId() == 14) {
                getViewState().showPlayerLoading();
                StreamLinks.requestDownload(translation.getSId(), new PresenterConsumer(this, 13), translation.getUrl());
            } else {
                if (translation.getPWB() == 1) {
                    getViewState().openWebPlayer(translation.getSId(), translation.getUrl());
                } else {
                    getViewState().showPlayerLoading();
                    loadTranslationUrl();
                }
            }
        } else if (player == 4) {
            if (episode.getViewed() == 0)
                markViewed();
            loadVideoUrl();
            // Only the embed prefix is stripped. Example: an embed URL ending in "abc" yields
            // "abc". A URL without the prefix is passed on unchanged.
            String youtubeId = translation.getUrl().replace("https://www.youtube.com/embed/", "");
            getViewState().openYoutube(youtubeId);
        } else if (player == 5) {
            if (episode.getViewed() == 0)
                markViewed();
            loadVideoUrl();
            getViewState().openExternalPlayer(episode.getId(), episode.getNumber(), translation, translation.getUrl());
        }

        if (setDefault)
            App.preferences.edit().putString("default_player", String.valueOf(player)).apply();
    }

    public final void selectTranslation(Translation translation) {
        this.translation = translation;
        // A null pxst leaves the value unchanged; loadTranslations has already cleared it to
        // empty.
        if (translation.getPxst() != null)
            CommonUtils.putString("pxst", translation.getPxst());
        // In download mode the player preference is ignored. YouTube sources are refused, PWB 1
        // opens the web player, and anything else requests links.
        if (action.equals("download")) {
            if (translation.getUrl().contains("youtube"))
                getViewState().showMessage("Источник YouTube не поддерживает данное действие");
            else if (translation.getPWB() == 1)
                getViewState().openWebPlayer(translation.getSId(), translation.getUrl());
            else {
                getViewState().showPlayerLoading();
                loadTranslationUrl();
            }
            return;
        }
        int playerType = translation.getPlayerType();
        // The stored default player decides the route. Player type 3 fits both default 1 and
        // default 2.
        int defaultPlayer = Integer.parseInt(App.preferences.getString("default_player", "0"));

        // Example: default 0 with player type 3 matches no branch and ends in
        // showUnsupportedPlayer. Type 5 and type 4 do not depend on the default player.
        if (defaultPlayer == 1 && (playerType == 1 || playerType == 3 || playerType == 6 || playerType == 7)) {
            if (episode.getViewed() == 0)
                markViewed();
            loadVideoUrl();
            showSeasonEpisodes();
        } else if (defaultPlayer == 2 && (playerType == 2 || playerType == 3 || playerType == 8 || playerType == 9)) {
            if (translation.getPWB() == 1)
                getViewState().openWebPlayer(translation.getSId(), translation.getUrl());
            else {
                getViewState().showPlayerLoading();
                loadTranslationUrl();
            }
        } else if (playerType == 5) {
            if (episode.getViewed() == 0)
                markViewed();
            loadVideoUrl();
            getViewState().openExternalPlayer(episode.getId(), episode.getNumber(), translation, translation.getUrl());
        } else if (playerType == 4 && !CommonUtils.getBoolean("youtube_web")) {
            if (episode.getViewed() == 0)
                markViewed();
            loadVideoUrl();
            String youtubeId = translation.getUrl().replace("https://www.youtube.com/embed/", "");
            getViewState().openYoutube(youtubeId);
        } else {
            getViewState().showUnsupportedPlayer(playerType);
        }
    }

    public final void selectEpisode(Episode episode) {
        // The episode is stored before either branch, since both the sign-in prompt and
        // startPlayback read it.
        this.episode = episode;
        // An "0" from CommonUtils.getDownloadMode() asks for sign-in before playback and passes the episode id on.
        if (CommonUtils.getDownloadMode().equals("0"))
            getViewState().showAuthRequired(episode.getId());
        else
            startPlayback();
    }

    @Override
    public final void onDestroy() {
        // Disposing first cancels pending requests, so their consumers do not reach the presenter
        // after it is destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();

        if (App.settings.getBoolean("aden", true))
            getViewState().showAd();

        Release cachedRelease = settings.getCachedRelease(releaseId);
        // hasEpisodes is true only when a cached release exists and carries an episode list. The
        // flag is sent to the view before seasons load.
        if (cachedRelease != null && cachedRelease.getEpisodes() != null)
            hasEpisodes = true;
        getViewState().setHasEpisodes(hasEpisodes);

        // Seasons come from the cache when available, which skips the network request.
        seasons = settings.getCachedSeasons(releaseId);
        if (seasons == null) {
            loadReleaseFromNetwork(false);
        } else
            applySeasons();
    }
}
