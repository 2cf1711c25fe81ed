/*
 * Serves HistoryFragment both as its refresh listener and as its row binder, and reaches the
 * fragment's presenter and static helpers for every action.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.AdapterItemDelegate;

import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.history.History;
import com.zalrirex.adrama.presentation.history.HistoryPresenter;

/**
 * HistoryFragment's list: pull to refresh loads it from the first page; a row shows an entry,
 * a tap opens its release and "Удалить" takes it out of the history.
 */
final class HistoryListener implements SwipeRefreshLayout.OnRefreshListener, AdapterItemDelegate.Binder {

    private final HistoryFragment fragment;

    HistoryListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        HistoryPresenter presenter = fragment.presenter;
        // Page is reset to 0 before load(true), while the scroll pager raises page and calls
        // load(false).
        presenter.page = 0;
        presenter.load(true);
    }

    @Override
    public void bind(View view, Object item) {
        History history = (History) item;
        ((TextView) view.findViewById(R.id.title)).setText(history.getName());
        // A null or empty translation leaves only the episode title; otherwise both are joined, as
        // "Episode 3, Sub".
        String translation = history.getTranslationTitle();
        ((TextView) view.findViewById(R.id.subtitle)).setText(translation == null || translation.isEmpty()
                ? history.getEpisodeTitle() : history.getEpisodeTitle() + ", " + translation);
        ((TextView) view.findViewById(R.id.date)).setText(history.getUpdatedAt());
        Picasso.get().load(history.getPoster()).into((ImageView) view.findViewById(R.id.poster));
        // Both listeners are set again on every bind, so a recycled row acts on the entry it shows
        // now.
        view.setOnClickListener(v -> HistoryFragment.openRelease(fragment, history));
        view.findViewById(R.id.remove).setOnClickListener(v -> HistoryFragment.removeFromHistory(fragment, history));
    }
}
