package commentsview;

import com.zalrirex.adrama.model.comments.Comment;
import com.zalrirex.adrama.model.comments.CommentResponse;
import com.zalrirex.adrama.model.comments.CommentShowMore;
import com.zalrirex.adrama.model.comments.CommentShowReplies;
import com.zalrirex.adrama.model.comments.CommentTotalSort;
import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments came: page 0 (or a refresh) replaces the list, later pages add to it.
 */
public final class CommentsPageCallback implements Consumer<CommentResponse> {

    private final CommentsPresenter presenter;
    private final int page;

    public CommentsPageCallback(CommentsPresenter presenter, int page, int index) {
        this.presenter = presenter;
        this.page = page;
    }

    @Override
    public void accept(CommentResponse response) {
        // A failed answer leaves the list and the paging state as they were.
        if (!response.getSuccess()) {
            presenter.getViewState().showError(response.getMessage());
            return;
        }
        // clearList forces a replace for any page. It is reset after one use.
        if (page == 0 || presenter.clearList) {
            presenter.items.clear();
        }
        presenter.clearList = false;
        presenter.items.addAll(response.getItems());
        presenter.currentPage = page;
        presenter.pageCount = response.getTotalPages();
        // Later pages keep the total that posts and deletions have kept up since the first.
        if (page == 0) {
            presenter.totalCount = response.getTotalResults();
        }
        presenter.loadedCount = presenter.items.size();
        // Pages count from 0. For example, with 3 pages, page 2 gives 3 >= 3 and ends paging. Zero
        // pages ends it at page 0.
        presenter.endReached = page + 1 >= response.getTotalPages();
        if (presenter.fromReview) {
            // On a review, the answer's message carries the review text.
            presenter.reviewText = response.getMessage();
        }
        presenter.getViewState().setPageCount(presenter.pageCount);
        presenter.getViewState().setScrollState(page);
        show(presenter);
    }

    /**
     * Shows the presenter's comments as list rows: the total and sort row above a list's
     * comments, each comment followed by its replies and, when it has more, a row that shows
     * them; a row for the next page while there is one.
     */
    public static void show(CommentsPresenter presenter) {
        List<Object> rows = new ArrayList<>();
        // Any source other than "comments" or "review" is a reply list, which has no total and
        // sort row.
        boolean replies = !presenter.source.equals("comments") && !presenter.source.equals("review");
        if (!replies) {
            rows.add(new CommentTotalSort());
        }
        for (Comment comment : presenter.items) {
            rows.add(comment);
            if (comment.getChild() != null) {
                rows.addAll(comment.getChild());
                // For example, childCount 5 with 3 replies loaded adds a row that shows the other
                // 2.
                if (comment.getChildCount() > comment.getChild().size()) {
                    rows.add(new CommentShowReplies(comment.getId()));
                }
            }
        }
        if (!presenter.endReached) {
            rows.add(new CommentShowMore());
        }
        // A new list is built on each call, so later changes to items don't alter rows already
        // passed to the view.
        presenter.getViewState().showComments(rows);
    }
}
