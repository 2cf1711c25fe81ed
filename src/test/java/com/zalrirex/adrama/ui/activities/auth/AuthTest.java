/*
 * Tests the account screens against the stub server: password sign-in, sign-up, password recovery,
 * VK and Google sign-in, and logout. Each outcome is checked through the stored prefs, the
 * server's data and recorded requests, and the dialogs or toasts shown. openSignIn launches
 * MainActivity and follows the drawer header's login link. startedFrom follows the next recorded
 * intent to a further screen, so each screen is built from the intent its predecessor started.
 * Results from child screens are handed back by hand with receiveResult, because Robolectric only
 * records started activities and does not run them.
 */
package com.zalrirex.adrama.ui.activities.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AuthTest extends AppTestBase {

    /**
     * Set by openSignIn, or by a test that launches directly, so the sign-in result can be handed
     * back to the main screen and the drawer header checked.
     */
    private MainActivity main;

    @Before
    public void quietStart() {
        // No start-up dialogs over the account screens' own.
        server.data.remove("announcement");
        server.data.remove("update");
    }

    /** Taps the drawer header's login link and opens the sign-in screen it starts. */
    private SignInActivity openSignIn() {
        main = launch().get();
        main.loginView.performClick();
        // The login link only records its intent; the sign-in screen is built from it below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String alertMessage() {
        // Reads the message view of the most recent dialog. Callers wait for the dialog first, or
        // this may read an older dialog or fail on a null dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Follows the next started intent to an activity of the given type and fails if a different
     * activity was started; the screen is fully set up before it is returned.
     */
    private <T extends Activity> T startedFrom(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void signInWithPasswordShowsTheAccountInTheDrawer() {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.usernameEmail, "mira");
        type(signIn, R.id.password, "secret1");
        signIn.findViewById(R.id.signin).performClick();
        // A successful sign-in finishes the screen, and waiting for that ensures the token and
        // flags below have been stored.
        idleUntil(signIn::isFinishing);

        assertEquals("token-mira", App.prefs.getString("token", ""));
        assertTrue(App.prefs.getBoolean("lvk", false));
        // RESULT_OK from sign-in makes the main screen refresh the drawer header from prefs,
        // showing the login name and the logout view.
        shadowOf(main).receiveResult(new Intent(main, SignInActivity.class), Activity.RESULT_OK, null);
        idleUntil(() -> main.loginView.getText().toString().equals("mira"));
        // 0 is View.VISIBLE.
        assertEquals(0, main.logoutView.getVisibility());
    }

    @Test
    public void aWrongOrShortPasswordIsRefused() {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.usernameEmail, "mira");
        // Five characters, one under the six-character minimum, so the check runs on the device: a
        // toast appears and no auth/signin request is recorded.
        type(signIn, R.id.password, "short");
        signIn.findViewById(R.id.signin).performClick();
        // A fixed wait instead of a condition, because part of what is asserted is that no request
        // is made.
        idleFor(200);
        assertEquals("Минимальная длина пароля 6 символов", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("auth/signin"));

        // Long enough to pass the local check, so the server answers and the refusal comes back as
        // an alert while the screen stays open.
        type(signIn, R.id.password, "wrong-password");
        signIn.findViewById(R.id.signin).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Неверный логин или пароль", alertMessage());
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void aDeletedAccountCanBeRestored() {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.usernameEmail, "old");
        type(signIn, R.id.password, "secret3");
        signIn.findViewById(R.id.signin).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The server reports this account as deleted; only the start of the message is compared,
        // and the screen asks before going on.
        assertTrue(alertMessage().startsWith("Ваш аккаунт был удалён 02 ноября 2026"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the dialog restores the account and completes the sign-in.
        idleUntil(signIn::isFinishing);
        assertEquals("old", App.prefs.getString("login", ""));
        // The user at index 2 of the stub users is the one signed in here, and the restore removes
        // its "deleted" field.
        assertFalse(server.data.getAsJsonArray("users").get(2).getAsJsonObject().has("deleted"));
    }

    @Test
    public void signUpCreatesTheUserAndSignsIn() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.signup).performClick();
        SignUpActivity signUp = startedFrom(signIn, SignUpActivity.class);
        type(signUp, R.id.username, "mira");
        type(signUp, R.id.email, "new@example.org");
        type(signUp, R.id.password, "secret9");
        type(signUp, R.id.confirmPassword, "secret9");
        signUp.findViewById(R.id.signup).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The first nickname is already taken in the stub users, so the server refuses it; the
        // second attempt changes only the nickname.
        assertEquals("Этот никнейм уже занят", alertMessage());

        type(signUp, R.id.username, "nova");
        signUp.findViewById(R.id.signup).performClick();
        idleUntil(signUp::isFinishing);
        assertEquals("nova", App.prefs.getString("login", ""));
        // The successful sign-up adds one user, making four on the server.
        assertEquals(4, server.data.getAsJsonArray("users").size());
    }

    @Test
    public void signUpChecksItsFields() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.signup).performClick();
        SignUpActivity signUp = startedFrom(signIn, SignUpActivity.class);
        // The space and the '!' fail the nickname check, which shows its alert at once with no
        // idling and before any other field is checked.
        type(signUp, R.id.username, "no spaces!");
        signUp.findViewById(R.id.signup).performClick();
        assertTrue(alertMessage().startsWith("Никнейм может содержать"));

        type(signUp, R.id.username, "nova");
        type(signUp, R.id.email, "nova@example.org");
        type(signUp, R.id.password, "secret9");
        // A mismatched confirmation is caught on the device: a toast, and no auth/signup request
        // is recorded.
        type(signUp, R.id.confirmPassword, "secret8");
        signUp.findViewById(R.id.signup).performClick();
        assertEquals("Пароли не совпадают", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("auth/signup"));
    }

    @Test
    public void passwordRecoveryAsksTheServerForAKnownEmail() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.forgot).performClick();
        RecoveryActivity recovery = startedFrom(signIn, RecoveryActivity.class);
        // With no '@' the email is refused on the device, and the alert shows at once.
        type(recovery, R.id.email, "mira.example.org");
        recovery.findViewById(R.id.recovery).performClick();
        assertEquals("Введите корректный Email", alertMessage());

        // Well-formed but unknown to the server, so the alert comes only after the request, which
        // is why this step waits.
        type(recovery, R.id.email, "nobody@example.org");
        recovery.findViewById(R.id.recovery).performClick();
        idleUntil(() -> alertMessage().equals("Пользователь с таким email не найден"));

        type(recovery, R.id.email, "mira@example.org");
        recovery.findViewById(R.id.recovery).performClick();
        idleUntil(() -> alertMessage().startsWith("Письмо для восстановления"));
        // The stub server stores the email of each recovery request in "recoveries".
        JsonElement recorded = server.data.getAsJsonArray("recoveries").get(0);
        assertEquals("mira@example.org", recorded.getAsString());
    }

    @Test
    public void vkSignInTakesTheRedirectOfVksPage() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.authVk).performClick();
        AuthVkActivity vk = startedFrom(signIn, AuthVkActivity.class);
        WebView page = vk.findViewById(R.id.webwiew);
        // The redirect is fed straight to the WebViewClient as a page start, with no page loaded;
        // reacting to it, the activity sets a result and finishes.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://oauth.vk.com/blank.html#access_token=a1&user_id=5501&email=mira@example.org", null);
        assertTrue(vk.isFinishing());

        // The VK screen's own result intent is handed back to sign-in, which then completes the
        // account sign-in.
        shadowOf(signIn).receiveResult(new Intent(signIn, AuthVkActivity.class), Activity.RESULT_OK, shadowOf(vk).getResultIntent());
        idleUntil(signIn::isFinishing);
        assertEquals("mira", App.prefs.getString("login", ""));
    }

    @Test
    public void anUnknownGoogleAccountOffersQuickSignUp() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.authGoogle).performClick();
        // The started intent is the Google sign-in request; it is answered with a plain intent
        // whose extras stand for the chosen account.
        Intent request = shadowOf(signIn).getNextStartedActivity();
        String photo = server.baseUrl() + "images/avatar.png";
        Intent account = new Intent().putExtra("id", "g-77").putExtra("email", "kim@example.org").putExtra("name", "Kimberly").putExtra("photo", photo);
        shadowOf(signIn).receiveResult(request, Activity.RESULT_OK, account);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The server knows no user with this Google id, so a dialog offers a quick sign-up.
        assertTrue(alertMessage().contains("ваш аккаунт Google"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button leads to sign-up with the account's name already filled in as the
        // nickname; the short fixed wait lets that intent be started.
        idleFor(100);
        SignUpActivity signUp = startedFrom(signIn, SignUpActivity.class);
        assertEquals("Kimberly", ((EditText) signUp.findViewById(R.id.username)).getText().toString());
        signUp.findViewById(R.id.signup).performClick();
        idleUntil(signUp::isFinishing);
        assertEquals("Kimberly", App.prefs.getString("login", ""));
        // The new user, the fourth in the stub list, keeps the Google id, so the account can later
        // sign in with Google.
        assertEquals("g-77", server.data.getAsJsonArray("users").get(3).getAsJsonObject().get("google").getAsString());
        // The account's photo, an address of its own, is the avatar as it is.
        assertEquals(photo, App.prefs.getString("avatar", ""));
    }

    @Test
    public void logoutClearsTheAccount() {
        // Stored before launch, so the drawer header shows the signed-in state from the start.
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").commit();
        main = launch().get();
        assertEquals("mira", main.loginView.getText().toString());
        main.logoutView.performClick();
        // Logout clears the token at once and resets the header to the sign-in label.
        assertEquals("", App.prefs.getString("token", ""));
        assertEquals("Войти", main.loginView.getText().toString());
    }
}
