/*
 * Opens ListFragment for one home section, passing the tab key, the section name and its title;
 * the section name also serves as the screen key.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.zalrirex.adrama.ui.fragments.list.ListFragment;

/**
 * The releases of a home section ("category_<id>" or "collection_<id>"), opened in the tab named
 * by key.
 */
public class ReleaseListScreen implements FragmentScreen {

    private final String key;
    private final String name;
    private final String title;

    public ReleaseListScreen(String key, String name, String title) {
        this.key = key;
        this.name = name;
        this.title = title;
    }

    @Override
    public Fragment createFragment(FragmentFactory factory) {
        Fragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putString("extra_name", key);
        // A name such as "category_5" reaches the fragment as "extra_key", while the tab key stays
        // under "extra_name".
        args.putString("extra_key", name);
        args.putString("extra_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean getClearContainer() {
        return true;
    }

    @Override
    public String getScreenKey() {
        // Two screens built with the same section name carry the same back-stack key.
        return name;
    }
}
