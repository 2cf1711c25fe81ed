/*
 * Runs a timed task for the watch-together player: index 0 starts the hide animation for the
 * controls, and every other index asks the activity to show the banner ad.
 */
package wc;

import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * The watch-together player's timed tasks: 0 hides the controls, 1 renews the banner.
 */
public final class ScheduledTask implements Runnable {

    private final TogetherPlayerActivity activity;
    private final int index;

    public ScheduledTask(TogetherPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 0) {
            activity.hideAnimator.start();
        } else {
            activity.showBannerAd();
        }
    }
}
