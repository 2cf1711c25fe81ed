/*
 * A Cicerone activity screen that opens ReviewsActivity for one release, passing its id in the
 * release_id extra.
 */
package sb;

import android.content.Context;
import android.content.Intent;

import com.github.terrakok.cicerone.androidx.ActivityScreen;
import com.zalrirex.adrama.ui.activities.ReviewsActivity;

/**
 * The reviews of a release (ReviewsActivity), opened from the tab named by key.
 */
public class OpenReviewsAction implements ActivityScreen {

    private final String key;
    private final int releaseId;

    public OpenReviewsAction(String key, int releaseId) {
        this.key = key;
        this.releaseId = releaseId;
    }

    @Override
    public Intent createIntent(Context context) {
        // key is not passed on; it only enters the screen key.
        return new Intent(context, ReviewsActivity.class)
                .putExtra("release_id", releaseId);
    }

    @Override
    public android.os.Bundle getStartActivityOptions() {
        return null;
    }

    @Override
    public String getScreenKey() {
        // key main and release 42 give main_reviews_42, so the same release opened from another
        // tab gets a different key.
        return key + "_reviews_" + releaseId;
    }
}
