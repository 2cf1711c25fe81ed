package com.zalrirex.adrama.ui.fragments.notifications;

import com.zalrirex.adrama.presentation.notifications.NotificationsPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/** {@link NotificationsFragment} presenters binder */
public class NotificationsFragment$$PresentersBinder extends PresenterBinder<NotificationsFragment> {

    /**
     * Creates a set of presenter bindings used to bind NotificationsFragment to presenter.
     */
    @Override
    public List<PresenterField<? super NotificationsFragment>> getPresenterFields() {
        // The list holds exactly one binding, for the single @InjectPresenter field of
        // NotificationsFragment.
        List<PresenterField<? super NotificationsFragment>> presenterBindings = new ArrayList<>(1);

        // "presenter" must match the name of the annotated field in NotificationsFragment.
        presenterBindings.add(new NotificationsPresenterField("presenter", null, NotificationsPresenter.class));
        return presenterBindings;
    }
}
