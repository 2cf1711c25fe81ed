/*
 * Exercises the push service: each test launches MainActivity, creates NotificationService with
 * Robolectric, hands it data messages or new tokens, then checks the posted notifications, the
 * intents a tap on them would start, ApiServer's data and the stored preferences. push builds a
 * RemoteMessage from key/value pairs, clears the notification manager first and returns the one
 * notification the message posted, so it needs start to have run. The server's announcement and
 * update entries are dropped before each test so no start dialog gets in the way.
 */
package com.zalrirex.adrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;
import com.zalrirex.adrama.ui.fragments.details.DetailsFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationServiceTest extends AppTestBase {

    private NotificationService service;

    @Before
    public void noStartDialogs() {
        server.data.remove("announcement");
        server.data.remove("update");
    }

    /** Starts the app, then its push service as a message or a new token wakes it. */
    private void start() {
        // The app is launched before the service is created, as the service runs in a started app.
        launch();
        service = Robolectric.setupService(NotificationService.class);
    }

    /** Hands the service a data message and returns the notification it posted. */
    private Notification push(String... pairs) {
        // The message id and sender keys make the bundle a complete RemoteMessage. pairs
        // alternates key and value and must have even length: with an odd count, pairs[i + 1] runs
        // past the end of the array.
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", "0:1");
        bundle.putString("from", "1234");
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        NotificationManager manager = App.instance.getSystemService(NotificationManager.class);
        // Each message gets its own id; only the one just posted is looked at.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(bundle));
        // The channel is checked on every push, since the notification is posted into it.
        assertNotNull(manager.getNotificationChannel("adrama_channel"));
        // After cancelAll the list holds only this message's notification; if the service posted
        // none, get(0) throws IndexOutOfBoundsException.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static Intent opened(Notification notification) {
        // The content PendingIntent's saved Intent is what a tap on the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachMessageTypeBecomesANotificationOpeningItsScreen() {
        start();
        Notification release = push("type", "release_updated", "rid", "4", "title", "Весёлая школа", "body", "Вышла 11 серия");
        assertEquals("adrama_channel", release.getChannelId());
        assertEquals("Весёлая школа", release.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Вышла 11 серия", release.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((release.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(), opened(release).getComponent().getClassName());
        // The string "rid" value "4" arrives as the int extra "id" 4; -1 would mean the extra is
        // missing.
        assertEquals(4, opened(release).getIntExtra("id", -1));
        // Tapped with the app closed, it opens the release on Home.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened(release)).setup().get();
        // Advances the main looper's clock by 250 ms and runs what falls due, before polling for
        // the details screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HOME").getChildFragmentManager()
                .findFragmentById(R.id.tab_container) instanceof DetailsFragment);

        // For reply_to_comment, "eid" 1101 becomes episode_id and "cid" 7 becomes
        // comment_parent_id, with view "replies".
        Intent reply = opened(push("type", "reply_to_comment", "name", "Лунный сад", "rid", "1", "eid", "1101", "cid", "7", "title", "Ответ"));
        assertEquals(CommentsActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("replies", reply.getStringExtra("view"));
        assertEquals(1101, reply.getIntExtra("episode_id", 0));
        assertEquals(7, reply.getIntExtra("comment_parent_id", 0));

        // For reply_to_review, "name" becomes release_title, "rvid" 3 review_id and "rid" 1
        // release_id.
        Intent review = opened(push("type", "reply_to_review", "name", "Лунный сад", "rid", "1", "rvid", "3", "title", "Ответ"));
        assertEquals(CommentsActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("review", review.getStringExtra("view"));
        assertEquals("Лунный сад", review.getStringExtra("release_title"));
        assertEquals(3, review.getIntExtra("review_id", 0));
        assertEquals(1, review.getIntExtra("release_id", 0));

        // A message a moment later leaves the first one opening its own release.
        Notification first = push("type", "release_updated", "rid", "4", "title", "Весёлая школа", "body", "Вышла 12 серия");
        // Lets some wall time pass, so the second message arrives later than the first.
        idleFor(5);
        Bundle next = new Bundle();
        next.putString("type", "release_updated");
        next.putString("rid", "6");
        // Handed to the service directly, not through push, so cancelAll is skipped and the first
        // notification's intent can still be read; it must still carry id 4, not 6.
        service.onMessageReceived(new RemoteMessage(next));
        assertEquals(4, opened(first).getIntExtra("id", -1));
    }

    @Test
    public void aNewTokenIsStoredAndSignedInSentToTheServer() {
        // The sign-in is stored before start so the service finds login and token when the token
        // arrives.
        App.prefs.edit().putString("login", "mira").putString("token", "token-mira").commit();
        start();
        service.onNewToken("fcm-mira");
        // The lambda below re-reads this array's size while the looper runs, waiting for the
        // server to add the device.
        JsonArray devices = server.data.getAsJsonArray("devices");
        idleUntil(() -> devices.size() == 1);
        // The device is bound to user_id 1, the user behind the mira login.
        assertEquals(1, devices.get(0).getAsJsonObject().get("user_id").getAsInt());
        assertEquals("fcm-mira", devices.get(0).getAsJsonObject().get("device_id").getAsString());
        assertEquals("fcm-mira", App.preferences.getString("deviceid", ""));

        // Signed out the token stays on the device only.
        App.prefs.edit().clear().commit();
        service.onNewToken("fcm-guest");
        // Gives a request the time to go out; the count below stays 1, the request from the
        // signed-in token only.
        idleFor(300);
        assertEquals("fcm-guest", App.preferences.getString("deviceid", ""));
        assertEquals(1, server.requests.stream().filter("user/device"::equals).count());
    }
}
