/*
 * Supplies Moxy with a new ReviewsViewState on each call, giving ReviewsPresenter a view state
 * that holds the commands it sends to its view.
 */
package com.zalrirex.adrama.presentation.reviews;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import reviewsview.ReviewsViewState;

public class ReviewsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ReviewsViewState();
    }
}
