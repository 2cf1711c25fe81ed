/*
 * Only afterTextChanged acts, once the edit is done. The other two TextWatcher callbacks are left
 * empty.
 */
package com.zalrirex.adrama.ui.fragments.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalrirex.adrama.presentation.search.SearchPresenter;

/**
 * Searches as the query is typed, once it has 3 characters; a shorter query shows no rows.
 */
final class QueryWatcher implements TextWatcher {

    private final SearchFragment fragment;

    QueryWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        SearchPresenter presenter = fragment.presenter;
        // Below 3 characters, both the presenter's items and the view are emptied. For example,
        // deleting "abc" back to "ab" clears the shown results. From 3 characters on, every edit
        // starts a new search, with false passed for both flags.
        if (s.length() < 3) {
            presenter.items.clear();
            presenter.getViewState().clearItems();
        } else {
            presenter.search(s.toString(), false, false);
        }
    }
}
