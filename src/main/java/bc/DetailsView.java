/*
 * Declares the commands the release details presenter sends to its screen. By default each command
 * keeps its latest call for replay to a view that attaches later. The one-shot dialogs, toasts,
 * menus and list pickers are delivered once and not replayed.
 */
package bc;

import com.zalrirex.adrama.model.CustomListShort;
import com.zalrirex.adrama.model.Rating;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseInfo;
import com.zalrirex.adrama.model.schedule.ScheduleSeason;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The release details screen: the release, its info, cast and crew, related and similar releases,
 * and the user's favourite and watch-list marks.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface DetailsView extends MvpView {

    void showRelease(Release release);

    /**
     * totalCount is passed apart from the persons list, so it may exceed the number of persons
     * given.
     */
    void showCast(int totalCount, List persons);

    void showCrew(int totalCount, List persons);

    void showCastOnUi(List persons);

    void showCrewOnUi(List persons);

    void showConnections(List releases);

    void showSimilar(List releases);

    void showInfo(ReleaseInfo releaseInfo);

    void showRating(Rating rating);

    void showSchedule(List<ScheduleSeason> schedule);

    void showReleaseDays(ArrayList<Integer> days);

    /**
     * Replay keeps only the latest call, so a reattached view gets the most recent watch-list and
     * favourite values for the release.
     */
    void showReleaseState(int releaseId, int watchList, int favorite);

    void setFavoriteState(int favorite);

    void setWatchListSelection(int selection);

    @OneExecution
    void showAddToListError();

    @OneExecution
    void showLoginRequired();

    /**
     * DetailsCallback sends this before showRelease when the release is restricted to 18 and the
     * adult preference is off, so the warning is queued first.
     */
    @OneExecution
    void showAdultWarning();

    @OneExecution
    void showErrorDialog(String title, String message);

    void showMessage(String message);

    @OneExecution
    void showReviewButton(int reviewId, String title, String buttonText);

    @OneExecution
    void showCustomLists(List<CustomListShort> lists);

    /**
     * DetailsCallback pairs showLoading and hideLoading with a reviews page load, and showProgress
     * and hideProgress with the full and info loads. The two pairs have separate tags, so each
     * replays its own last state.
     */
    void showLoading();

    void hideLoading();

    void showProgress();

    void hideProgress();

    @OneExecution
    void showToast(String message);

    /**
     * One-shot, so a reattached view does not clear the viewed episodes again.
     */
    @OneExecution
    void clearViewedEpisodes();

    @OneExecution
    void showStatusMenu();
}
