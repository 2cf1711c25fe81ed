package com.zalrirex.adrama.ui.activities.comments;

import android.content.Intent;
import android.view.View;

import com.zalrirex.adrama.model.comments.Comment;
import com.zalrirex.adrama.ui.activities.UserActivity;

/**
 * A comment row's controls: 0 the author's name and 3 the avatar open the author's page, 1 the
 * comment opens its menu, 2 reply names the comment above the input and focuses it.
 */
public final class CommentBinder implements View.OnClickListener {

    private final CommentsActivity activity;
    private final Comment comment;
    private final int index;

    public CommentBinder(CommentsActivity activity, Comment comment, int index) {
        this.activity = activity;
        this.comment = comment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The name (0) and the avatar (3) both open the author's page with the id, name and
        // avatar.
        switch (index) {
            case 0:
            case 3:
                activity.startActivity(new Intent(activity, UserActivity.class)
                        .putExtra("user_id", comment.getUserId())
                        .putExtra("user_name", comment.getUserName())
                        .putExtra("user_avatar", comment.getAvatar()));
                break;
            case 1:
                // This reuses the menu logic of CommentsItemListener's index 3. The null holder is
                // never read, since that index returns before using it.
                new CommentsItemListener(activity, 3).onItem(null, comment);
                break;
            default:
                // Comments closed to new posts have no input.
                if (activity.commentInput == null) {
                    return;
                }
                activity.presenter.replyTo = comment;
                activity.replyForView.setText("Ответ для " + comment.getUserName());
                activity.replyForView.setVisibility(View.VISIBLE);
                activity.commentInput.requestFocus();
                // indexOf gives -1 when the comment is not in the activity's list.
                activity.replyPosition = activity.comments.indexOf(comment);
                break;
        }
    }
}
