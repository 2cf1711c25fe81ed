/*
 * Tests the in-app update flow. The start-up dialog tagged "UPDATE" is accepted, the APK is
 * downloaded from the stub server into the public Downloads folder, and the installer is started
 * only once the package-install permission is granted. update() is the shared entry point. Each
 * test sets the permission through the shadow package manager before calling it, then answers the
 * permission screen by hand with receiveResult, since Robolectric only records started activities.
 * The second test covers a refused permission and an update whose file cannot be downloaded.
 */
package com.zalrirex.adrama.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.AppTestBase;
import com.zalrirex.adrama.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTestBase {

    /** Launches the app and taps "Update" in the offered update's dialog. */
    private MainActivity update() {
        MainActivity activity = launch().get();
        // The dialog fragment appears only after the update check returns, so the test idles until
        // the fragment manager holds it; the positive button then starts the download.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("UPDATE") != null);
        DialogFragment update = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UPDATE");
        ((AlertDialog) update.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return activity;
    }

    @Test
    public void theUpdateIsDownloadedAndAfterTheInstallPermissionIsGrantedItIsOfferedToTheInstaller() throws Exception {
        // As on a device, the public Downloads folder lies in the external storage (the file provider's root).
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Makes external storage the parent of Downloads, so the saved APK lies under the file
        // provider's root and the content URI asserted below can be built for it.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // Set before launch, so the flow has to go through the permission screen before it
        // installs.
        shadowOf(App.instance.getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity activity = update();

        // Without the permission, its settings screen opens first.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        // The package URI points the system page at this app's own install permission.
        assertEquals("package:com.zalrirex.adrama", settings.getDataString());
        File apk = new File(downloads, "adrama-1.5.9.apk");
        // The APK must match the stub server's file byte for byte, and it must already be complete
        // by the time the permission screen has opened.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/adrama-1.5.9.apk")), Files.readAllBytes(apk.toPath()));

        // The grant must come before the result: the result handler checks the permission again,
        // and only then starts the installer.
        shadowOf(App.instance.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider under its downloads path,
        // not a raw file path.
        assertEquals("content://com.zalrirex.adrama.provider/downloads/adrama-1.5.9.apk", install.getDataString());
    }

    @Test
    public void aRefusedInstallPermissionIsExplainedAndAMissingPackageInstallsNothing() {
        shadowOf(App.instance.getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity activity = update();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Cancels the permission screen while the permission is still refused.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Waits for a shown alert whose texts include the install-permission explanation, which is
        // what a refusal leads to.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && AppTestBase.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.dialog_text_perm_install)));

        // Points the offered update at another file in the stub data, and the download of it
        // fails.
        server.data.getAsJsonObject("update").addProperty("url", "files/adrama-1.6.0.apk");
        MainActivity again = update();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Не удалось загрузить обновление", ShadowToast.getTextOfLatestToast());
        // After a failed download no activity is started, neither the permission screen nor the
        // installer.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
