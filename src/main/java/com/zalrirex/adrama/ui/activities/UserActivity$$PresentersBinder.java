/*
 * Lists for Moxy the presenter fields of UserActivity to fill, with a single entry for its one
 * @InjectPresenter field.
 */
package com.zalrirex.adrama.ui.activities;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class UserActivity$$PresentersBinder extends PresenterBinder<UserActivity> {
  @Override public List<PresenterField<? super UserActivity>> getPresenterFields() {
    List<PresenterField<? super UserActivity>> result = new ArrayList<>(1);
    result.add(new UserPresenterField(null));
    return result;
  }
}
