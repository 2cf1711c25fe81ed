/*
 * Switches the watch-together controls' visibility at the edges of their fade animations, based on
 * the index given at construction.
 */
package wc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * The ends of the controls' fades: 0 hides them once faded out, 1 shows them as they fade in.
 */
public final class AnimatorStateListener extends AnimatorListenerAdapter {

    private final TogetherPlayerActivity activity;
    private final int index;

    public AnimatorStateListener(TogetherPlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The controls are made visible at the start so the fade-in can be seen from its first
        // frame.
        if (index == 1) setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE rather than GONE keeps the layout in place, and the hidden controls stop
        // taking touches once fully faded.
        if (index == 0) setVisibility(View.INVISIBLE);
    }

    /**
     * These are the same four views whose alpha the update listener animates.
     */
    private void setVisibility(int visibility) {
        activity.controlsBackground.setVisibility(visibility);
        activity.topBar.setVisibility(visibility);
        activity.centerControls.setVisibility(visibility);
        activity.bottomBar.setVisibility(visibility);
    }
}
