/*
 * Covers the signed-in account screens: each test stores mira's login, token and lvk flag,
 * launches MainActivity, opens ProfileActivity from the drawer header's account icon and checks
 * the screen, the latest toast and mira's record in ApiServer's users array. Forms and pickers are
 * answered by hand, since Robolectric only records started activities: the started intent is built
 * into ChangeAccountActivity, or answered with receiveResult. openProfile stores main, which the
 * deletion test later hands a result to.
 */
package com.zalrirex.adrama.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

    private MainActivity main;

    /**
     * Runs after the superclass's server start; lvk true makes the profile show VK as linked.
     */
    @Before
    public void signedInAsMira() {
        server.data.remove("announcement");
        server.data.remove("update");
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").putBoolean("lvk", true).commit();
    }

    private JsonObject mira() {
        // mira is the first user; each call reads the server's current record, so later changes
        // show.
        return server.data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Taps the drawer header's account icon and opens the profile it starts. */
    private ProfileActivity openProfile() {
        // Kept in main so a test can deliver results to the activity that opened the profile.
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
        // The toast marks the save; the flag is then set both on the server and in settingsPrefs.
        idleUntil(() -> "Настройка сохранена".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mira().get("hideadult").getAsBoolean());
        assertTrue(App.settingsPrefs.getBoolean("hideadult", false));
    }

    /** Taps the control, fills the form it opens and hands the form's result back to the profile. */
    private void change(ProfileActivity profile, int control, String password, String value) {
        // The form must finish on save, which is asserted; its result code and intent are then
        // delivered to the profile as if the form had returned.
        profile.findViewById(control).performClick();
        Intent request = shadowOf(profile).getNextStartedActivity();
        ChangeAccountActivity form = Robolectric.buildActivity(ChangeAccountActivity.class, request).setup().get();
        ((EditText) form.findViewById(R.id.password)).setText(password);
        ((EditText) form.findViewById(R.id.value)).setText(value);
        form.findViewById(R.id.save).performClick();
        assertTrue(form.isFinishing());
        shadowOf(profile).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void theLoginIsCheckedThenChanged() {
        ProfileActivity profile = openProfile();
        // "mi ra" contains a space and is rejected at once: the dialog is checked without waiting
        // for the server.
        change(profile, R.id.changeLogin, "", "mi ra");
        assertEquals(profile.getString(R.string.login_invalid), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // "leo" belongs to another user, so the server refuses it; "mira_2" is then accepted.
        change(profile, R.id.changeLogin, "", "leo");
        idleUntil(() -> "Этот логин уже занят".equals(ShadowToast.getTextOfLatestToast()));
        change(profile, R.id.changeLogin, "", "mira_2");
        idleUntil(() -> "Логин изменён".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("mira_2", ((TextView) profile.findViewById(R.id.username)).getText().toString());
        assertEquals("mira_2", mira().get("login").getAsString());
        // After the change the profile sets RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void thePasswordChangeNeedsTheCurrentOne() {
        ProfileActivity profile = openProfile();
        // "secret9" is not the current password and is refused; with "secret1" the server stores
        // "secret7".
        change(profile, R.id.changePassword, "secret9", "secret7");
        idleUntil(() -> "Неверный текущий пароль".equals(ShadowToast.getTextOfLatestToast()));
        change(profile, R.id.changePassword, "secret1", "secret7");
        idleUntil(() -> "Пароль изменён".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret7", mira().get("password").getAsString());
    }

    @Test
    public void aPickedImageBecomesTheAvatar() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.avatar).performClick();
        Intent request = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Reads the server's avatar image relative to the working directory and hands it back as a
        // file URI, as a picker would.
        byte[] bytes = Files.readAllBytes(Paths.get("stubs/server/images/avatar.png"));
        File image = File.createTempFile("avatar", ".png");
        Files.write(image.toPath(), bytes);
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idleUntil(() -> "Аватар изменён".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = mira().get("avatar").getAsString();
        // server.uploads is keyed by the stored avatar path; the uploaded bytes must equal the
        // file, and prefs keep baseUrl plus that path.
        assertArrayEquals(bytes, server.uploads.get(avatar));
        assertEquals(server.baseUrl() + avatar, App.prefs.getString("avatar", ""));
    }

    @Test
    public void socialAccountsAreUnlinkedAndLinked() {
        ProfileActivity profile = openProfile();
        // VK is linked (lvk true), so this tap unlinks it and the server's vk becomes JSON null.
        profile.findViewById(R.id.linkVk).performClick();
        idleUntil(() -> profile.linkVkTitle.getText().toString().equals("Привязать VK"));
        assertTrue(mira().get("vk").isJsonNull());

        profile.linkGoogleView.performClick();
        Intent request = shadowOf(profile).getNextStartedActivity();
        // The Google sign-in result carries id "g-5"; the server stores a value beginning
        // "google_".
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

        // Result code -2 is delivered as ProfileActivity's answer; main then clears the token and
        // shows "Войти".
        shadowOf(main).receiveResult(new Intent(main, ProfileActivity.class), -2, null);
        idleUntil(() -> App.prefs.getString("token", "").isEmpty());
        assertEquals("Войти", main.loginView.getText().toString());
    }

    @Test
    public void anotherUsersPageTogglesTheBlock() {
        // Built directly for user 2, "leo", without launching main.
        Intent intent = new Intent(App.instance, UserActivity.class)
                .putExtra("user_id", 2).putExtra("user_name", "leo").putExtra("user_avatar", server.baseUrl() + "images/avatar.png");
        UserActivity user = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        MenuItem block = ((Toolbar) user.findViewById(R.id.toolbar)).getMenu().findItem(R.id.block);
        // The block title is only meaningful once the presenter has loaded the user.
        idleUntil(() -> user.presenter.loaded);
        assertEquals("Заблокировать", block.getTitle().toString());

        ((Toolbar) user.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.block, 0);
        // Blocking adds 2 to mira's blocked list and flips the title; the page stays open.
        idleUntil(() -> block.getTitle().toString().equals("Разблокировать"));
        assertEquals(2, mira().getAsJsonArray("blocked").get(0).getAsInt());
        assertFalse(user.isFinishing());
    }
}
