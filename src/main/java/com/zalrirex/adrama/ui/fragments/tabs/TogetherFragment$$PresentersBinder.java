/*
 * Tells Moxy how to create and inject the presenter of TogetherFragment. getPresenterFields
 * returns one field descriptor: its providePresenter builds a TogetherPresenter, and its bind
 * writes that presenter into the fragment's public presenter field.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

import com.github.terrakok.cicerone.Router;

public class TogetherFragment$$PresentersBinder extends PresenterBinder<TogetherFragment> {

    @Override
    public List<PresenterField<? super TogetherFragment>> getPresenterFields() {
        List<PresenterField<? super TogetherFragment>> presenters = new ArrayList<>(1);

        presenters.add(new TogetherPresenterField());
        return presenters;
    }

    public class TogetherPresenterField extends PresenterField<TogetherFragment> {

        public TogetherPresenterField() {
            super("presenter", null, TogetherPresenter.class);
        }

        @Override
        public void bind(TogetherFragment target, MvpPresenter presenter) {
            target.presenter = (TogetherPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TogetherFragment target) {
            // The returned string is discarded, but requireArguments throws IllegalStateException
            // when the fragment has no arguments bundle.
            target.requireArguments().getString("extra_name");
            // The fragment must be nested in a parent that implements RouterProvider. Otherwise
            // requireParentFragment or the cast throws.
            RouterProvider parent = (RouterProvider) target.requireParentFragment();
            Router router = parent.getRouter();
            return new TogetherPresenter(router);
        }
    }
}
