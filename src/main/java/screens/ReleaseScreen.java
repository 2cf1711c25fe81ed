/*
 * Opens DetailsFragment for a release id, optionally with a Release object already in hand, and
 * keys the stack entry by id.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;

/**
 * A release's details, opened in the tab named by key.
 */
public class ReleaseScreen implements FragmentScreen {

    private final String key;
    private final int id;
    /**
     * Not final because the second constructor sets it after delegating; it stays null when the
     * screen is built from an id alone.
     */
    private Release release;

    public ReleaseScreen(String key, int id) {
        this.key = key;
        this.id = id;
    }

    /** A release the app already has: only its info is loaded. */
    public ReleaseScreen(String key, Release release) {
        // release must not be null here, since its id is read before anything is stored.
        this(key, release.getId());
        this.release = release;
    }

    @Override
    public Fragment createFragment(FragmentFactory factory) {
        Fragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putString("extra_name", key);
        args.putInt("extra_release_id", id);
        // A null release is stored as null, leaving the fragment with the id only.
        args.putParcelable("extra_release", release);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean getClearContainer() {
        return true;
    }

    @Override
    public String getScreenKey() {
        return "release_" + id;
    }
}
