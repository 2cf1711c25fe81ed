package layouts;

import android.view.View;

import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;

/**
 * Layout changes of a screen's list: 3 the comments list, shortened by the keyboard, keeps the
 * comment being answered in view.
 */
public final class LayoutListener implements View.OnLayoutChangeListener {

    private final int index;
    private final Object screen;

    public LayoutListener(int index, Object screen) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only index 3 acts; the screen is then cast to CommentsActivity and fails with any other
        // type.
        if (index == 3) {
            CommentsActivity activity = (CommentsActivity) screen;
            // A smaller bottom means the list shrank, as when the keyboard opens. A replyPosition
            // of 0 or below scrolls nothing.
            if (bottom < oldBottom && activity.replyPosition > 0) {
                activity.scrollToPosition(activity.replyPosition);
            }
        }
    }
}
