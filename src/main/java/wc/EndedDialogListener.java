/*
 * Handles the internal player's episode-ended dialog buttons, closing the dialog and then
 * restarting or advancing.
 */
package wc;

import android.app.Dialog;
import android.view.View;

import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;

/**
 * The episode-ended dialog's choices: 0 watch again from the start, 1 the next episode.
 */
public final class EndedDialogListener implements View.OnClickListener {

    private final InternalPlayerActivity activity;
    private final Dialog dialog;
    private final int index;

    public EndedDialogListener(InternalPlayerActivity activity, Dialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (index == 0) {
            // After the seek to the start, play-when-ready is set so playback resumes without
            // another tap.
            activity.player.seekTo(0);
            activity.player.setPlayWhenReady(true);
        } else {
            // The next-episode choice reuses the activity's click handler, passing the real button
            // as the view.
            activity.onClick(activity.nextEpisodeButton);
        }
    }
}
