/*
 * Sits between the episodes presenter and its EpisodesView instances and keeps what a view must
 * see when it attaches. Each method builds a command from its arguments, records it in the
 * inherited queue, forwards the call to every attached view, and then finishes it in the queue. A
 * view that attaches later receives the queued commands through their apply methods. Commands for
 * lists and loading state use AddToEndSingleStrategy and keep one entry per tag. Navigation,
 * dialogs, scrolling and messages use OneExecutionStateStrategy and leave the queue once a view
 * has run them.
 */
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
    public void setRefreshing(boolean refreshing) {
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        // Recorded before the view check, so a refresh started while no view is attached still
        // shows on attach. Because both values share one tag, true then false replays as just
        // false.
        viewCommands.beforeApply(command);
        // No view: stop without afterApply, so the command stays queued for the next attach.
        if (hasNotView()) {
            return;
        }
        // Attached views get the call directly; SetRefreshingCommand.apply is only used for
        // replay.
        for (EpisodesView view : views) {
            view.setRefreshing(refreshing);
        }
        // Finishes the command once every view has it; under this strategy the entry stays as the
        // remembered state.
        viewCommands.afterApply(command);
    }

    @Override
    public void setHasEpisodes(boolean series) {
        // One entry per tag: calling with true and then false leaves only false to replay.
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
        // The season list, flat episode list and titled episode list use three different tags, so
        // all three can sit in the queue together and replay in the order of their latest calls.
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
    public void showEpisodeList(String seasonTitle, List<Episode> episodes) {
        // Title and episodes travel in one command, so a replay never pairs a season title with
        // another call's episode list.
        ShowEpisodeListCommand command = new ShowEpisodeListCommand(seasonTitle, episodes);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showEpisodeList(seasonTitle, episodes);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateEpisodes(List<Translation> translations, boolean withTitle) {
        // One-execution: if no view is attached this waits in the queue, reaches the next view
        // once during replay, and is then removed. Two calls made while detached both replay, in
        // call order.
        UpdateEpisodesCommand command = new UpdateEpisodesCommand(translations, withTitle);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.updateEpisodes(translations, withTitle);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void scrollToEpisode(int index) {
        // Scroll requests queued while detached each replay in turn. After scrollToEpisode(3) and
        // then scrollToEpisode(7), the view is asked to scroll to 3 and then to 7.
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
        // The one-execution strategy does not merge entries, so marking several ids while detached
        // replays one markUnviewed per id.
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
    public void setProgress(int releaseId, String episodeId, int progress, long time) {
        // Each progress update is its own one-execution command. Updates for several episodes made
        // while detached all replay, and none stays after a view has applied it.
        SetProgressCommand command = new SetProgressCommand(releaseId, episodeId, progress, time);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.setProgress(releaseId, episodeId, progress, time);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showEpisodeSelection(int seasonId, int episodeIndex, int translationIndex, List<Translation> translations) {
        // Carries both indexes and the translation list, so a replay opens the selection with the
        // same values the presenter passed.
        ShowEpisodeSelectionCommand command = new ShowEpisodeSelectionCommand(seasonId, episodeIndex, translationIndex, translations);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showEpisodeSelection(seasonId, episodeIndex, translationIndex, translations);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showUnsupportedPlayer(int type) {
        // Only the int type is carried; what it means is left to the view.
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
    public void openExternalPlayer(String episodeId, int episodeNumber, Translation translation, String url) {
        // One-execution, so re-attaching a view after it ran does not launch the player again.
        OpenExternalPlayerCommand command = new OpenExternalPlayerCommand(episodeId, episodeNumber, translation, url);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.openExternalPlayer(episodeId, episodeNumber, translation, url);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openWebPlayer(int sid, String url) {
        // Same delivery as openExternalPlayer: run by the views attached now, or by the next one
        // to attach.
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
    public void showVideoChoice(String titleSuffix, LinkedHashMap<String, String> links, String[] downloadInfo) {
        // The links map is a LinkedHashMap, so its iteration order is the order its entries were
        // put in, and that order reaches the view unchanged.
        ShowVideoChoiceCommand command = new ShowVideoChoiceCommand(titleSuffix, links, downloadInfo);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showVideoChoice(titleSuffix, links, downloadInfo);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openYoutube(String youtubeId) {
        // Opening by id is handled once per call, like the other launches.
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
    public void showRemoteDialog(int remoteIssue, String releaseName) {
        // remoteIssue and releaseName are passed through as given; neither is checked here.
        ShowRemoteDialogCommand command = new ShowRemoteDialogCommand(remoteIssue, releaseName);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showRemoteDialog(remoteIssue, releaseName);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showWarning(String title, String message) {
        // Warnings, like messages, are one-execution, so a warning is not shown again when a view
        // re-attaches.
        ShowWarningCommand command = new ShowWarningCommand(title, message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showWarning(title, message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPlayerLoading() {
        // Uses a tag separate from hideLoading. The calls showPlayerLoading, hideLoading,
        // showPlayerLoading leave [hideLoading, showPlayerLoading] queued, so a new view ends with
        // loading shown.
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
        // After showPlayerLoading and then hideLoading, both entries stay queued and replay in
        // that order, leaving a new view with loading hidden.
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
    public void showMessage(String message) {
        // One-execution: shown by the views attached now, or by the next one if none is attached.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (EpisodesView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showAuthRequired(String id) {
        // The id is forwarded unchanged; this is one-execution like the other prompts.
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
        // Takes no arguments; each call reaches a view once.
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

    /**
     * Replay form of setRefreshing. AddToEndSingleStrategy finds the entry to replace by this tag
     * string, so it must stay the same for every setRefreshing command.
     */
    public class SetRefreshingCommand extends ViewCommand<EpisodesView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(EpisodesView view) {
            view.setRefreshing(refreshing);
        }
    }

    /**
     * Tag setHasEpisodes; a second call with any value replaces the first.
     */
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

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list appear in a
     * replay.
     */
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

    /**
     * Both fields are set in the one constructor, so title and episodes always replay as a pair.
     */
    public class ShowEpisodeListCommand extends ViewCommand<EpisodesView> {
        public final String seasonTitle;
        public final List<Episode> episodes;

        ShowEpisodeListCommand(String seasonTitle, List<Episode> episodes) {
            super("showEpisodeList", AddToEndSingleStrategy.class);
            this.seasonTitle = seasonTitle;
            this.episodes = episodes;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showEpisodeList(seasonTitle, episodes);
        }
    }

    public class UpdateEpisodesCommand extends ViewCommand<EpisodesView> {
        public final List<Translation> translations;
        public final boolean withTitle;

        UpdateEpisodesCommand(List<Translation> translations, boolean withTitle) {
            super("updateEpisodes", OneExecutionStateStrategy.class);
            this.translations = translations;
            this.withTitle = withTitle;
        }

        @Override
        public void apply(EpisodesView view) {
            view.updateEpisodes(translations, withTitle);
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

    /**
     * Holds all four values, so a queued update replays with exactly the release, episode,
     * progress and time given.
     */
    public class SetProgressCommand extends ViewCommand<EpisodesView> {
        public final int releaseId;
        public final String episodeId;
        public final int progress;
        public final long time;

        SetProgressCommand(int releaseId, String episodeId, int progress, long time) {
            super("setProgress", OneExecutionStateStrategy.class);
            this.releaseId = releaseId;
            this.episodeId = episodeId;
            this.progress = progress;
            this.time = time;
        }

        @Override
        public void apply(EpisodesView view) {
            view.setProgress(releaseId, episodeId, progress, time);
        }
    }

    /**
     * The fields are public and final, so the values cannot be reassigned between recording and
     * replay.
     */
    public class ShowEpisodeSelectionCommand extends ViewCommand<EpisodesView> {
        public final int seasonId;
        public final int episodeIndex;
        public final int translationIndex;
        public final List<Translation> translations;

        ShowEpisodeSelectionCommand(int seasonId, int episodeIndex, int translationIndex, List<Translation> translations) {
            super("showEpisodeSelection", OneExecutionStateStrategy.class);
            this.seasonId = seasonId;
            this.episodeIndex = episodeIndex;
            this.translationIndex = translationIndex;
            this.translations = translations;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showEpisodeSelection(seasonId, episodeIndex, translationIndex, translations);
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

    /**
     * All four launch values are captured at call time; translation is the same object the
     * presenter passed.
     */
    public class OpenExternalPlayerCommand extends ViewCommand<EpisodesView> {
        public final String episodeId;
        public final int episodeNumber;
        public final Translation translation;
        public final String url;

        OpenExternalPlayerCommand(String episodeId, int episodeNumber, Translation translation, String url) {
            super("openExternalPlayer", OneExecutionStateStrategy.class);
            this.episodeId = episodeId;
            this.episodeNumber = episodeNumber;
            this.translation = translation;
            this.url = url;
        }

        @Override
        public void apply(EpisodesView view) {
            view.openExternalPlayer(episodeId, episodeNumber, translation, url);
        }
    }

    /**
     * sid and url are captured at call time for the web player launch.
     */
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

    /**
     * downloadInfo is stored as the same array object, so writes to it after the call show in a
     * replay.
     */
    public class ShowVideoChoiceCommand extends ViewCommand<EpisodesView> {
        public final String titleSuffix;
        public final LinkedHashMap<String, String> links;
        public final String[] downloadInfo;

        ShowVideoChoiceCommand(String titleSuffix, LinkedHashMap<String, String> links, String[] downloadInfo) {
            super("showVideoChoice", OneExecutionStateStrategy.class);
            this.titleSuffix = titleSuffix;
            this.links = links;
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showVideoChoice(titleSuffix, links, downloadInfo);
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
        public final String releaseName;

        ShowRemoteDialogCommand(int remoteIssue, String releaseName) {
            super("showRemoteDialog", OneExecutionStateStrategy.class);
            this.remoteIssue = remoteIssue;
            this.releaseName = releaseName;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showRemoteDialog(remoteIssue, releaseName);
        }
    }

    /**
     * Title and message are kept together, so a queued warning replays with both.
     */
    public class ShowWarningCommand extends ViewCommand<EpisodesView> {
        public final String title;
        public final String message;

        ShowWarningCommand(String title, String message) {
            super("showWarning", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showWarning(title, message);
        }
    }

    /**
     * Carries no data; its tag alone decides which earlier entry AddToEndSingleStrategy removes.
     */
    public class ShowPlayerLoadingCommand extends ViewCommand<EpisodesView> {
        ShowPlayerLoadingCommand() {
            super("showPlayerLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EpisodesView view) {
            view.showPlayerLoading();
        }
    }

    /**
     * Has its own hideLoading tag, so it never removes a queued showPlayerLoading; the two only
     * reorder by last call.
     */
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
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(EpisodesView view) {
            view.showMessage(message);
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

    /**
     * Carries nothing; the one-execution strategy drops it from the queue after a view has applied
     * it.
     */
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
