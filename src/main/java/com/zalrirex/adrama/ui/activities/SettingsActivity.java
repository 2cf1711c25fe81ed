/*
 * Hosts the settings, whose pages are preference fragments sharing one container, with the toolbar
 * title following the page on screen. showScreen creates a page on its first visit, tagged with
 * its screen name, and afterwards only hides and shows fragments, so each page keeps its state.
 * navigateBack walks the fixed hierarchy of main, then sources, then a single source or the proxy
 * page, and the toolbar arrow calls it.
 */
package com.zalrirex.adrama.ui.activities;

import android.os.Bundle;

import backpress.BackPressCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ob.ConfigService;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;

import preferences.PreferencesFragment;
import preferences.ProxyPreferencesFragment;
import preferences.RezkaPreferencesFragment;

public class SettingsActivity extends AppCompatActivity {

    public static final int UNSET_CODE = 0;

    /**
     * Tag of the page shown last; navigateBack reads it to pick the parent page.
     */
    public String currentScreen;
    public Toolbar toolbar;
    public ConfigService configService;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        configService = App.instance.getComponent().configServiceProvider.get();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> navigateBack());

        showScreen("main", "Настройки");

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(2, this, true));
    }

    /**
     * From "sources" it goes to "main". From "proxy", or any name containing "source_" such as
     * "source_rezka", it goes to "sources". From "main", or before any page was set, it finishes
     * the activity.
     */
    public final void navigateBack() {
        if (currentScreen != null) {
            if (currentScreen.equals("sources")) {
                showScreen("main", "Настройки");
                return;
            }
            // any single source screen and the proxy screen return to the source list
            if (currentScreen.contains("source_") || currentScreen.equals("proxy")) {
                showScreen("sources", "Настройки источников");
                return;
            }
        }
        finish();
    }

    public final void showScreen(String screen, String title) {
        currentScreen = screen;
        toolbar.setTitle(title);
        FragmentManager fm = getSupportFragmentManager();

        // The first visible fragment is taken as the page on screen, because hidden pages stay
        // attached to the manager.
        Fragment currentFragment = null;
        for (Fragment fragment : fm.getFragments()) {
            if (!fragment.isVisible()) continue;
            currentFragment = fragment;
            break;
        }

        Fragment existingFragment = fm.findFragmentByTag(screen);
        // Asking for the page already on screen changes nothing and commits no transaction.
        if (existingFragment != null && currentFragment == existingFragment) return;

        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();

        if (existingFragment == null) {
            Fragment toAdd;
            // An unknown name falls into the default branch and gets the main preferences, but it
            // is still tagged with the requested name.
            switch (screen) {
                case "main":
                default:
                    toAdd = new PreferencesFragment(R.xml.preferences, configService, 0);
                    break;
                case "sources":
                    toAdd = new PreferencesFragment(R.xml.preferences_sources, configService, 1);
                    break;
                case "proxy":
                    toAdd = new ProxyPreferencesFragment(R.xml.preferences_proxy, configService);
                    break;
                case "source_rezka":
                    toAdd = new RezkaPreferencesFragment(R.xml.preferences_source_rezka, configService);
                    break;
            }
            transaction.add(R.id.settings, toAdd, screen);
        }

        // Pages are hidden rather than removed, so a later call finds them by tag. Example: going
        // from main to sources adds sources and hides main, and going back hides sources and shows
        // the existing main.
        if (currentFragment != null) transaction.hide(currentFragment);
        if (existingFragment != null) transaction.show(existingFragment);

        transaction.commit();
    }
}
