/*
 * Listens to a search field's text and sends each change to one of two presenters, chosen by which
 * constructor built the watcher.
 */
package views;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalrirex.adrama.presentation.order.TranslatorSearchPresenter;
import com.zalrirex.adrama.ui.activities.ReleaseListSearchActivity;
import com.zalrirex.adrama.ui.activities.order.TranslatorSearchActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Searches as the query is typed, once it has 3 characters; a shorter query clears the results.
 * It serves the release search for a list and the translator search.
 */
public final class SearchTextWatcher implements TextWatcher {

    /**
     * Exactly one of these two is non-null, as each constructor sets one activity and nulls the
     * other.
     */
    private final ReleaseListSearchActivity releaseListSearch;
    private final TranslatorSearchActivity translatorSearch;

    public SearchTextWatcher(ReleaseListSearchActivity releaseListSearch) {
        this.releaseListSearch = releaseListSearch;
        this.translatorSearch = null;
    }

    public SearchTextWatcher(TranslatorSearchActivity translatorSearch) {
        this.releaseListSearch = null;
        this.translatorSearch = translatorSearch;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The translator search does its own length check in searchTranslators.
        if (translatorSearch != null) {
            searchTranslators(s.toString());
        } else if (s.length() < 3) {
            releaseListSearch.presenter.getViewState().clearResults();
        } else {
            releaseListSearch.presenter.search(s.toString());
        }
    }

    private void searchTranslators(String query) {
        TranslatorSearchPresenter presenter = translatorSearch.presenter;
        if (query.length() < 3) {
            presenter.getViewState().clearResults();
            return;
        }
        // Each change of 3 or more characters starts a new request, and earlier ones are not
        // cancelled here; the presenter's disposables hold them so it can dispose them. A failure
        // shows a generic error, because null is passed.
        presenter.disposables.add(presenter.orderApi.searchTranslators(query)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> presenter.getViewState().showTranslators(response.getTranslators()),
                        error -> presenter.getViewState().showError(null)));
    }
}
