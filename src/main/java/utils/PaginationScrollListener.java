package utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a list is scrolled down to its end.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only a downward scroll that leaves nothing below triggers it. Scrolling up or sideways
        // never does.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore();
        }
    }
}
