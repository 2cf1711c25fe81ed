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

    void setRefreshing(boolean loading);

    void setHasEpisodes(boolean series);

    void showSeasonList(List<Season> seasons);

    void showEpisodes(List<Episode> episodes);

    void showEpisodeList(String translations, List<Episode> episodes);

    @OneExecution
    void updateEpisodes(List<Translation> episodes, boolean title);

    @OneExecution
    void scrollToEpisode(int index);

    @OneExecution
    void markUnviewed(String id);

    @OneExecution
    void setProgress(int releaseId, String id, int episode, long position);

    @OneExecution
    void showEpisodeSelection(int id, int episode, int translation, List<Translation> episodes);

    @OneExecution
    void showUnsupportedPlayer(int type);

    @OneExecution
    void openExternalPlayer(String id, int episode, Translation translation, String url);

    @OneExecution
    void openWebPlayer(int sid, String url);

    @OneExecution
    void showVideoChoice(String url, LinkedHashMap<String, String> links, String[] episode);

    @OneExecution
    void openYoutube(String youtubeId);

    @OneExecution
    void showRemoteDialog(int remoteIssue, String anime);

    @OneExecution
    void showWarning(String t, String m);

    void showPlayerLoading();

    void hideLoading();

    @OneExecution
    void showMessage(String m);

    @OneExecution
    void showAuthRequired(String id);

    @OneExecution
    void showAd();
}
