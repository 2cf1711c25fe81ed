/*
 * Opens NotificationsFragment in a tab, handing over just the tab key.
 */
package screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.zalrirex.adrama.ui.fragments.notifications.NotificationsFragment;

/**
 * The signed-in user's notifications, opened in the tab named by key.
 */
public class NotificationsScreen implements FragmentScreen {

    private final String key;

    public NotificationsScreen(String key) {
        this.key = key;
    }

    @Override
    public Fragment createFragment(FragmentFactory factory) {
        Fragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        // The tab key goes under "extra_name", matching every other screen here.
        args.putString("extra_name", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean getClearContainer() {
        // Cicerone replaces the container's content instead of adding over it.
        return true;
    }

    @Override
    public String getScreenKey() {
        // A constant key, so each instance is the same "notifications" entry for Cicerone.
        return "notifications";
    }
}
