/*
 * A Moxy presenter field for CreateCustomListFragment: bind stores the presenter in the fragment,
 * and providePresenter builds one with the router of the fragment's parent.
 */
package com.zalrirex.adrama.ui.fragments.customlist;

import com.zalrirex.adrama.presentation.createcustomlist.CreateCustomListPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds the create-list form's presenter, made with its tab container's router.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CreateCustomListPresenterField extends PresenterField {

    public CreateCustomListPresenterField(String tag, String presenterId, Class presenterClass) {
        super(tag, presenterId, presenterClass);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((CreateCustomListFragment) target).presenter = (CreateCustomListPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        // The parent fragment must implement RouterProvider, and requireParentFragment throws if
        // there is no parent. The form therefore only works when hosted inside such a container.
        return new CreateCustomListPresenter(((RouterProvider) ((CreateCustomListFragment) target).requireParentFragment()).getRouter());
    }
}
