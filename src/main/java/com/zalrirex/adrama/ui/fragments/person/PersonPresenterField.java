/*
 * Hooks the person screen into Moxy. providePresenter builds a PersonPresenter from the fragment's
 * arguments when Moxy needs one, and bind writes it into PersonFragment's presenter field.
 */
package com.zalrirex.adrama.ui.fragments.person;

import android.os.Bundle;

import com.zalrirex.adrama.model.staff.Person;
import com.zalrirex.adrama.presentation.person.PersonPresenter;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

import navigation.RouterProvider;

/**
 * Binds PersonFragment's presenter, made from its arguments (the tab's name, the person) and the
 * tab container's router.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PersonPresenterField extends PresenterField {

    public PersonPresenterField(String tag, String presenterId, Class presenterClass) {
        super(tag, presenterId, presenterClass);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
        ((PersonFragment) target).presenter = (PersonPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
        PersonFragment fragment = (PersonFragment) target;
        Bundle args = fragment.requireArguments();
        // If the arguments lack extra_data, getParcelable returns null and getId then throws, so
        // the fragment must be created with a person. Only the person's id reaches the presenter.
        Person person = args.getParcelable("extra_data");
        return new PersonPresenter(args.getString("extra_name"), ((RouterProvider) fragment.requireParentFragment()).getRouter(), person.getId());
    }
}
