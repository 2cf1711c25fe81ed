/*
 * Runs on every scroll event and starts loading before the very last row shows.
 */
package com.zalrirex.adrama.ui.fragments.person;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrirex.adrama.presentation.person.PersonPresenter;

/**
 * Loads the next filmography page when the list is scrolled near its end.
 */
public final class PersonScrollListener extends RecyclerView.OnScrollListener {

    private final PersonFragment fragment;

    public PersonScrollListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        PersonPresenter presenter = fragment.presenter;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Loading starts once the last visible position reaches three rows from the end. For
        // example, with 30 items it fires at position 27 or later. The loading and allLoaded flags
        // stop repeated requests while a page is on its way and after the last page.
        if (!presenter.loading && !presenter.allLoaded
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 3) {
            presenter.loadPersonItems();
        }
    }
}
