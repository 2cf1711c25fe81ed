/*
 * Runs one action of a comment's menu, chosen by the index it was built with, after first closing
 * the menu dialog. Replying and banning are passed on to CommentBinder and DialogActionListener.
 * Copying puts the text on the clipboard. Reporting and editing each open a further alert holding
 * a text field built by textField, whose id is R.id.edit_text.
 */
package dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.comments.Comment;
import com.zalrirex.adrama.ui.activities.comments.CommentBinder;
import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;
import com.zalrirex.adrama.ui.activities.comments.DialogActionListener;

/**
 * The comment menu's items for its comment: 0 reply, 1 copy the text, 2 report it (a reason is
 * asked), 3 edit it (in a dialog with its text), 4 ban its author. The menu is dismissed.
 */
public final class CommentDialogListener implements View.OnClickListener {

    private final CommentsActivity activity;
    private final Comment comment;
    private final Dialog dialog;
    private final int index;

    public CommentDialogListener(CommentsActivity activity, Comment comment, Dialog dialog, int index) {
        this.activity = activity;
        this.comment = comment;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The menu closes before any action runs, so the next dialog appears in its place.
        dialog.dismiss();
        switch (index) {
            case 0:
                // Reply reuses CommentBinder's click handling, built with 2, on the same view.
                new CommentBinder(activity, comment, 2).onClick(view);
                break;
            case 1:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // "comment" is only the clip's label; the clip's text is the comment's own text.
                clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.getText()));
                Toast.makeText(activity, "Комментарий скопирован", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // The field starts empty and is handed as a whole to submitReport, which receives
                // it when the send button is tapped.
                EditText reason = textField("Причина жалобы", "");
                new AlertDialog.Builder(activity, R.style.AlertDialogCustom).setTitle("Жалоба").setView(reason)
                        .setPositiveButton("Отправить", (d, which) -> CommentsActivity.submitReport(activity, reason, comment))
                        .setNegativeButton("Отмена", null).show();
                break;
            case 3:
                // The positive button gets a null listener here and its real listener after
                // show(), because getButton returns null before the dialog is shown. A listener
                // set this way also replaces the default one, so tapping the button does not close
                // the alert by itself.
                AlertDialog edit = new AlertDialog.Builder(activity, R.style.AlertDialogCustom).setTitle("Изменить комментарий")
                        .setView(textField("Комментарий", comment.getText()))
                        .setPositiveButton("Сохранить", null).setNegativeButton("Отмена", null).show();
                edit.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogActionListener(activity, edit, 3));
                break;
            default:
                // Any index outside 0 to 3, including 4, ends here, and the already dismissed menu
                // dialog is passed on.
                new DialogActionListener(activity, dialog, 4).onClick(view);
                break;
        }
    }

    private EditText textField(String hint, String text) {
        // A new field is built on each call, so each alert gets its own.
        EditText field = new EditText(activity);
        field.setId(R.id.edit_text);
        field.setHint(hint);
        field.setText(text);
        return field;
    }
}
