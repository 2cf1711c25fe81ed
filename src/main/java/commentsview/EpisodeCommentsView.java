/*
 * Declares what the episode-comments screen can be told. By default each call is kept for replay
 * and replaces an earlier call of the same method, while messages and single-row change notices
 * run only once.
 */
package commentsview;

import java.util.List;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * A release's episodes with their number of comments.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface EpisodeCommentsView extends MvpView {

    @OneExecution
    void showMessage(String message);

    void hideLoading();

    void showLoading();

    @OneExecution
    void notifyCommentChanged(int position);

    void showComments(List comments);
}
