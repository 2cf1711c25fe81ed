/*
 * Gives Moxy the presenter fields of BookmarksFragment as a list holding one PresenterFieldBinder,
 * sized for exactly that one entry, so the library can bind the fragment's presenter.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

public class BookmarksFragment$$PresentersBinder extends moxy.PresenterBinder<BookmarksFragment> {
  @Override
  public java.util.List<moxy.presenter.PresenterField<? super BookmarksFragment>> getPresenterFields() {
    java.util.List<moxy.presenter.PresenterField<? super BookmarksFragment>> _presenters = new java.util.ArrayList<moxy.presenter.PresenterField<? super BookmarksFragment>>(1);

    _presenters.add(new PresenterFieldBinder());

    return _presenters;
  }
}
