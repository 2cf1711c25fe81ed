/*
 * Gives Moxy a one-element list of presenter fields for OrderAddActivity, through which the
 * activity's @InjectPresenter field is filled.
 */
package com.zalrirex.adrama.ui.activities.order;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class OrderAddActivity$$PresentersBinder extends PresenterBinder<OrderAddActivity> {
    @Override
    public List<PresenterField<? super OrderAddActivity>> getPresenterFields() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new OrderPresenterField());
        return arrayList;
    }
}
