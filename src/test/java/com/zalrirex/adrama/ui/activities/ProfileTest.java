package com.zalrirex.adrama.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void signedInAsMira() {
        server.data.remove("announcement");
        server.data.remove("update");
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").putBoolean("lvk", true).commit();
    }

    private JsonObject mira() {
        return server.data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Taps the drawer header's account icon and opens the profile it starts. */
    private ProfileActivity openProfile() {
        main = launch().get();
        main.accountEditView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    @Test
    public void profileShowsTheAccountAndStoresItsFilters() {
        ProfileActivity profile = openProfile();
        assertEquals("mira", ((TextView) profile.findViewById(R.id.username)).getText().toString());
        assertEquals("Отвязать VK", profile.linkVkTitle.getText().toString());

        ((CheckBox) profile.findViewById(R.id.hideAdult)).setChecked(true);
        idleUntil(() -> "Настройка сохранена".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mira().get("hideadult").getAsBoolean());
        assertTrue(App.settingsPrefs.getBoolean("hideadult", false));
    }

    @Test
    public void socialAccountsAreUnlinkedAndLinked() {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.linkVk).performClick();
        idleUntil(() -> profile.linkVkTitle.getText().toString().equals("Привязать VK"));
        assertTrue(mira().get("vk").isJsonNull());

        profile.linkGoogleView.performClick();
        Intent request = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("id", "g-5"));
        idleUntil(() -> profile.linkGoogleView.getText().toString().equals("Отвязать Google"));
        assertTrue(mira().get("google").getAsString().startsWith("google_"));
    }

    @Test
    public void deletingTheAccountSignsOut() {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.deleteAccount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(profile::isFinishing);
        assertTrue(mira().has("deleted"));

        shadowOf(main).receiveResult(new Intent(main, ProfileActivity.class), -2, null);
        idleUntil(() -> App.prefs.getString("token", "").isEmpty());
        assertEquals("Войти", main.loginView.getText().toString());
    }

    @Test
    public void anotherUsersPageTogglesTheBlock() {
        Intent intent = new Intent(App.instance, UserActivity.class)
                .putExtra("user_id", 2).putExtra("user_name", "leo").putExtra("user_avatar", server.baseUrl() + "images/avatar.png");
        UserActivity user = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        MenuItem block = ((Toolbar) user.findViewById(R.id.toolbar)).getMenu().findItem(R.id.block);
        idleUntil(() -> user.presenter.loaded);
        assertEquals("Заблокировать", block.getTitle().toString());

        ((Toolbar) user.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.block, 0);
        idleUntil(() -> block.getTitle().toString().equals("Разблокировать"));
        assertEquals(2, mira().getAsJsonArray("blocked").get(0).getAsInt());
        assertFalse(user.isFinishing());
    }
}
