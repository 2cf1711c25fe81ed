/*
 * Lists for Moxy the presenter fields of RecoveryActivity to fill, with a single entry for its one
 * @InjectPresenter field.
 */
package com.zalrirex.adrama.ui.activities.auth;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class RecoveryActivity$$PresentersBinder extends PresenterBinder<RecoveryActivity> {
  @Override public List<PresenterField<? super RecoveryActivity>> getPresenterFields() {
    List<PresenterField<? super RecoveryActivity>> result = new ArrayList<>(1);
    result.add(new AuthPresenterField());
    return result;
  }
}
