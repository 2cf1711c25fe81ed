/*
 * Tells Moxy which presenter fields MainActivity has: getPresenterFields returns a new one-element
 * list holding a MainPresenterField built with 0.
 */
package com.zalrirex.adrama.ui.activities;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class MainActivity$$PresentersBinder extends PresenterBinder<MainActivity> {
    @Override
    public List<PresenterField<? super MainActivity>> getPresenterFields() {
        ArrayList list = new ArrayList<>(1);
        list.add(new MainPresenterField(0));
        return list;
    }
}
