/*
 * Lists for Moxy the presenter fields of SignInActivity to fill, with a single entry for its one
 * @InjectPresenter field.
 */
package com.zalrirex.adrama.ui.activities.auth;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SignInActivity$$PresentersBinder extends PresenterBinder<SignInActivity> {
  @Override public List<PresenterField<? super SignInActivity>> getPresenterFields() {
    List<PresenterField<? super SignInActivity>> result = new ArrayList<>(1);
    result.add(new AuthPresenterField(0));
    return result;
  }
}
