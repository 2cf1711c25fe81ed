/*
 * Lists the commands the comments presenter sends to its screen; Moxy records them through
 * CommentsViewState so that a re-attached screen gets its state back.
 */
package commentsview;

import com.zalrirex.adrama.model.comments.Comment;
import java.util.List;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The comments screen: a release's, an episode's or a review's comments, or one comment's replies.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface CommentsView extends MvpView {

    /**
     * By the type-level strategy, each unmarked command keeps only its latest call for replay, so
     * a new screen gets the last page count, refreshing state, row list and so on.
     */
    void setPageCount(int pageCount);

    void setRefreshing(boolean refreshing);

    void setScrollState(int page);

    /**
     * One-execution: the call is delivered once and then not replayed.
     */
    @OneExecution
    void refreshCommentAt(int position);

    @OneExecution
    void scrollToPosition(int position);

    @OneExecution
    void showReviewDialog(String review);

    @OneExecution
    void openRepliesScreen(int commentId);

    @OneExecution
    void showError(String message);

    @OneExecution
    void showToast(String message);

    @OneExecution
    void showAlert(String title, String body);

    void showLoading();

    void hideLoading();

    @OneExecution
    void resetInput();

    void setSendEnabled(boolean enabled);

    void showComments(List list);

    @OneExecution
    void showCommentMenu(Comment comment, boolean displayReport, boolean displayEdit, boolean displayDelete, boolean displayDeleteForOtherUser, boolean displayShow, boolean displayBan);
}
