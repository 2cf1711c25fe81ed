package com.zalrirex.adrama.presentation.catalog;

import catalogview.CatalogViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/**
 * DON'T CHANGE THIS CLASS. IT WAS GENERATED AUTOMATICALLY.
 * If you need to change something, please change annotation processor or run `./gradlew clean` task.
 */
@SuppressWarnings({
    "deprecation",
    "rawtypes",
    "unchecked"
})
public class CatalogPresenter$$ViewStateProvider extends ViewStateProvider {
  // Moxy calls this to build the catalog view state.
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new CatalogViewState();
  }
}
