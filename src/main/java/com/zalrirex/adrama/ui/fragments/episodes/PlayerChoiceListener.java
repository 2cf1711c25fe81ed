package com.zalrirex.adrama.ui.fragments.episodes;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

/**
 * A player in the player chooser: 0 the app's own, 1 the external one, 2 the web one; the
 * checkbox keeps the choice as the default.
 */
public final class PlayerChoiceListener implements View.OnClickListener {

    private final EpisodesFragment fragment;
    private final CheckBox remember;
    private final Dialog dialog;
    private final int index;

    public PlayerChoiceListener(EpisodesFragment fragment, CheckBox remember, Dialog dialog, int index) {
        this.fragment = fragment;
        this.remember = remember;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before playback starts, whether or not the box is ticked.
        dialog.dismiss();
        // Choice 0 maps to player type 1 and choice 1 to type 5; any other index maps to type 2.
        fragment.presenter.playWithPlayer(index == 0 ? 1 : index == 1 ? 5 : 2, remember.isChecked());
    }
}
