/*
 * Handles a click on an episode's download icon by handing the bound episode to the presenter's
 * selectEpisode.
 */
package com.zalrirex.adrama.ui.fragments.episodes;

import android.view.View;

import com.zalrirex.adrama.model.video.Episode;

/**
 * An episode's download icon (0): the episode is picked for download.
 */
public final class DownloadClickListener implements View.OnClickListener {

    private final EpisodesFragment fragment;
    /**
     * The episode this row was bound to, fixed at construction so a click needs no lookup.
     */
    private final Episode episode;
    private final int index;

    public DownloadClickListener(EpisodesFragment fragment, Episode episode, int index) {
        this.fragment = fragment;
        this.episode = episode;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.selectEpisode(episode);
    }
}
