package com.zalrirex.adrama.presentation.auth.recovery;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import recoveryview.RecoveryViewState;

/**
 * DON'T CHANGE THIS CLASS. IT WAS GENERATED AUTOMATICALLY.
 * If you need to change something, please change annotation processor or run `./gradlew clean` task.
 */
@SuppressWarnings({
    "deprecation",
    "rawtypes",
    "unchecked"
})
public class RecoveryPresenter$$ViewStateProvider extends ViewStateProvider {
  // Moxy calls this to build the view state that replays commands to the recovery view.
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new RecoveryViewState();
  }
}
