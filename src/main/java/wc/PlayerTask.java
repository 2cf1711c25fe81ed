package wc;

import android.view.View;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The internal player's posted tasks: 0 ends a run of double-tap seeks (clears the counts and the
 * seek label), 1 hides the controls, 2 tells that the source gave no video links.
 */
public final class PlayerTask implements Runnable {

    private final InternalPlayerActivity activity;
    private final int index;

    public PlayerTask(InternalPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                // Both counts go back to 0, so the next run's label starts again from 10 s.
                activity.rewindCount = 0;
                activity.fastForwardCount = 0;
                activity.rewindTimeView.setVisibility(View.GONE);
                break;
            case 1:
                activity.hideControls();
                break;
            case 2:
                // This ends the same way as a failed load.
                activity.loadingBar.setVisibility(View.GONE);
                activity.setControlsVisibility(View.VISIBLE);
                activity.showError("Не удалось получить ссылку на видео");
                break;
        }
    }
}
