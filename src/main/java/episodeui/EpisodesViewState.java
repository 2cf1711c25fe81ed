package episodeui;

import com.zalrirex.adrama.model.video.Episode;
import com.zalrirex.adrama.model.video.Season;
import com.zalrirex.adrama.model.video.Translation;

import java.util.LinkedHashMap;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records EpisodesView commands and replays them on each attached view.
 */
public class EpisodesViewState extends MvpViewState<EpisodesView> implements EpisodesView {

    @Override
    public void setRefreshing(boolean loading) {
        SetRefreshingCommand command = new SetRefreshingCommand(loading);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.setRefreshing(loading);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setHasEpisodes(boolean series) {
        SetHasEpisodesCommand command = new SetHasEpisodesCommand(series);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.setHasEpisodes(series);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSeasonList(List<Season> seasons) {
        ShowSeasonListCommand command = new ShowSeasonListCommand(seasons);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showSeasonList(seasons);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showEpisodes(List<Episode> episodes) {
        ShowEpisodesCommand command = new ShowEpisodesCommand(episodes);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showEpisodes(episodes);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showEpisodeList(String translations, List<Episode> episodes) {
        ShowEpisodeListCommand command = new ShowEpisodeListCommand(translations, episodes);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showEpisodeList(translations, episodes);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateEpisodes(List<Translation> episodes, boolean title) {
        UpdateEpisodesCommand command = new UpdateEpisodesCommand(episodes, title);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.updateEpisodes(episodes, title);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void scrollToEpisode(int index) {
        ScrollToEpisodeCommand command = new ScrollToEpisodeCommand(index);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.scrollToEpisode(index);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void markUnviewed(String id) {
        MarkUnviewedCommand command = new MarkUnviewedCommand(id);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.markUnviewed(id);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setProgress(int releaseId, String id, int episode, long position) {
        SetProgressCommand command = new SetProgressCommand(releaseId, id, episode, position);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.setProgress(releaseId, id, episode, position);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showEpisodeSelection(int id, int episode, int translation, List<Translation> episodes) {
        ShowEpisodeSelectionCommand command = new ShowEpisodeSelectionCommand(id, episode, translation, episodes);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showEpisodeSelection(id, episode, translation, episodes);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showUnsupportedPlayer(int type) {
        ShowUnsupportedPlayerCommand command = new ShowUnsupportedPlayerCommand(type);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showUnsupportedPlayer(type);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openExternalPlayer(String id, int episode, Translation translation, String url) {
        OpenExternalPlayerCommand command = new OpenExternalPlayerCommand(id, episode, translation, url);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.openExternalPlayer(id, episode, translation, url);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openWebPlayer(int sid, String url) {
        OpenWebPlayerCommand command = new OpenWebPlayerCommand(sid, url);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.openWebPlayer(sid, url);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showVideoChoice(String url, LinkedHashMap<String, String> links, String[] episode) {
        ShowVideoChoiceCommand command = new ShowVideoChoiceCommand(url, links, episode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showVideoChoice(url, links, episode);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openYoutube(String youtubeId) {
        OpenYoutubeCommand command = new OpenYoutubeCommand(youtubeId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.openYoutube(youtubeId);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showRemoteDialog(int remoteIssue, String anime) {
        ShowRemoteDialogCommand command = new ShowRemoteDialogCommand(remoteIssue, anime);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showRemoteDialog(remoteIssue, anime);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showWarning(String t, String m) {
        ShowWarningCommand command = new ShowWarningCommand(t, m);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showWarning(t, m);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPlayerLoading() {
        ShowPlayerLoadingCommand command = new ShowPlayerLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showPlayerLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String m) {
        ShowMessageCommand command = new ShowMessageCommand(m);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showMessage(m);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showAuthRequired(String id) {
        ShowAuthRequiredCommand command = new ShowAuthRequiredCommand(id);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showAuthRequired(id);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showAd() {
        ShowAdCommand command = new ShowAdCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showAd();
        }
        viewCommands.afterApply(command);
    }

    public class SetRefreshingCommand extends ViewCommand<EpisodesView> {
        public final boolean loading;

        SetRefreshingCommand(boolean loading) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(EpisodesView view) {
            view.setRefreshing(loading);
        }
    }

    public class SetHasEpisodesCommand extends ViewCommand<EpisodesView> {
        public final boolean series;

        SetHasEpisodesCommand(boolean series) {
            super("setHasEpisodes", AddToEndSingleStrategy.class);
            this.series = series;
        }

        @Override
        public void apply(EpisodesView view) {
            view.setHasEpisodes(series);
        }
    }

    public class ShowSeasonListCommand extends ViewCommand<EpisodesView> {
        public final List<Season> seasons;

        ShowSeasonListCommand(List<Season> seasons) {
            super("showSeasonList", AddToEndSingleStrategy.class);
            this.seasons = seasons;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showSeasonList(seasons);
        }
    }

    public class ShowEpisodesCommand extends ViewCommand<EpisodesView> {
        public final List<Episode> episodes;

        ShowEpisodesCommand(List<Episode> episodes) {
            super("showEpisodes", AddToEndSingleStrategy.class);
            this.episodes = episodes;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showEpisodes(episodes);
        }
    }

    public class ShowEpisodeListCommand extends ViewCommand<EpisodesView> {
        public final String translations;
        public final List<Episode> episodes;

        ShowEpisodeListCommand(String translations, List<Episode> episodes) {
            super("showEpisodeList", AddToEndSingleStrategy.class);
            this.translations = translations;
            this.episodes = episodes;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showEpisodeList(translations, episodes);
        }
    }

    public class UpdateEpisodesCommand extends ViewCommand<EpisodesView> {
        public final List<Translation> episodes;
        public final boolean title;

        UpdateEpisodesCommand(List<Translation> episodes, boolean title) {
            super("updateEpisodes", OneExecutionStateStrategy.class);
            this.episodes = episodes;
            this.title = title;
        }

        @Override
        public void apply(EpisodesView view) {
            view.updateEpisodes(episodes, title);
        }
    }

    public class ScrollToEpisodeCommand extends ViewCommand<EpisodesView> {
        public final int index;

        ScrollToEpisodeCommand(int index) {
            super("scrollToEpisode", OneExecutionStateStrategy.class);
            this.index = index;
        }

        @Override
        public void apply(EpisodesView view) {
            view.scrollToEpisode(index);
        }
    }

    public class MarkUnviewedCommand extends ViewCommand<EpisodesView> {
        public final String id;

        MarkUnviewedCommand(String id) {
            super("markUnviewed", OneExecutionStateStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(EpisodesView view) {
            view.markUnviewed(id);
        }
    }

    public class SetProgressCommand extends ViewCommand<EpisodesView> {
        public final int releaseId;
        public final String id;
        public final int episode;
        public final long position;

        SetProgressCommand(int releaseId, String id, int episode, long position) {
            super("setProgress", OneExecutionStateStrategy.class);
            this.releaseId = releaseId;
            this.id = id;
            this.episode = episode;
            this.position = position;
        }

        @Override
        public void apply(EpisodesView view) {
            view.setProgress(releaseId, id, episode, position);
        }
    }

    public class ShowEpisodeSelectionCommand extends ViewCommand<EpisodesView> {
        public final int id;
        public final int episode;
        public final int translation;
        public final List<Translation> episodes;

        ShowEpisodeSelectionCommand(int id, int episode, int translation, List<Translation> episodes) {
            super("showEpisodeSelection", OneExecutionStateStrategy.class);
            this.id = id;
            this.episode = episode;
            this.translation = translation;
            this.episodes = episodes;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showEpisodeSelection(id, episode, translation, episodes);
        }
    }

    public class ShowUnsupportedPlayerCommand extends ViewCommand<EpisodesView> {
        public final int type;

        ShowUnsupportedPlayerCommand(int type) {
            super("showUnsupportedPlayer", OneExecutionStateStrategy.class);
            this.type = type;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showUnsupportedPlayer(type);
        }
    }

    public class OpenExternalPlayerCommand extends ViewCommand<EpisodesView> {
        public final String id;
        public final int episode;
        public final Translation translation;
        public final String url;

        OpenExternalPlayerCommand(String id, int episode, Translation translation, String url) {
            super("openExternalPlayer", OneExecutionStateStrategy.class);
            this.id = id;
            this.episode = episode;
            this.translation = translation;
            this.url = url;
        }

        @Override
        public void apply(EpisodesView view) {
            view.openExternalPlayer(id, episode, translation, url);
        }
    }

    public class OpenWebPlayerCommand extends ViewCommand<EpisodesView> {
        public final int sid;
        public final String url;

        OpenWebPlayerCommand(int sid, String url) {
            super("openWebPlayer", OneExecutionStateStrategy.class);
            this.sid = sid;
            this.url = url;
        }

        @Override
        public void apply(EpisodesView view) {
            view.openWebPlayer(sid, url);
        }
    }

    public class ShowVideoChoiceCommand extends ViewCommand<EpisodesView> {
        public final String url;
        public final LinkedHashMap<String, String> links;
        public final String[] episode;

        ShowVideoChoiceCommand(String url, LinkedHashMap<String, String> links, String[] episode) {
            super("showVideoChoice", OneExecutionStateStrategy.class);
            this.url = url;
            this.links = links;
            this.episode = episode;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showVideoChoice(url, links, episode);
        }
    }

    public class OpenYoutubeCommand extends ViewCommand<EpisodesView> {
        public final String youtubeId;

        OpenYoutubeCommand(String youtubeId) {
            super("openYoutube", OneExecutionStateStrategy.class);
            this.youtubeId = youtubeId;
        }

        @Override
        public void apply(EpisodesView view) {
            view.openYoutube(youtubeId);
        }
    }

    public class ShowRemoteDialogCommand extends ViewCommand<EpisodesView> {
        public final int remoteIssue;
        public final String anime;

        ShowRemoteDialogCommand(int remoteIssue, String anime) {
            super("showRemoteDialog", OneExecutionStateStrategy.class);
            this.remoteIssue = remoteIssue;
            this.anime = anime;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showRemoteDialog(remoteIssue, anime);
        }
    }

    public class ShowWarningCommand extends ViewCommand<EpisodesView> {
        public final String t;
        public final String m;

        ShowWarningCommand(String t, String m) {
            super("showWarning", OneExecutionStateStrategy.class);
            this.t = t;
            this.m = m;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showWarning(t, m);
        }
    }

    public class ShowPlayerLoadingCommand extends ViewCommand<EpisodesView> {
        ShowPlayerLoadingCommand() {
            super("showPlayerLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EpisodesView view) {
            view.showPlayerLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<EpisodesView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EpisodesView view) {
            view.hideLoading();
        }
    }

    public class ShowMessageCommand extends ViewCommand<EpisodesView> {
        public final String m;

        ShowMessageCommand(String m) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.m = m;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showMessage(m);
        }
    }

    public class ShowAuthRequiredCommand extends ViewCommand<EpisodesView> {
        public final String id;

        ShowAuthRequiredCommand(String id) {
            super("showAuthRequired", OneExecutionStateStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showAuthRequired(id);
        }
    }

    public class ShowAdCommand extends ViewCommand<EpisodesView> {
        ShowAdCommand() {
            super("showAd", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EpisodesView view) {
            view.showAd();
        }
    }
}
