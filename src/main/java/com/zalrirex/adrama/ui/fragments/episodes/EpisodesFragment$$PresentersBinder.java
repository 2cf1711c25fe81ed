/*
 * Supplies Moxy with the fragment's single presenter field, registered under the field name
 * "presenter" with a null tag and the EpisodesPresenter class, so the library can create and
 * assign it.
 */
package com.zalrirex.adrama.ui.fragments.episodes;

import com.zalrirex.adrama.presentation.episodes.EpisodesPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class EpisodesFragment$$PresentersBinder extends PresenterBinder<EpisodesFragment> {

    @Override
    public List<PresenterField<? super EpisodesFragment>> getPresenterFields() {
        ArrayList presenters = new ArrayList(1);
        presenters.add(new EpisodesPresenterField("presenter", null, EpisodesPresenter.class));
        return presenters;
    }
}
