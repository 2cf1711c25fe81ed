package com.zalrirex.adrama.ui.fragments.similar;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches as the query is typed, once it has 3 characters; a shorter query clears the results.
 */
final class SimilarQueryWatcher implements TextWatcher {

    private final SearchSimilarFragment fragment;

    SimilarQueryWatcher(SearchSimilarFragment fragment) {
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
        // Under 3 characters, as with "ab", the results are cleared. "abc" and longer go to the
        // presenter on every change.
        if (s.length() < 3) {
            fragment.clearResults();
        } else {
            fragment.presenter.search(s.toString());
        }
    }
}
