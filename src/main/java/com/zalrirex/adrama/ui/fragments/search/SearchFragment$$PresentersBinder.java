/*
 * Gives Moxy the presenter fields of SearchFragment: a list holding one SearchPresenterField,
 * named "presenter", for SearchPresenter. Moxy uses it to create the presenter and set the
 * fragment's @InjectPresenter field.
 */
package com.zalrirex.adrama.ui.fragments.search;

import androidx.annotation.NonNull;

import com.zalrirex.adrama.presentation.search.SearchPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SearchFragment$$PresentersBinder extends PresenterBinder<SearchFragment> {
    @NonNull
    @Override
    public List<PresenterField<? super SearchFragment>> getPresenterFields() {
        ArrayList presenters = new ArrayList(1);
        presenters.add(new SearchPresenterField("presenter", null, SearchPresenter.class));
        return presenters;
    }
}
