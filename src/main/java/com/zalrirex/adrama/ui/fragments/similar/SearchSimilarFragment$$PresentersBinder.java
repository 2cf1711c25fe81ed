/*
 * Gives Moxy the presenter fields of SearchSimilarFragment: a list holding one
 * SimilarPresenterField, named "presenter", for SearchSimilarPresenter. Moxy uses it to create and
 * set the fragment's @InjectPresenter field.
 */
package com.zalrirex.adrama.ui.fragments.similar;

import androidx.annotation.NonNull;

import com.zalrirex.adrama.presentation.similar.SearchSimilarPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SearchSimilarFragment$$PresentersBinder extends PresenterBinder<SearchSimilarFragment> {
    @NonNull
    @Override
    public List<PresenterField<? super SearchSimilarFragment>> getPresenterFields() {
        ArrayList presenters = new ArrayList(1);
        presenters.add(new SimilarPresenterField("presenter", null, SearchSimilarPresenter.class));
        return presenters;
    }
}
