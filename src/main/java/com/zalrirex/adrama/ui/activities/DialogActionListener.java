package com.zalrirex.adrama.ui.activities;

import android.app.Dialog;
import android.view.View;

/**
 * A review menu's changes to the user's review: 0 edit it, 1 delete it. The menu is dismissed.
 */
public final class DialogActionListener implements View.OnClickListener {

    private final ReviewsActivity activity;
    private final Dialog dialog;
    private final int index;

    public DialogActionListener(ReviewsActivity activity, Dialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The menu is dismissed first for both actions.
        dialog.dismiss();
        // Any index other than 0 deletes the review.
        if (index == 0) {
            activity.presenter.showReviewForm(true);
        } else {
            ReviewsActivity.deleteReview(activity);
        }
    }
}
