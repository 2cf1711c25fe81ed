package com.zalrirex.adrama;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zalrirex.adrama.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stub.ApiServer;

/**
 * Starts the API stand-in, points the app at it and launches the app as its launcher does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The server runs before anything launches, so the app's first requests already reach it.
        server = ApiServer.start(0);
        // commit writes synchronously, so the URL is stored before any test launches the app.
        App.settingsPrefs.edit().putString("base_url", server.baseUrl()).commit();
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zalrirex.adrama.com.squareup.picasso");
        // The app reads its own signing certificate at start, as an installed package has one.
        PackageInfo info = shadowOf(App.instance.getPackageManager()).getInternalMutablePackageInfo(App.instance.getPackageName());
        // SigningInfo has no public constructor, so it is built through reflection.
        info.signingInfo = ReflectionHelpers.callConstructor(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("0102")});
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected ActivityController<MainActivity> launch() {
        // setup runs create, start and resume, leaving the activity shown.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds, for twenty seconds at most. */
    protected static void idleUntil(BooleanSupplier condition) {
        // The limit is wall time, not looper time: idle() runs due tasks without moving the clock.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Responses from background threads post to the main looper. Each pass runs whatever
            // has arrived since the last one.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so one that holds on the last pass
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                // Gives the background threads time to answer between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, for answers that must not come. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This never fails, and it runs at least one pass even for zero milliseconds.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Both INVISIBLE and GONE views are skipped, along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first, a parent's text before its children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
