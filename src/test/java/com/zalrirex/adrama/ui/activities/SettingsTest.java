/*
 * Drives the settings screens as a user would. It opens them from the main drawer, turns on the
 * episode-order preference, and walks into nested screens and back out through the back
 * dispatcher. It then checks that a season's episode list follows the stored order. Fragment
 * transactions and list binding only land once the main looper runs, so nearly every step waits
 * with idleUntil before it looks at the screen.
 */
package com.zalrirex.adrama.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.fragments.details.ReleaseTestBase;
import com.zalrirex.adrama.ui.fragments.episodes.EpisodesFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends ReleaseTestBase {

    /** Scrolls the shown settings screen to the preference, as a user does. */
    private static void scrollTo(SettingsActivity settings, String key, String title) {
        // The current screen's fragment is found by the tag held in currentScreen, so this waits
        // for the pending transaction to commit first; without it findFragmentByTag returns null
        // and the cast on the next line fails.
        idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag(settings.currentScreen) != null);
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag(settings.currentScreen)).scrollToPreference(key);
        // scrollToPreference only asks for the scroll and the row is bound later, so the title is
        // awaited among the visible texts before a caller clicks it.
        idleUntil(() -> texts(settings.findViewById(R.id.settings)).contains(title));
    }

    @Test
    public void theDrawerOpensSettingsWhoseScreensWalkBackAndWhoseValuesTheListsRead() {
        MainActivity main = launch().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The drawer action only records the started intent; the test checks its target and builds
        // SettingsActivity from that same intent so any extras carry over.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        // Clicking this row turns on the "sortepisodes" boolean that is read back from
        // App.settings at the end.
        scrollTo(settings, "sortepisodes", "Серии от последней");
        click(settings.findViewById(R.id.settings), "Серии от последней");
        scrollTo(settings, "sources", "Источники");
        click(settings.findViewById(R.id.settings), "Источники");
        // A sub-screen changes currentScreen to its key, and the wait also needs a source row to
        // be bound before it can be clicked.
        idleUntil(() -> "sources".equals(settings.currentScreen) && texts(settings.findViewById(R.id.settings)).contains("Rezka"));
        assertEquals("Настройки источников", settings.toolbar.getTitle().toString());
        click(settings.findViewById(R.id.settings), "Rezka");
        idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("source_rezka") != null);
        assertEquals("source_rezka", settings.currentScreen);

        // Back: the source screen returns to the sources, they to the main screen, which closes.
        settings.getOnBackPressedDispatcher().onBackPressed();
        // Back is handled at once here: currentScreen already names the parent screen before any
        // idling.
        assertEquals("sources", settings.currentScreen);
        idleUntil(() -> texts(settings.findViewById(R.id.settings)).contains("Прокси"));
        click(settings.findViewById(R.id.settings), "Прокси");
        idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("proxy") != null);
        assertEquals("Прокси", settings.toolbar.getTitle().toString());
        // Two presses: the first leaves the proxy screen for the sources, the second leaves the
        // sources for the main screen.
        settings.getOnBackPressedDispatcher().onBackPressed();
        settings.getOnBackPressedDispatcher().onBackPressed();
        idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("main").isVisible());
        assertEquals("Настройки", settings.toolbar.getTitle().toString());
        // With nothing left to pop on the main screen, back finishes the activity.
        settings.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(settings.isFinishing());

        // The episode list reads the changed order.
        assertTrue(App.settings.getBoolean("sortepisodes", false));
        // With the order flag set, the newest episode comes first, so "3 серия" has a lower row
        // index than "1 серия".
        EpisodesFragment episodes = openSeason();
        List<String> rows = texts(episodes.getView());
        assertTrue(rows.indexOf("3 серия") < rows.indexOf("1 серия"));
    }
}
