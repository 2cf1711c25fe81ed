/*
 * Opens StaffFragment for a release, passing the tab key, the release id and the staff type; the
 * screen key combines type and id.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.zalrirex.adrama.ui.fragments.staff.StaffFragment;

/**
 * All of a release's cast ("cast") or crew ("crew"), opened in the tab named by key.
 */
public class StaffScreen implements FragmentScreen {

    private final String key;
    private final int releaseId;
    private final String type;

    public StaffScreen(String key, int releaseId, String type) {
        this.key = key;
        this.releaseId = releaseId;
        // type is used verbatim both as an argument and as the screen-key prefix.
        this.type = type;
    }

    @Override
    public Fragment createFragment(FragmentFactory factory) {
        Fragment fragment = new StaffFragment();
        Bundle args = new Bundle();
        args.putString("extra_name", key);
        args.putInt("extra_release_id", releaseId);
        args.putString("extra_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean getClearContainer() {
        return true;
    }

    @Override
    public String getScreenKey() {
        // Type "cast" with release 17 gives "cast_17", so the cast and crew of one release are
        // separate entries.
        return type + "_" + releaseId;
    }
}
