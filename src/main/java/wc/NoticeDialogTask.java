package wc;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.R;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The internal player's notice: a dialog with the title and the message, closed by its button.
 */
public final class NoticeDialogTask implements Runnable {

    private final InternalPlayerActivity activity;
    private final String title;
    private final String message;

    /**
     * The index is not kept.
     */
    public NoticeDialogTask(InternalPlayerActivity activity, String title, String message, int index) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // It can't be cancelled, so back and outside taps leave it up. Only its button closes it.
        new AlertDialog.Builder(activity, R.style.AlertDialogCustom).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("Закрыть", null).show();
    }
}
