/*
 * Builds a TabContainerFragment whose only argument is the tab tag under "extra_name", which the
 * container maps to its root screen.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Makes MainActivity's tabs: 8 a tab container for the tag.
 */
public final class FragmentFactory {

    private final String tag;
    private final int index;

    public FragmentFactory(String tag, int index) {
        this.tag = tag;
        this.index = index;
    }

    public Fragment create() {
        Fragment fragment = new TabContainerFragment();
        Bundle args = new Bundle();
        // A tag the container does not know falls back to the home tab in
        // TabContainerFragment.rootScreen.
        args.putString("extra_name", tag);
        fragment.setArguments(args);
        return fragment;
    }
}
