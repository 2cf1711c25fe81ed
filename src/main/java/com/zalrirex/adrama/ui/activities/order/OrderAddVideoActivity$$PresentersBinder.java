/*
 * Gives Moxy a one-element list of presenter fields for OrderAddVideoActivity, through which the
 * activity's @InjectPresenter field is filled.
 */
package com.zalrirex.adrama.ui.activities.order;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class OrderAddVideoActivity$$PresentersBinder extends PresenterBinder<OrderAddVideoActivity> {
    @Override
    public List<PresenterField<? super OrderAddVideoActivity>> getPresenterFields() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new OrderPresenterField(0));
        return arrayList;
    }
}
