/*
 * Keeps the details screen's view calls in Moxy's command queue and forwards them to the attached
 * views. Each interface method wraps its arguments in a ViewCommand. It lets that command's
 * strategy update the shared viewCommands queue in beforeApply, returns early when no view is
 * attached, and otherwise calls the same method on every attached view before afterApply. When a
 * view attaches later, the base class replays the queued commands through each command's apply.
 * The strategy class given in each command's constructor decides what the queue keeps:
 * AddToEndSingleStrategy keeps only the latest command of each type, and OneExecutionStateStrategy
 * removes a command once a view has received it.
 */
package bc;

import com.zalrirex.adrama.model.CustomListShort;
import com.zalrirex.adrama.model.Rating;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseInfo;
import com.zalrirex.adrama.model.schedule.ScheduleSeason;

import java.util.ArrayList;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records DetailsView commands and replays them on each attached view.
 */
public class DetailsViewState extends MvpViewState<DetailsView> implements DetailsView {

    /**
     * The step order is shared by every method below, so a change here should be made in all of
     * them.
     */
    @Override
    public void showRelease(Release release) {
        // The command stores the Release reference it was given and makes no copy, so a later
        // replay passes that same object.
        ShowReleaseCommand command = new ShowReleaseCommand(release);
        // The strategy updates the queue before any view is checked, so the call is recorded even
        // when no view is attached; for this command, any earlier ShowReleaseCommand is dropped
        // and the new one goes to the end.
        viewCommands.beforeApply(command);
        // With no view attached the method stops here, leaving the command queued for the next
        // attach; afterApply is skipped, so one-shot commands stay pending instead of being
        // removed.
        if (hasNotView()) {
            return;
        }
        // Attached views receive a direct call with the original arguments; command.apply is only
        // used when the queue is replayed.
        for (DetailsView view : views) {
            view.showRelease(release);
        }
        // This runs only after every attached view has been called; for one-shot commands it
        // removes the command from the queue, and for the single-per-type commands it leaves the
        // queue as it is.
        viewCommands.afterApply(command);
    }

    /**
     * Queued as its own command type, separate from showCastOnUi and showCrew, so only an earlier
     * showCast is replaced; for example, showCast(40, a) then showCast(40, b) leaves one queued
     * command holding 40 and b.
     */
    @Override
    public void showCast(int totalCount, List persons) {
        ShowCastCommand command = new ShowCastCommand(totalCount, persons);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showCast(totalCount, persons);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The count and the list travel in one command, so a replay restores both values from the same
     * latest call.
     */
    @Override
    public void showCrew(int totalCount, List persons) {
        ShowCrewCommand command = new ShowCrewCommand(totalCount, persons);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showCrew(totalCount, persons);
        }
        viewCommands.afterApply(command);
    }

    /**
     * This is kept apart from showCast in the queue, so after a reattach both the latest showCast
     * and the latest showCastOnUi replay, in the order in which each was last issued.
     */
    @Override
    public void showCastOnUi(List persons) {
        ShowCastOnUiCommand command = new ShowCastOnUiCommand(persons);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showCastOnUi(persons);
        }
        viewCommands.afterApply(command);
    }

    /**
     * This follows the same rule as showCastOnUi: only the latest crew list is kept for replay.
     */
    @Override
    public void showCrewOnUi(List persons) {
        ShowCrewOnUiCommand command = new ShowCrewOnUiCommand(persons);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showCrewOnUi(persons);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The raw List passes through unchecked; its element type is whatever the caller and the view
     * expect.
     */
    @Override
    public void showConnections(List releases) {
        ShowConnectionsCommand command = new ShowConnectionsCommand(releases);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showConnections(releases);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Only the latest similar-releases list is kept, so a view that attaches later gets just that
     * list.
     */
    @Override
    public void showSimilar(List releases) {
        ShowSimilarCommand command = new ShowSimilarCommand(releases);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showSimilar(releases);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Only the latest ReleaseInfo is kept for replay, and the command holds that reference as
     * given.
     */
    @Override
    public void showInfo(ReleaseInfo releaseInfo) {
        ShowInfoCommand command = new ShowInfoCommand(releaseInfo);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showInfo(releaseInfo);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Only the latest Rating is kept; an earlier rating is dropped from the queue when a new one
     * arrives.
     */
    @Override
    public void showRating(Rating rating) {
        ShowRatingCommand command = new ShowRatingCommand(rating);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showRating(rating);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Only the latest schedule list is kept for replay.
     */
    @Override
    public void showSchedule(List<ScheduleSeason> schedule) {
        ShowScheduleCommand command = new ShowScheduleCommand(schedule);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showSchedule(schedule);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The parameter and the command field are both typed ArrayList, so a change to this signature
     * must be made in DetailsView, in this method and in ShowReleaseDaysCommand together.
     */
    @Override
    public void showReleaseDays(ArrayList<Integer> days) {
        ShowReleaseDaysCommand command = new ShowReleaseDaysCommand(days);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showReleaseDays(days);
        }
        viewCommands.afterApply(command);
    }

    /**
     * This is a separate command type from setFavoriteState and setWatchListSelection, so replay
     * applies each type's latest call in last-issued order; for example, showReleaseState(5, 2, 0)
     * then setFavoriteState(1) replays the full state first and the favorite value 1 after it.
     */
    @Override
    public void showReleaseState(int releaseId, int watchList, int favorite) {
        ShowReleaseStateCommand command = new ShowReleaseStateCommand(releaseId, watchList, favorite);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showReleaseState(releaseId, watchList, favorite);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Only the latest favorite value is kept; it replays after or before showReleaseState
     * depending on which of the two was issued last.
     */
    @Override
    public void setFavoriteState(int favorite) {
        SetFavoriteStateCommand command = new SetFavoriteStateCommand(favorite);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.setFavoriteState(favorite);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Only the latest selection is kept for replay.
     */
    @Override
    public void setWatchListSelection(int selection) {
        SetWatchListSelectionCommand command = new SetWatchListSelectionCommand(selection);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.setWatchListSelection(selection);
        }
        viewCommands.afterApply(command);
    }

    /**
     * With a view attached, the error reaches it once and afterApply removes it. With none
     * attached, it waits in the queue, reaches the next view that attaches, and is then removed,
     * so it never repeats on later reattaches.
     */
    @Override
    public void showAddToListError() {
        ShowAddToListErrorCommand command = new ShowAddToListErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showAddToListError();
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot strategy adds each call without removing earlier ones, so two calls made while no
     * view is attached are both queued and both delivered on the next attach.
     */
    @Override
    public void showLoginRequired() {
        ShowLoginRequiredCommand command = new ShowLoginRequiredCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showLoginRequired();
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot: the warning reaches views once, or waits until a view attaches if none is present.
     */
    @Override
    public void showAdultWarning() {
        ShowAdultWarningCommand command = new ShowAdultWarningCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showAdultWarning();
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot: the dialog's title and message are delivered once, then the command leaves the
     * queue.
     */
    @Override
    public void showErrorDialog(String title, String message) {
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(title, message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showErrorDialog(title, message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Unlike showToast, this uses AddToEndSingleStrategy, so the latest message stays queued and
     * is passed again to every view that attaches later.
     */
    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot: a view that attaches after the button was already delivered does not receive this
     * call again.
     */
    @Override
    public void showReviewButton(int reviewId, String title, String buttonText) {
        ShowReviewButtonCommand command = new ShowReviewButtonCommand(reviewId, title, buttonText);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showReviewButton(reviewId, title, buttonText);
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot: the lists reach views once, so a view that attaches later must get them through a
     * new call.
     */
    @Override
    public void showCustomLists(List<CustomListShort> lists) {
        ShowCustomListsCommand command = new ShowCustomListsCommand(lists);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showCustomLists(lists);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Loading and hide-loading are different command types, so both stay queued. For example,
     * showLoading then hideLoading replays in that order, while a second showLoading moves to the
     * end, so the replay ends with showLoading.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * This is kept alongside ShowLoadingCommand, and replay order follows which of the two was
     * issued last.
     */
    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * This follows the same pairing rule as showLoading and hideLoading, applied to the progress
     * commands.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Only the latest hideProgress is kept, and its place relative to showProgress decides the
     * replayed final state.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot: each toast is delivered once; toasts issued while no view is attached are all kept
     * and shown on attach.
     */
    @Override
    public void showToast(String message) {
        ShowToastCommand command = new ShowToastCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showToast(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot: the clear reaches views once and is not replayed on later reattaches.
     */
    @Override
    public void clearViewedEpisodes() {
        ClearViewedEpisodesCommand command = new ClearViewedEpisodesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.clearViewedEpisodes();
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot: the menu is opened once per call, not again after a reattach.
     */
    @Override
    public void showStatusMenu() {
        ShowStatusMenuCommand command = new ShowStatusMenuCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DetailsView view : views) {
            view.showStatusMenu();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Replayable form of showRelease. As an inner class, each command holds a reference to its
     * DetailsViewState. The string passed to super is the command's tag, and the strategy class
     * tells the queue how to treat the command.
     */
    public class ShowReleaseCommand extends ViewCommand<DetailsView> {
        public final Release release;

        /**
         * Constructors are package-private, so code outside package bc cannot create these
         * commands, but it can read their public final fields.
         */
        ShowReleaseCommand(Release release) {
            super("showRelease", AddToEndSingleStrategy.class);
            this.release = release;
        }

        /**
         * Called when the queue is replayed to a newly attached view; it repeats the original call
         * with the stored arguments.
         */
        @Override
        public void apply(DetailsView view) {
            view.showRelease(release);
        }
    }

    /**
     * This stores the count and list exactly as they were passed to showCast.
     */
    public class ShowCastCommand extends ViewCommand<DetailsView> {
        public final int totalCount;
        public final List persons;

        ShowCastCommand(int totalCount, List persons) {
            super("showCast", AddToEndSingleStrategy.class);
            this.totalCount = totalCount;
            this.persons = persons;
        }

        @Override
        public void apply(DetailsView view) {
            view.showCast(totalCount, persons);
        }
    }

    /**
     * This mirrors ShowCastCommand for crew members.
     */
    public class ShowCrewCommand extends ViewCommand<DetailsView> {
        public final int totalCount;
        public final List persons;

        ShowCrewCommand(int totalCount, List persons) {
            super("showCrew", AddToEndSingleStrategy.class);
            this.totalCount = totalCount;
            this.persons = persons;
        }

        @Override
        public void apply(DetailsView view) {
            view.showCrew(totalCount, persons);
        }
    }

    /**
     * The list is captured for replay of showCastOnUi.
     */
    public class ShowCastOnUiCommand extends ViewCommand<DetailsView> {
        public final List persons;

        ShowCastOnUiCommand(List persons) {
            super("showCastOnUi", AddToEndSingleStrategy.class);
            this.persons = persons;
        }

        @Override
        public void apply(DetailsView view) {
            view.showCastOnUi(persons);
        }
    }

    /**
     * The list is captured for replay of showCrewOnUi.
     */
    public class ShowCrewOnUiCommand extends ViewCommand<DetailsView> {
        public final List persons;

        ShowCrewOnUiCommand(List persons) {
            super("showCrewOnUi", AddToEndSingleStrategy.class);
            this.persons = persons;
        }

        @Override
        public void apply(DetailsView view) {
            view.showCrewOnUi(persons);
        }
    }

    /**
     * The raw list is captured for replay of showConnections.
     */
    public class ShowConnectionsCommand extends ViewCommand<DetailsView> {
        public final List releases;

        ShowConnectionsCommand(List releases) {
            super("showConnections", AddToEndSingleStrategy.class);
            this.releases = releases;
        }

        @Override
        public void apply(DetailsView view) {
            view.showConnections(releases);
        }
    }

    /**
     * The raw list is captured for replay of showSimilar.
     */
    public class ShowSimilarCommand extends ViewCommand<DetailsView> {
        public final List releases;

        ShowSimilarCommand(List releases) {
            super("showSimilar", AddToEndSingleStrategy.class);
            this.releases = releases;
        }

        @Override
        public void apply(DetailsView view) {
            view.showSimilar(releases);
        }
    }

    /**
     * The ReleaseInfo reference is captured for replay of showInfo.
     */
    public class ShowInfoCommand extends ViewCommand<DetailsView> {
        public final ReleaseInfo releaseInfo;

        ShowInfoCommand(ReleaseInfo releaseInfo) {
            super("showInfo", AddToEndSingleStrategy.class);
            this.releaseInfo = releaseInfo;
        }

        @Override
        public void apply(DetailsView view) {
            view.showInfo(releaseInfo);
        }
    }

    /**
     * The Rating reference is captured for replay of showRating.
     */
    public class ShowRatingCommand extends ViewCommand<DetailsView> {
        public final Rating rating;

        ShowRatingCommand(Rating rating) {
            super("showRating", AddToEndSingleStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(DetailsView view) {
            view.showRating(rating);
        }
    }

    /**
     * The season list is captured for replay of showSchedule.
     */
    public class ShowScheduleCommand extends ViewCommand<DetailsView> {
        public final List<ScheduleSeason> schedule;

        ShowScheduleCommand(List<ScheduleSeason> schedule) {
            super("showSchedule", AddToEndSingleStrategy.class);
            this.schedule = schedule;
        }

        @Override
        public void apply(DetailsView view) {
            view.showSchedule(schedule);
        }
    }

    /**
     * This keeps the ArrayList type of showReleaseDays.
     */
    public class ShowReleaseDaysCommand extends ViewCommand<DetailsView> {
        public final ArrayList<Integer> days;

        ShowReleaseDaysCommand(ArrayList<Integer> days) {
            super("showReleaseDays", AddToEndSingleStrategy.class);
            this.days = days;
        }

        @Override
        public void apply(DetailsView view) {
            view.showReleaseDays(days);
        }
    }

    /**
     * All three ints are stored so replay restores them together.
     */
    public class ShowReleaseStateCommand extends ViewCommand<DetailsView> {
        public final int releaseId;
        public final int watchList;
        public final int favorite;

        ShowReleaseStateCommand(int releaseId, int watchList, int favorite) {
            super("showReleaseState", AddToEndSingleStrategy.class);
            this.releaseId = releaseId;
            this.watchList = watchList;
            this.favorite = favorite;
        }

        @Override
        public void apply(DetailsView view) {
            view.showReleaseState(releaseId, watchList, favorite);
        }
    }

    /**
     * The favorite value is kept for replay of setFavoriteState.
     */
    public class SetFavoriteStateCommand extends ViewCommand<DetailsView> {
        public final int favorite;

        SetFavoriteStateCommand(int favorite) {
            super("setFavoriteState", AddToEndSingleStrategy.class);
            this.favorite = favorite;
        }

        @Override
        public void apply(DetailsView view) {
            view.setFavoriteState(favorite);
        }
    }

    /**
     * The selection is kept for replay of setWatchListSelection.
     */
    public class SetWatchListSelectionCommand extends ViewCommand<DetailsView> {
        public final int selection;

        SetWatchListSelectionCommand(int selection) {
            super("setWatchListSelection", AddToEndSingleStrategy.class);
            this.selection = selection;
        }

        @Override
        public void apply(DetailsView view) {
            view.setWatchListSelection(selection);
        }
    }

    /**
     * This takes no arguments; apply simply repeats the call.
     */
    public class ShowAddToListErrorCommand extends ViewCommand<DetailsView> {
        ShowAddToListErrorCommand() {
            super("showAddToListError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DetailsView view) {
            view.showAddToListError();
        }
    }

    /**
     * This takes no arguments and carries the one-shot strategy.
     */
    public class ShowLoginRequiredCommand extends ViewCommand<DetailsView> {
        ShowLoginRequiredCommand() {
            super("showLoginRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DetailsView view) {
            view.showLoginRequired();
        }
    }

    /**
     * This takes no arguments and carries the one-shot strategy.
     */
    public class ShowAdultWarningCommand extends ViewCommand<DetailsView> {
        ShowAdultWarningCommand() {
            super("showAdultWarning", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DetailsView view) {
            view.showAdultWarning();
        }
    }

    /**
     * Both strings are kept until the one-shot command is delivered.
     */
    public class ShowErrorDialogCommand extends ViewCommand<DetailsView> {
        public final String title;
        public final String message;

        ShowErrorDialogCommand(String title, String message) {
            super("showErrorDialog", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(DetailsView view) {
            view.showErrorDialog(title, message);
        }
    }

    /**
     * The message is kept for replay under the single-per-type strategy.
     */
    public class ShowMessageCommand extends ViewCommand<DetailsView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(DetailsView view) {
            view.showMessage(message);
        }
    }

    /**
     * The id and both strings are kept until the one-shot delivery.
     */
    public class ShowReviewButtonCommand extends ViewCommand<DetailsView> {
        public final int reviewId;
        public final String title;
        public final String buttonText;

        ShowReviewButtonCommand(int reviewId, String title, String buttonText) {
            super("showReviewButton", OneExecutionStateStrategy.class);
            this.reviewId = reviewId;
            this.title = title;
            this.buttonText = buttonText;
        }

        @Override
        public void apply(DetailsView view) {
            view.showReviewButton(reviewId, title, buttonText);
        }
    }

    /**
     * The lists are kept until the one-shot delivery.
     */
    public class ShowCustomListsCommand extends ViewCommand<DetailsView> {
        public final List<CustomListShort> lists;

        ShowCustomListsCommand(List<CustomListShort> lists) {
            super("showCustomLists", OneExecutionStateStrategy.class);
            this.lists = lists;
        }

        @Override
        public void apply(DetailsView view) {
            view.showCustomLists(lists);
        }
    }

    /**
     * This takes no arguments, and its type differs from HideLoadingCommand.
     */
    public class ShowLoadingCommand extends ViewCommand<DetailsView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DetailsView view) {
            view.showLoading();
        }
    }

    /**
     * This takes no arguments and is replayed under the single-per-type rule.
     */
    public class HideLoadingCommand extends ViewCommand<DetailsView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DetailsView view) {
            view.hideLoading();
        }
    }

    /**
     * This takes no arguments, and its type differs from HideProgressCommand.
     */
    public class ShowProgressCommand extends ViewCommand<DetailsView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DetailsView view) {
            view.showProgress();
        }
    }

    /**
     * This takes no arguments and is replayed under the single-per-type rule.
     */
    public class HideProgressCommand extends ViewCommand<DetailsView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DetailsView view) {
            view.hideProgress();
        }
    }

    /**
     * The message is kept until the one-shot delivery.
     */
    public class ShowToastCommand extends ViewCommand<DetailsView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(DetailsView view) {
            view.showToast(message);
        }
    }

    /**
     * This takes no arguments and carries the one-shot strategy.
     */
    public class ClearViewedEpisodesCommand extends ViewCommand<DetailsView> {
        ClearViewedEpisodesCommand() {
            super("clearViewedEpisodes", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DetailsView view) {
            view.clearViewedEpisodes();
        }
    }

    /**
     * This takes no arguments and carries the one-shot strategy.
     */
    public class ShowStatusMenuCommand extends ViewCommand<DetailsView> {
        ShowStatusMenuCommand() {
            super("showStatusMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DetailsView view) {
            view.showStatusMenu();
        }
    }
}
