package com.zalrirex.adrama.ui.fragments.details;

import android.widget.RatingBar;

/**
 * The stars picked in the rating dialog become the user's vote, handed on with the review.
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    private final DetailsFragment fragment;

    public RatingChangeListener(DetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only the user's own changes count. The cast drops fractions, so 3.5 stars become 3.
        if (fromUser) {
            fragment.userVote = (int) rating;
        }
    }
}
