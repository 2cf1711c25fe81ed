/*
 * Touch listener picked by index: at index 5 it has the watch-together player activity hide the
 * keyboard for the touched view, and any other index leaves the touch alone.
 */
package r6;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * Touches on a view: 5 the watch-together chat, whose touch puts the keyboard away.
 */
public final class ChatTouchListener implements View.OnTouchListener {

    private final int index;
    private final TogetherPlayerActivity activity;

    public ChatTouchListener(int index, TogetherPlayerActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (index == 5) activity.hideKeyboard(v);
        // Returning false leaves the touch unconsumed, so the chat still scrolls and receives its
        // clicks as usual.
        return false;
    }
}
