/*
 * Feeds every touch on the watch-together player to a GestureDetector whose anonymous listener
 * handles taps and double taps on the activity's fields. A down event stores the touch point on
 * the activity, and each release or cancel restarts a 700 ms timer on the given handler for
 * endTask. Single taps toggle the controls and schedule controlsRunnable on the player view, and
 * double taps seek only for the host.
 */
package wc;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * Touches on the watch-together player (1): a tap shows or hides the controls, which hide again
 * after five seconds; the host's double tap goes ten seconds back on the left half and forward on
 * the right. The touch's end runs the given task shortly after.
 */
public final class SwipeTouchListener implements View.OnTouchListener {

    private final TogetherPlayerActivity activity;
    private final Handler handler;
    private final Runnable endTask;
    private final GestureDetector detector;

    public SwipeTouchListener(Context context, TogetherPlayerActivity activity, Handler handler, Runnable endTask, int index) {
        this.activity = activity;
        this.handler = handler;
        this.endTask = endTask;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The pending hide is removed first, so an earlier timer cannot hide controls that
                // were just shown; only the show branch posts it again.
                activity.playerView.removeCallbacks(activity.controlsRunnable);
                if (activity.topBar.getVisibility() == View.VISIBLE) {
                    activity.hideAnimator.start();
                } else {
                    activity.showAnimator.start();
                    activity.playerView.postDelayed(activity.controlsRunnable, 5000);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A guest's double tap is not consumed and does not move playback.
                if (!activity.isHost) return false;
                boolean back = e.getX() < activity.playerView.getWidth() / 2f;
                long position = activity.player.getCurrentPosition() + (back ? -10000 : 10000);
                activity.player.seekTo(Math.max(0, position));
                // The label shows only a single step of ten and does not sum repeated taps.
                activity.rewindTimeView.setText(back ? "-10" : "+10");
                activity.rewindTimeView.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.touchX = (int) event.getX();
            activity.touchY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Removing before posting means a burst of touches runs endTask once, 700 ms after the
            // last release.
            handler.removeCallbacks(endTask);
            handler.postDelayed(endTask, 700);
        }
        return detector.onTouchEvent(event);
    }
}
