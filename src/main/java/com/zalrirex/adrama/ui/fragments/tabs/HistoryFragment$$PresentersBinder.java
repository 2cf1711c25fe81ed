/*
 * Gives Moxy the presenter fields of HistoryFragment as a one-entry list built from
 * PresenterFieldBinder with a null argument, so the library can bind the fragment's presenter.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

public class HistoryFragment$$PresentersBinder extends moxy.PresenterBinder<HistoryFragment> {
  @Override
  public java.util.List<moxy.presenter.PresenterField<? super HistoryFragment>> getPresenterFields() {
    java.util.List<moxy.presenter.PresenterField<? super HistoryFragment>> _presenters = new java.util.ArrayList<moxy.presenter.PresenterField<? super HistoryFragment>>(1);

    _presenters.add(new PresenterFieldBinder((Object) null));

    return _presenters;
  }
}
