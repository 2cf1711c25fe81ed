package wc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The internal player's touch area: a tap shows or hides the controls; a double tap on the left
 * half goes back 10 s, on the right half forward 10 s, the seconds summed in the seek label until
 * the taps stop (then the runnable ends the run).
 */
public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final InternalPlayerActivity activity;
    private final Handler handler;
    private final Runnable endOfSeeks;
    private final GestureDetector detector;
    /**
     * Kept from the last touch. onDoubleTap needs its width, so it is only set once onTouch has
     * run.
     */
    private View view;

    /**
     * index is not used.
     */
    public PlayerGestureListener(Context context, InternalPlayerActivity activity, Handler handler, Runnable endOfSeeks, int index) {
        this.activity = activity;
        this.handler = handler;
        this.endOfSeeks = endOfSeeks;
        this.detector = new GestureDetector(context, this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view = v;
        detector.onTouchEvent(event);
        // Returning true keeps the whole gesture coming here, which the detector needs in order to
        // see double taps.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (activity.topLayout.getVisibility() == View.VISIBLE) {
            activity.hideControls();
        } else {
            activity.showAnimator.start();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        long position = activity.player.getCurrentPosition();
        if (e.getX() < view.getWidth() / 2f) {
            activity.rewindCount++;
            // Going back is clamped at 0. Going forward passes the position as it is.
            activity.player.seekTo(Math.max(0, position - 10000));
            // The label shows the run's total: three left taps give "-30 сек".
            activity.rewindTimeView.setText("-" + activity.rewindCount * 10 + " сек");
        } else {
            activity.fastForwardCount++;
            activity.player.seekTo(position + 10000);
            activity.rewindTimeView.setText("+" + activity.fastForwardCount * 10 + " сек");
        }
        activity.rewindTimeView.setVisibility(View.VISIBLE);
        // Each tap restarts the 1 s wait, so the counts are cleared a second after the last tap.
        handler.removeCallbacks(endOfSeeks);
        handler.postDelayed(endOfSeeks, 1000);
        return true;
    }
}
