/*
 * Supplies Moxy with the presenter fields of EpisodeCommentsActivity: a one-element list whose
 * field object Moxy uses to fill the activity's @InjectPresenter field.
 */
package com.zalrirex.adrama.ui.activities.comments;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class EpisodeCommentsActivity$$PresentersBinder extends PresenterBinder<EpisodeCommentsActivity> {
    @Override
    public List<PresenterField<? super EpisodeCommentsActivity>> getPresenterFields() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new EpisodeCommentsPresenterField(0));
        return arrayList;
    }
}
