/*
 * Shows an alert dialog with a given title and message over the episode picker, styled by
 * AlertDialogCustom, with a single close button.
 */
package runnables;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment;

/**
 * Shows a titled message (2) on the episode picker.
 */
public final class AlertRunnable implements Runnable {

    private final EpisodesFragment fragment;
    private final String title;
    private final String message;
    private final int index;

    public AlertRunnable(EpisodesFragment fragment, String title, String message, int index) {
        this.fragment = fragment;
        this.title = title;
        this.message = message;
        this.index = index;
    }

    @Override
    public void run() {
        // requireContext throws if the fragment is not attached; the close button has no listener,
        // so a tap only dismisses the dialog.
        new AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogCustom).setTitle(title).setMessage(message)
                .setNegativeButton("Закрыть", null).show();
    }
}
