package com.zalrirex.adrama.presentation.bookmarks;

import bookmarksview.BookmarksViewState;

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
public class BookmarksPresenter$$ViewStateProvider extends ViewStateProvider {
  // Moxy calls this to build the view state for bookmarks.
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new BookmarksViewState();
  }
}
