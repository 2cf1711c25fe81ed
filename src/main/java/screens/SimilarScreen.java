package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.zalrirex.adrama.ui.fragments.similar.SearchSimilarFragment;

/**
 * The search that links a release as similar to the release of id, opened in the tab named by key.
 */
public class SimilarScreen implements FragmentScreen {

    private final String key;
    private final int id;

    public SimilarScreen(String key, int id) {
        this.key = key;
        this.id = id;
    }

    @Override
    public Fragment createFragment(FragmentFactory factory) {
        Fragment fragment = new SearchSimilarFragment();
        Bundle args = new Bundle();
        args.putString("extra_name", key);
        // id is the release the found one gets linked to, under the same argument name the release
        // screens use.
        args.putInt("extra_release_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean getClearContainer() {
        return true;
    }

    @Override
    public String getScreenKey() {
        // One key per target release, e.g. id 9 gives "similar_9".
        return "similar_" + id;
    }
}
