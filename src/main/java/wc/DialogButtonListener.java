/*
 * Handles the watch-together episode-ended dialog's two buttons, closing the dialog before acting.
 */
package wc;

import android.app.Dialog;
import android.view.View;

import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

/**
 * The episode-ended dialog's buttons: 0 plays the episode again, 1 switches the room to the next.
 */
public final class DialogButtonListener implements View.OnClickListener {

    private final TogetherPlayerActivity activity;
    private final Dialog dialog;
    private final int index;

    public DialogButtonListener(TogetherPlayerActivity activity, Dialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, which also runs any dismiss listener set on it.
        dialog.dismiss();
        if (index == 0) {
            // This only seeks, leaving the playing state as it is.
            activity.player.seekTo(0);
        } else {
            // It goes through the activity's own click handler, so it behaves just like pressing
            // the next-episode button.
            activity.onClick(activity.nextEpisodeButton);
        }
    }
}
