package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

/**
 * A release's details, opened in the tab named by key.
 */
public class ReleaseScreen implements FragmentScreen {

    private final String key;
    private final int id;

    public ReleaseScreen(String key, int id) {
        this.key = key;
        this.id = id;
    }

    @Override
    public Fragment createFragment(FragmentFactory factory) {
        Fragment fragment = factory.instantiate(getClass().getClassLoader(), "com.zalrirex.adrama.ui.fragments.details.DetailsFragment");
        Bundle args = new Bundle();
        args.putString("extra_name", key);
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
        return "release_" + id;
    }
}
