/*
 * Supplies Moxy with the view state for EpisodesPresenter; each getViewState call creates a new
 * EpisodesViewState.
 */
package com.zalrirex.adrama.presentation.episodes;

import episodeui.EpisodesViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class EpisodesPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new EpisodesViewState();
  }
}
