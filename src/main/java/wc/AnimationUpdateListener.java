/*
 * Applies each animation frame to the watch-together player's views; the index chosen at
 * construction decides whether the value is an alpha or a bottom padding.
 */
package wc;

import android.animation.ValueAnimator;

import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * The watch-together player's animation steps: 0 and 1 fade the controls out and in, 2 lifts the
 * subtitles by the controls' height.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final TogetherPlayerActivity activity;
    private final int index;

    public AnimationUpdateListener(TogetherPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The index 2 animator must produce Integer values, the others Float, or the casts throw
        // ClassCastException.
        if (index == 2) {
            activity.playerView.getSubtitleView().setPadding(0, 0, 0, (Integer) animation.getAnimatedValue());
            return;
        }
        float alpha = (Float) animation.getAnimatedValue();
        // All four control groups get the same alpha, so they fade as one.
        activity.controlsBackground.setAlpha(alpha);
        activity.topBar.setAlpha(alpha);
        activity.centerControls.setAlpha(alpha);
        activity.bottomBar.setAlpha(alpha);
    }
}
