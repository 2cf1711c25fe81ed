/*
 * Gives Moxy the presenter fields of CatalogFragment as a one-entry list built from
 * PresenterFieldBinder(0), so the library can bind the fragment's presenter.
 */
package com.zalrirex.adrama.ui.fragments.tabs;

public class CatalogFragment$$PresentersBinder extends moxy.PresenterBinder<CatalogFragment> {
  @Override
  public java.util.List<moxy.presenter.PresenterField<? super CatalogFragment>> getPresenterFields() {
    java.util.List<moxy.presenter.PresenterField<? super CatalogFragment>> presenters = new java.util.ArrayList<moxy.presenter.PresenterField<? super CatalogFragment>>(1);

    presenters.add(new PresenterFieldBinder(0));

    return presenters;
  }
}
