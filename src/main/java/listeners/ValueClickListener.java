/*
 * Handles taps that carry a value, chosen by index. Only index 15 acts: it treats the value as a
 * Comment and opens UserActivity with the author's id, name and avatar.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrirex.adrama.model.comments.Comment;
import com.zalrirex.adrama.ui.activities.UserActivity;

/**
 * Taps that act on a value: 15 a comment author's tag opens the author's page.
 */
public final class ValueClickListener implements View.OnClickListener {

    private final int index;
    private final Object value;

    public ValueClickListener(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        // Any other index does nothing on a tap.
        if (index == 15) {
            // For index 15 the value must be a Comment, or this cast fails.
            Comment comment = (Comment) value;
            // The activity is started from the tapped view's context, so no activity reference is
            // held here.
            Context context = view.getContext();
            context.startActivity(new Intent(context, UserActivity.class)
                    .putExtra("user_id", comment.getUserId())
                    .putExtra("user_name", comment.getUserName())
                    .putExtra("user_avatar", comment.getAvatar()));
        }
    }
}
