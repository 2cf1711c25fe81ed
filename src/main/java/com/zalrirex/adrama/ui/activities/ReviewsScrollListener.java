package com.zalrirex.adrama.ui.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page of reviews when the list's end comes into view (scrolled to, or a short
 * page laid out).
 */
public final class ReviewsScrollListener extends RecyclerView.OnScrollListener {

    private final ReviewsActivity activity;
    /**
     * Pages are numbered from 0, so the last one is pageCount - 1.
     */
    public int pageCount;
    /** The last page asked for. */
    public int loadedPage;

    public ReviewsScrollListener(ReviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Upward scrolls are ignored. Loading starts once the second-to-last item is visible, e.g.
        // position 18 of 20. It stops when the next page would be pageCount or more.
        if (dy < 0 || layout.findLastVisibleItemPosition() < recyclerView.getAdapter().getItemCount() - 2
                || loadedPage + 1 >= pageCount) {
            return;
        }
        // The counter rises before the request, so later scroll events don't ask for the same page
        // again.
        loadedPage++;
        activity.presenter.loadReviews(loadedPage);
    }
}
