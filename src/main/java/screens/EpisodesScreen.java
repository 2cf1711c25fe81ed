/*
 * Wraps a release's id, title and poster into the arguments of an EpisodesFragment so it can be
 * pushed onto a tab's Cicerone stack, and ties the stack entry to that release through
 * getScreenKey.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment;

/**
 * A release's seasons, episodes and translations, opened in the tab named by key.
 */
public class EpisodesScreen implements FragmentScreen {

    private final String key;
    private final int releaseId;
    private final String title;
    private final String poster;

    public EpisodesScreen(String key, int releaseId, String title, String poster) {
        this.key = key;
        this.releaseId = releaseId;
        this.title = title;
        this.poster = poster;
    }

    @Override
    public Fragment createFragment(FragmentFactory factory) {
        Fragment fragment = new EpisodesFragment();
        Bundle args = new Bundle();
        args.putString("extra_name", key);
        args.putInt("extra_release_id", releaseId);
        args.putString("extra_release_title", title);
        args.putString("extra_poster", poster);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean getClearContainer() {
        // True makes Cicerone replace what the tab container shows instead of adding the fragment
        // on top of it.
        return true;
    }

    @Override
    public String getScreenKey() {
        // Keyed by release, so release 42 gives "episodes_42" and the episodes of different
        // releases stay distinct stack entries.
        return "episodes_" + releaseId;
    }
}
