package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

/**
 * The search for a release similar to the given one, opened in the tab named by key.
 */
public class SearchSimilarScreen implements FragmentScreen {

    private final String key;
    private final int releaseId;

    public SearchSimilarScreen(String key, int releaseId) {
        this.key = key;
        this.releaseId = releaseId;
    }

    @Override
    public Fragment createFragment(FragmentFactory factory) {
        Fragment fragment = factory.instantiate(getClass().getClassLoader(), "com.zalrirex.adrama.ui.fragments.similar.SearchSimilarFragment");
        Bundle args = new Bundle();
        args.putString("extra_name", key);
        args.putInt("extra_release_id", releaseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean getClearContainer() {
        return true;
    }

    @Override
    public String getScreenKey() {
        return "similar_" + releaseId;
    }
}
