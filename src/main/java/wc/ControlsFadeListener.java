/*
 * Copies a fade animator's current value onto the internal player's four control groups as their
 * alpha.
 */
package wc;

import android.animation.ValueAnimator;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The internal player's control fades (0 out, 1 in): the controls take the animated alpha.
 */
public final class ControlsFadeListener implements ValueAnimator.AnimatorUpdateListener {

    private final InternalPlayerActivity activity;

    /**
     * The index is not kept, because fade direction is set by the animator's own start and end
     * values.
     */
    public ControlsFadeListener(InternalPlayerActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; the cast unboxes each frame's alpha.
        float alpha = (float) animation.getAnimatedValue();
        activity.controlsBackground.setAlpha(alpha);
        activity.topLayout.setAlpha(alpha);
        activity.centerControls.setAlpha(alpha);
        activity.bottomLayout.setAlpha(alpha);
    }
}
