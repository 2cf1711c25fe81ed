package com.zalrirex.adrama.presentation.auth.signup;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import signupview.SignUpViewState;

/**
 * DON'T CHANGE THIS CLASS. IT WAS GENERATED AUTOMATICALLY.
 * If you need to change something, please change annotation processor or run `./gradlew clean` task.
 */
@SuppressWarnings({
    "deprecation",
    "rawtypes",
    "unchecked"
})
public class SignUpPresenter$$ViewStateProvider extends ViewStateProvider {
  // Moxy calls this to build the view state for the sign-up screen.
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new SignUpViewState();
  }
}
