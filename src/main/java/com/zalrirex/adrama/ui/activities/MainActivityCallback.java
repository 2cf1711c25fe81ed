/*
 * One class serves as MainActivity's drawer item listener and as an activity-result callback.
 * index tells the result callbacks apart, while item selection ignores it. Each drawer item goes
 * through the activity: a fragment tag, the settings screen or an external page, and then the
 * drawer closes.
 */
package com.zalrirex.adrama.ui.activities;

import android.content.Intent;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;
import com.zalrirex.adrama.R;

/**
 * MainActivity's callbacks: 1 the drawer's items, 2 the return from the unknown-sources settings,
 * 3 the return from the account screens: signed in, the header shows the account and the tabs load
 * again for it; a deleted account signs out.
 */
public final class MainActivityCallback implements NavigationView.OnNavigationItemSelectedListener, ActivityResultCallback<ActivityResult> {

    private final MainActivity activity;
    private final int index;

    public MainActivityCallback(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // Each top-level screen is picked by its fragment tag string.
            activity.showFragment("HOME");
        } else if (id == R.id.nav_order) {
            activity.showFragment("ORDER");
        } else if (id == R.id.nav_catalog) {
            activity.showFragment("CATALOG");
        } else if (id == R.id.nav_favorites) {
            activity.showFragment("FAVORITES");
        } else if (id == R.id.nav_history) {
            activity.showFragment("HISTORY");
        } else if (id == R.id.nav_watch_together) {
            activity.showFragment("ROOM");
        } else if (id == R.id.nav_downloads) {
            activity.showFragment("DOWNLOADS");
        } else if (id == R.id.nav_settings) {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        } else if (id == R.id.nav_vk) {
            activity.openExternalLink("http://vk.com/example_channel");
        } else if (id == R.id.nav_tg) {
            activity.openExternalLink("http://t.me/example_channel");
        }
        // The drawer closes even for an item id that no branch matches.
        activity.closeDrawer();
        // Returning true has the tapped item shown as selected.
        return true;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The install runs again only when an APK name is still pending; the result code is not
        // checked here.
        if (index == 2 && activity.pendingApkName != null) {
            activity.installApk(activity.pendingApkName);
        } else if (index == 3 && result.getResultCode() == MainActivity.RESULT_OK) {
            activity.updateProfileView();
            // Detaching these tabs drops the content built for the previous account, so they load
            // again when shown.
            for (String tab : new String[]{"HOME", "CATALOG", "FAVORITES", "HISTORY", "ORDER"}) {
                activity.detachFragment(tab);
            }
        } else if (index == 3 && result.getResultCode() == -2) {
            activity.logout();
        }
    }
}
