/*
 * Launches MainActivity against ApiServer and checks what the start brings: the drawer items the
 * server's flags allow, the configuration stored in preferences, the update and announcement
 * dialogs, and leaving the app with back. Answers arrive asynchronously, so each test polls with
 * idleUntil on stored flags, recorded requests or shown dialogs before asserting. The announcement
 * token stored on closing is what keeps a later start from showing it again.
 */
package com.zalrirex.adrama.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import common.CommonUtils;
import com.google.android.material.navigation.NavigationView;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import core.NetworkMonitor;

import listeners.ConnectivityCallback;

public class MainActivityTest extends AppTestBase {

    @Test
    public void drawerShowsTheItemsThatTheServerFlagsAllowAndTheLoginLink() {
        // The first start stores the server's flags; the drawer reads them when it is built.
        launch();
        // Waits until the menu_orders flag has been stored as true.
        idleUntil(() -> CommonUtils.getBoolean("menu_orders"));
        MainActivity activity = launch().get();

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_order).isVisible());
        // Each item's visibility follows its stored flag: orders and VK shown, watch-together
        // hidden.
        assertFalse(menu.findItem(R.id.nav_watch_together).isVisible());
        assertTrue(menu.findItem(R.id.nav_vk).isVisible());
        assertEquals("Версия 1.5.8", menu.findItem(R.id.nav_build).getTitle().toString());
        // With no stored sign-in the header offers "Войти" and the logout view is gone.
        assertEquals("Войти", activity.loginView.getText().toString());
        assertEquals(View.GONE, activity.logoutView.getVisibility());
    }

    @Test
    public void startStoresTheServerConfigurationAndShowsItsDialogs() {
        MainActivity activity = launch().get();
        // Two shown dialogs means both the update and the announcement arrived.
        idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2);

        // Genres are stored joined by commas in filterPreferences; theme and default quality go
        // through CommonUtils.
        assertEquals("Драма,Комедия,Мелодрама,Триллер", App.filterPreferences.getString("genres", ""));
        assertEquals("dark", CommonUtils.getString("th"));
        assertEquals("720", CommonUtils.getString("qualitydefault"));
        DialogFragment update = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UPDATE");
        assertEquals("Исправлены ошибки плеера", ((TextView) update.getDialog().findViewById(android.R.id.message)).getText().toString());

        // The announcement is found as whichever shown dialog is not the update's.
        AlertDialog announcement = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog != update.getDialog()).findFirst().get();
        assertEquals("Новый сезон уже в каталоге", ((TextView) announcement.findViewById(android.R.id.message)).getText().toString());
        // Closing with the negative button stores the announcement's token, "spring-2026".
        announcement.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !announcement.isShowing());
        assertEquals("spring-2026", App.preferences.getString("announcementtoken", ""));
    }

    @Test
    public void aClosedAnnouncementIsNotShownAgain() {
        // The same token already stored, and no update on the server, so no dialog may appear.
        App.preferences.edit().putString("announcementtoken", "spring-2026").commit();
        server.data.remove("update");
        launch();
        // Waits for both config requests, then 500 ms more so a late dialog would still be caught.
        idleUntil(() -> server.requests.contains("config/announcement") && server.requests.contains("config/update"));
        idleFor(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnHomeLeavesTheApp() {
        ActivityController<MainActivity> controller = launch();
        idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("HOME") != null);
        // Back on Home finishes the activity.
        controller.get().onBackPressed();
        idleUntil(() -> controller.get().isFinishing());
        // Gone, the screen is no longer told of the network.
        controller.destroy();
        // Each listener is cast to ConnectivityCallback; a listener of any other type would fail
        // the test with ClassCastException.
        assertTrue(NetworkMonitor.getInstance(App.instance).listeners.stream()
                .noneMatch(listener -> ((ConnectivityCallback) listener).activity == controller.get()));
    }
}
