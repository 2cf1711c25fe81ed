package r6;

import android.view.View;

import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * Layout changes of a view: 4 the watch-together chat, which keeps its newest message in sight
 * when the keyboard makes it shorter.
 */
public final class ChatLayoutListener implements View.OnLayoutChangeListener {

    private final int index;
    private final TogetherPlayerActivity activity;

    public ChatLayoutListener(int index, TogetherPlayerActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only index 4 reacts, and only when the bottom edge moved up, as when the keyboard opens.
        // Growing or equal layouts leave the scroll where it is.
        if (index == 4 && bottom < oldBottom) activity.chatRecycler.scrollToPosition(0);
    }
}
