/*
 * Supplies Moxy with a new TranslatorSearchViewState on each getViewState call, the view state for
 * TranslatorSearchPresenter's view.
 */
package com.zalrirex.adrama.presentation.order;

import orderui.TranslatorSearchViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class TranslatorSearchPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new TranslatorSearchViewState();
    }
}
