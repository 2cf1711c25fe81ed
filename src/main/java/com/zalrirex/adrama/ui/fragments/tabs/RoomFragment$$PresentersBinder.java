/*
 * Answers Moxy's PresenterBinder for RoomFragment: getPresenterFields returns a newly built
 * single-entry list holding a TabPresenterField, which covers the fragment's only @InjectPresenter
 * field.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import java.util.ArrayList;
import java.util.List;

import listeners.RoomBinderTag;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class RoomFragment$$PresentersBinder extends PresenterBinder<RoomFragment> {
    @Override
    public List<PresenterField<? super RoomFragment>> getPresenterFields() {
        ArrayList<PresenterField<? super RoomFragment>> presenters = new ArrayList<>(1);

        // the typed null only selects the constructor for this fragment
        presenters.add(new TabPresenterField((RoomBinderTag) null));

        return presenters;
    }
}
