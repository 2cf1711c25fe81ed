/*
 * Gives Moxy a one-element list of presenter fields for TranslatorSearchActivity, through which
 * the activity's @InjectPresenter field is filled.
 */
package com.zalrirex.adrama.ui.activities.order;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class TranslatorSearchActivity$$PresentersBinder extends PresenterBinder<TranslatorSearchActivity> {
    @Override
    public List<PresenterField<? super TranslatorSearchActivity>> getPresenterFields() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new OrderPresenterField(null));
        return arrayList;
    }
}
