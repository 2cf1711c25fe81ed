/*
 * Closes the chooser dialog and then starts playback with player type 4.
 */
package com.zalrirex.adrama.ui.fragments.episodes;

import android.app.Dialog;
import android.view.View;

/**
 * The YouTube choice of the player chooser, offered for player type 4.
 */
public final class YouTubeChoiceListener implements View.OnClickListener {

    private final EpisodesFragment fragment;
    private final int type;
    private final Dialog dialog;

    public YouTubeChoiceListener(EpisodesFragment fragment, int type, Dialog dialog) {
        this.fragment = fragment;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // False is always passed here, so this choice is never kept as the default player, unlike
        // the other player choices.
        fragment.presenter.playWithPlayer(4, false);
    }
}
