package com.zalrirex.adrama.ui.activities.comments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

/**
 * Asks for the next page when the list's end comes into view (scrolled to, or a short page laid
 * out).
 */
public final class CommentsScrollListener extends RecyclerView.OnScrollListener {

    private final CommentsActivity activity;
    /** The number of pages the list has. */
    public int pageCount;
    /** The last page asked for. */
    public int page;

    public CommentsScrollListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
        CommentsPresenter presenter = activity.presenter;
        // Loads only on forward scrolls with the last visible row within two of the end, never
        // while a page is loading. With pageCount 3, page 2 is the last asked for.
        if (dy < 0 || layout.findLastVisibleItemPosition() < recyclerView.getAdapter().getItemCount() - 2
                || presenter.loading || page + 1 >= pageCount) {
            return;
        }
        // The page is counted before the request, so a later scroll asks for the next page.
        page++;
        CommentsItemListener.loadPage(presenter, page);
    }
}
