/*
 * Carries out one action from the comment menu on the presenter's selected comment, with the
 * action fixed by the index given at construction. Each click first dismisses the dialog. Most
 * actions then start a network request through send. Showing a hidden comment again needs no
 * request: it changes the comment locally and redraws. send runs the request on the IO scheduler
 * and delivers on the main thread, passing CommentsCallback codes for start, finish, success and
 * failure to the presenter.
 */
package com.zalrirex.adrama.ui.activities.comments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.comments.CommentsPresenter;

import commentsview.CommentsCallback;
import commentsview.CommentsPageCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The comment menu's changes to the selected comment: 0 delete one's own, 1 a moderator deletes
 * another's, 2 show a hidden one again, 3 save the edit dialog's text, 4 a moderator bans the
 * author. The dialog is dismissed.
 */
public final class DialogActionListener implements View.OnClickListener {

    private final CommentsActivity activity;
    private final Dialog dialog;
    /**
     * Picks the action; any value above 3 falls through to the ban branch.
     */
    private final int index;

    public DialogActionListener(CommentsActivity activity, Dialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        CommentsPresenter presenter = activity.presenter;
        dialog.dismiss();
        switch (index) {
            case 0:
            case 1:
                send(presenter, presenter.api.deleteComment(presenter.selectedComment.getId()), 10, 11, 12, 13);
                break;
            case 2:
                // No request is made here: the flag is changed on the local comment and
                // CommentsPageCallback.show redraws it.
                presenter.selectedComment.setHidden(false);
                CommentsPageCallback.show(presenter);
                break;
            case 3:
                String text = ((EditText) dialog.findViewById(R.id.edit_text)).getText().toString().trim();
                // Text that is blank or only whitespace is refused with a toast before any
                // request, because trim turns it into an empty string.
                if (text.isEmpty()) {
                    activity.showToast("Напишите комментарий");
                    return;
                }
                send(presenter, presenter.api.editComment(presenter.selectedComment.getId(), text), 6, 7, 8, 9);
                break;
            default:
                // The ban uses the author's user id, not the comment id. Its error code 13 is the
                // same one both deletions use.
                send(presenter, presenter.api.banUser(presenter.selectedComment.getUserId()), 14, 15, 16, 13);
                break;
        }
    }

    private static void send(CommentsPresenter presenter, Single<?> request, int start, int end, int answer, int error) {
        presenter.disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new CommentsCallback(presenter, start)).doFinally(new CommentsCallback(presenter, end))
                .subscribe(new CommentsCallback(presenter, answer), new CommentsCallback(presenter, error)));
    }
}
