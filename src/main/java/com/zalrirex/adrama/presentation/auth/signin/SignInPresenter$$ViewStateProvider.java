package com.zalrirex.adrama.presentation.auth.signin;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import signinview.SignInViewState;

/**
 * DON'T CHANGE THIS CLASS. IT WAS GENERATED AUTOMATICALLY.
 * If you need to change something, please change annotation processor or run `./gradlew clean` task.
 */
@SuppressWarnings({
    "deprecation",
    "rawtypes",
    "unchecked"
})
public class SignInPresenter$$ViewStateProvider extends ViewStateProvider {
  // Moxy calls this to build the view state for the sign-in screen.
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new SignInViewState();
  }
}
