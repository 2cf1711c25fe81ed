/*
 * Gives Moxy the presenter fields of StaffFragment: a list holding one StaffPresenterField, named
 * "presenter", for StaffPresenter, which Moxy creates and sets into the @InjectPresenter field.
 */
package com.zalrirex.adrama.ui.fragments.staff;

import androidx.annotation.NonNull;

import com.zalrirex.adrama.presentation.staff.StaffPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class StaffFragment$$PresentersBinder extends PresenterBinder<StaffFragment> {
    @NonNull
    @Override
    public List<PresenterField<? super StaffFragment>> getPresenterFields() {
        ArrayList presenters = new ArrayList(1);
        presenters.add(new StaffPresenterField("presenter", null, StaffPresenter.class));
        return presenters;
    }
}
