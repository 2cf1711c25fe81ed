/*
 * Handles the replies to one comment. A failed answer shows its message; otherwise each reply is
 * wrapped as a CommentChild. With page -1 the wrapped list becomes the children of the matching
 * comment in the presenter's items. With any other page the replies fill the presenter's paged
 * list and its paging fields. Either branch ends by showing the presenter's list.
 */
package replies;

import com.zalrirex.adrama.model.comments.Comment;
import com.zalrirex.adrama.model.comments.CommentChild;
import com.zalrirex.adrama.model.comments.CommentResponse;
import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

import commentsview.CommentsPageCallback;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment's replies came. Page -1 puts all of them under the comment in the list; otherwise they
 * are a page of the replies screen's list.
 */
public final class RepliesCallback implements Consumer<CommentResponse> {

    private final CommentsPresenter presenter;
    private final int parentId;
    private final int page;

    public RepliesCallback(CommentsPresenter presenter, int parentId, int page, int index) {
        this.presenter = presenter;
        this.parentId = parentId;
        this.page = page;
    }

    @Override
    public void accept(CommentResponse response) {
        if (!response.getSuccess()) {
            presenter.getViewState().showError(response.getMessage());
            return;
        }
        List<CommentChild> replies = new ArrayList<>();
        for (Comment reply : response.getItems()) {
            replies.add(new CommentChild(reply));
        }
        if (page == -1) {
            // Every comment whose id matches receives the same list instance; if none matches,
            // nothing changes.
            for (Comment comment : presenter.items) {
                if (comment.getId() == parentId) {
                    comment.setChild(replies);
                }
            }
        } else {
            // Page 0 or a pending clear starts the list afresh, and later pages append to it.
            if (page == 0 || presenter.clearList) {
                presenter.items.clear();
            }
            presenter.clearList = false;
            presenter.items.addAll(replies);
            presenter.currentPage = page;
            if (page == 0) {
                // The total count is taken only from the first page's answer.
                presenter.totalCount = response.getTotalResults();
            }
            // For example, page 1 of 3 gives 2 >= 3, which is false; page 2 gives 3 >= 3, so
            // paging stops.
            presenter.endReached = page + 1 >= response.getTotalPages();
            presenter.getViewState().setPageCount(response.getTotalPages());
            presenter.getViewState().setScrollState(page);
        }
        CommentsPageCallback.show(presenter);
    }
}
