/*
 * Opens SearchFragment in a tab, passing only the tab key.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.zalrirex.adrama.ui.fragments.search.SearchFragment;

/**
 * The search, opened in the tab named by key.
 */
public class SearchScreen implements FragmentScreen {

    private final String key;

    public SearchScreen(String key) {
        this.key = key;
    }

    @Override
    public Fragment createFragment(FragmentFactory factory) {
        Fragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        // The same "extra_name" argument as every screen in this package.
        args.putString("extra_name", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean getClearContainer() {
        // True makes Cicerone replace the tab container's fragment rather than add one over it.
        return true;
    }

    @Override
    public String getScreenKey() {
        // Every SearchScreen carries the same key "search", unlike the id-keyed screens.
        return "search";
    }
}
