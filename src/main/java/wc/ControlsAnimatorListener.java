package wc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The internal player's control animations: 0 hiding leaves the controls hidden at its end,
 * 1 showing makes them visible first and, once shown, hides them again after three seconds.
 */
public final class ControlsAnimatorListener extends AnimatorListenerAdapter {

    private final InternalPlayerActivity activity;
    private final int index;

    public ControlsAnimatorListener(InternalPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (index == 1) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The hiding animation leaves the controls INVISIBLE, which keeps their layout space.
        if (index == 0) {
            setVisibility(View.INVISIBLE);
        } else {
            // Any index but 0 schedules hideControlsTask on playerView 3000 ms after the show
            // ends.
            activity.playerView.postDelayed(activity.hideControlsTask, 3000);
        }
    }

    private void setVisibility(int visibility) {
        activity.controlsBackground.setVisibility(visibility);
        activity.topLayout.setVisibility(visibility);
        // The remaining controls go through the activity's own method.
        activity.setControlsVisibility(visibility);
    }
}
