/*
 * Handles a rating dialog button by starting ReviewsActivity with the current release, the review
 * id and the fragment's stored vote; only an instance built with index 0 acts.
 */
package detailsui;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;
import com.zalrirex.adrama.ui.activities.ReviewsActivity;

/**
 * The rating dialog's button (0): opens the user's review (its id) or a new one with the stars
 * picked.
 */
public final class RatingDialogListener implements DialogInterface.OnClickListener {

    private final DetailsFragment fragment;
    private final int reviewId;
    private final int index;

    public RatingDialogListener(DetailsFragment fragment, int reviewId, int index) {
        this.fragment = fragment;
        this.reviewId = reviewId;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index leaves the click without effect, and which button was pressed is not
        // checked.
        if (index == 0) {
            // The vote is read from the fragment when the button is tapped, not when the listener
            // was built.
            fragment.startActivity(new Intent(fragment.requireContext(), ReviewsActivity.class)
                    .putExtra("release_id", fragment.presenter.releaseId).putExtra("review_id", reviewId)
                    .putExtra("rating_vote", fragment.userVote));
        }
    }
}
