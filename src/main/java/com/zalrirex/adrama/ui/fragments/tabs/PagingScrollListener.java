/*
 * Pages the catalog or the history list as it scrolls, picked by index; the fragment must be of
 * the class that index names.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.presentation.catalog.CatalogPresenter;
import com.zalrirex.adrama.presentation.history.HistoryPresenter;

/**
 * Loads a tab's next page once its list shows its last row: 0 the catalog, 1 the history.
 */
public final class PagingScrollListener extends RecyclerView.OnScrollListener {

    private final Fragment fragment;
    private final int index;

    public PagingScrollListener(Fragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = recyclerView.getAdapter().getItemCount();
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // count > 0 keeps an empty list from paging. With no rows, last is NO_POSITION (-1), and
        // -1 >= -1 would otherwise pass.
        if (index == 0 && count > 0 && last >= count - 1) {
            CatalogPresenter presenter = ((CatalogFragment) fragment).presenter;
            // onScrolled fires many times per scroll, so the loading flag stops duplicate
            // requests.
            if (!presenter.loading) {
                presenter.loadCatalog();
            }
        } else if (index == 1 && count > 0 && last >= count - 1) {
            HistoryPresenter presenter = ((HistoryFragment) fragment).presenter;
            if (!presenter.loading) {
                // History pages by number, so page rises before load(false); the catalog presenter
                // keeps track of its own position.
                presenter.page++;
                presenter.load(false);
            }
        }
    }
}
