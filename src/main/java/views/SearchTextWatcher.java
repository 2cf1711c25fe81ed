package views;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalrirex.adrama.ui.activities.ReleaseListSearchActivity;

/**
 * Searches as the query is typed, once it has 3 characters; a shorter query clears the results.
 */
public final class SearchTextWatcher implements TextWatcher {

    private final ReleaseListSearchActivity activity;

    public SearchTextWatcher(ReleaseListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() < 3) {
            activity.presenter.getViewState().clearResults();
        } else {
            activity.presenter.search(s.toString());
        }
    }
}
