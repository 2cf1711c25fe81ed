/*
 * Declares the calls the episodes presenter makes on its screen. Calls that set state, such as
 * refreshing, loading and the season and episode lists, keep the default AddToEndSingleStrategy
 * and are replayed on re-attach. Actions such as opening a player, scrolling, dialogs and messages
 * are marked @OneExecution, so each reaches a view only once.
 */
package episodeui;

import com.zalrirex.adrama.model.video.Episode;
import com.zalrirex.adrama.model.video.Season;
import com.zalrirex.adrama.model.video.Translation;

import java.util.LinkedHashMap;
import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * A release's episode picker: seasons, episodes, translations, the players and downloads.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface EpisodesView extends MvpView {

    void setRefreshing(boolean refreshing);

    void setHasEpisodes(boolean series);

    void showSeasonList(List<Season> seasons);

    void showEpisodes(List<Episode> episodes);

    void showEpisodeList(String seasonTitle, List<Episode> episodes);

    /**
     * One-execution, unlike the list setters above, so it is not replayed after a view has handled
     * it.
     */
    @OneExecution
    void updateEpisodes(List<Translation> translations, boolean withTitle);

    @OneExecution
    void scrollToEpisode(int index);

    @OneExecution
    void markUnviewed(String id);

    @OneExecution
    void setProgress(int releaseId, String episodeId, int progress, long time);

    @OneExecution
    void showEpisodeSelection(int seasonId, int episodeIndex, int translationIndex, List<Translation> translations);

    @OneExecution
    void showUnsupportedPlayer(int type);

    @OneExecution
    void openExternalPlayer(String episodeId, int episodeNumber, Translation translation, String url);

    @OneExecution
    void openWebPlayer(int sid, String url);

    @OneExecution
    void showVideoChoice(String titleSuffix, LinkedHashMap<String, String> links, String[] downloadInfo);

    @OneExecution
    void openYoutube(String youtubeId);

    @OneExecution
    void showRemoteDialog(int remoteIssue, String releaseName);

    @OneExecution
    void showWarning(String title, String message);

    /**
     * showPlayerLoading and hideLoading have different strategy tags, so both are remembered and
     * replay with the later call last.
     */
    void showPlayerLoading();

    void hideLoading();

    @OneExecution
    void showMessage(String message);

    @OneExecution
    void showAuthRequired(String id);

    @OneExecution
    void showAd();
}
