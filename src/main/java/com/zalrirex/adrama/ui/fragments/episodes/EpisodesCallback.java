/*
 * Groups several episode-screen listeners in one class, and the index field picks each instance's
 * role. Each handler works on the presenter that the fragment holds, then asks it to show the
 * episodes again. The sort toggle and the return from a player touch presenter.episodes only once
 * that list exists. Before the first load, the sort toggle changes only the stored preference, and
 * a return from a player only re-reads the viewed marks.
 */
package com.zalrirex.adrama.ui.fragments.episodes;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.AdapterItemDelegate;

import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.video.Episode;
import com.zalrirex.adrama.model.video.Season;
import com.zalrirex.adrama.presentation.episodes.EpisodesPresenter;

import holder.ViewHolderImpl;

import java.util.Collections;

/**
 * The episode picker's callbacks: 0 the sort item (newest first or oldest first), 1 pull to
 * refresh, 2 a season row, 3 an episode row with its picture and progress, 4 an episode row, 5 a
 * player came back (the viewed marks are read again), 6 a retry of the translations.
 */
public final class EpisodesCallback implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterItemDelegate.Binder, ActivityResultCallback<ActivityResult>, Runnable {

    private final EpisodesFragment fragment;
    /**
     * Role number as the class comment lists it. Only bind reads it: 2 marks a season row, any
     * other value an episode row, and 3 also adds the picture and the progress bar.
     */
    private final int index;

    public EpisodesCallback(EpisodesFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        EpisodesPresenter presenter = fragment.presenter;
        // The stored flag is flipped. With nothing stored yet, the default false makes the first
        // tap save true and show the descending icon.
        boolean descending = !App.preferences.getBoolean("sortepisodes", false);
        App.preferences.edit().putBoolean("sortepisodes", descending).apply();
        item.setIcon(descending ? R.drawable.ic_sort_desc : R.drawable.ic_sort);
        if (presenter.episodes != null) {
            // Reversing in place switches to the other order without a new sort. This works only
            // while the list is in the order the old flag describes, and episodesSorted is kept in
            // step with the new flag.
            Collections.reverse(presenter.episodes);
            presenter.episodesSorted = descending;
            presenter.showEpisodes();
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // With a season chosen, only its episodes are reloaded. Otherwise the whole release is
        // fetched again from the network, and both calls get true as their argument.
        if (fragment.presenter.season != null) {
            fragment.presenter.loadEpisodes(true);
        } else {
            fragment.presenter.loadReleaseFromNetwork(true);
        }
    }

    @Override
    public void bind(View view, Object item) {
        if (index == 2) {
            Season season = (Season) item;
            ((TextView) view.findViewById(R.id.title)).setText(season.getTitle());
            view.setOnClickListener(v -> EpisodesFragment.applySeason(fragment, season));
            return;
        }
        Episode episode = (Episode) item;
        // Every episode row gets the fragment's shared binding first. Role 3 then adds the
        // Picasso-loaded picture and the progress value on top.
        fragment.bindEpisode(new ViewHolderImpl(view), episode);
        if (index == 3) {
            Picasso.get().load(episode.getImage()).into((ImageView) view.findViewById(R.id.image));
            ((ProgressBar) view.findViewById(R.id.progress)).setProgress(episode.getProgress());
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        EpisodesPresenter presenter = fragment.presenter;
        // The viewed marks are read again from the download database, since the class comment ties
        // this to a player coming back. They are merged into the loaded episodes and shown only
        // when an episode list exists.
        presenter.viewedEpisodes = fragment.downloadDatabase.getViewedEpisodes(presenter.releaseId);
        if (presenter.episodes != null) {
            presenter.mergeViewedProgress();
            presenter.showEpisodes();
        }
    }

    @Override
    public void run() {
        fragment.presenter.loadTranslations();
    }
}
