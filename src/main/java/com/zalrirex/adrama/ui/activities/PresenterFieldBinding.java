package com.zalrirex.adrama.ui.activities;

import com.zalrirex.adrama.presentation.profile.ProfilePresenter;
import com.zalrirex.adrama.presentation.rls.ReleaseListSearchPresenter;

import io.reactivex.rxjava3.exceptions.Exceptions;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

/**
 * Binds an activity's presenter; the typed null picks the activity: (Object) the profile,
 * (Exceptions) the release search for a list.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PresenterFieldBinding extends PresenterField {

    public PresenterFieldBinding(Object profile) {
        super("presenter", null, ProfilePresenter.class);
    }

    public PresenterFieldBinding(Exceptions releaseListSearch) {
        super("presenter", null, ReleaseListSearchPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        if (target instanceof ProfileActivity) {
            ((ProfileActivity) target).presenter = (ProfilePresenter) presenter;
        } else {
            ((ReleaseListSearchActivity) target).presenter = (ReleaseListSearchPresenter) presenter;
        }
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        return target instanceof ProfileActivity ? new ProfilePresenter() : new ReleaseListSearchPresenter();
    }
}
