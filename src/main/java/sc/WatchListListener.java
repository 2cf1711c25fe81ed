package sc;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalrirex.adrama.presentation.watchlist.WatchListPresenter;

/**
 * Loads a watch-list tab again from its first page: when another screen changed the list, or on
 * pull to refresh.
 */
public final class WatchListListener implements Runnable, SwipeRefreshLayout.OnRefreshListener {

    public final WatchListPresenter presenter;

    public WatchListListener(WatchListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Page, count and list are reset together, so the first page replaces everything.
        presenter.page = 0;
        presenter.loadedCount = 0;
        presenter.items.clear();
        presenter.loadWatchList();
    }

    @Override
    public void onRefresh() {
        // Resets the list and asks again from the first page.
        run();
        // Signed out nothing is asked, so the spinner stops at once.
        if (!presenter.loading) {
            presenter.getViewState().setRefreshing(false);
        }
    }
}
