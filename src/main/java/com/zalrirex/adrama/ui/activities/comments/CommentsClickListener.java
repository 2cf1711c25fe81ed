package com.zalrirex.adrama.ui.activities.comments;

import android.view.View;

/**
 * The comments screen's buttons: 0 back (with the result), 1 send the typed comment; an empty one
 * is refused, and it answers the comment named above the input while that line shows.
 */
public final class CommentsClickListener implements View.OnClickListener {

    private final CommentsActivity activity;
    private final int index;

    public CommentsClickListener(CommentsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            activity.onBackPressed();
            return;
        }
        // Text made only of whitespace counts as empty.
        if (activity.commentInput.getText().toString().trim().isEmpty()) {
            activity.showToast("Напишите комментарий");
            return;
        }
        // When the "reply for" line is hidden, the reply target is dropped and the comment goes
        // out as a top-level one.
        if (activity.replyForView.getVisibility() != View.VISIBLE) {
            activity.presenter.replyTo = null;
        }
        CommentsActivity.sendComment(activity, activity.commentInput, activity.spoilerSwitch);
    }
}
