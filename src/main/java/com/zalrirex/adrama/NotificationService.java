/*
 * Turns each incoming push data message into a system notification and keeps the push token in
 * step with the server. onMessageReceived makes sure the notification channel exists on Android 8
 * and later. It builds the notification from the payload's title and body, then picks what a tap
 * opens from the "type" key: a review or a comment thread in CommentsActivity, a release in
 * MainActivity, or MainActivity with no extras. onNewToken always stores the new token in
 * App.preferences. When a user token is present, it also sends the new token through the UserApi
 * taken from the app component.
 */
package com.zalrirex.adrama;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import common.CommonUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.activities.comments.CommentsActivity;

import channel.ChannelFactory;

import callback.ResultCallback;

import data.UserApi;

import java.util.Map;

public class NotificationService extends FirebaseMessagingService {

    /**
     * Taken from the app component while the service instance is being constructed, so
     * App.instance must already be set by then.
     */
    public final UserApi deviceRegistrar = App.instance.getComponent().userApiProvider.get();

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage){
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 (O). Creating a channel whose id already exists adds
        // no second channel, so running this on every message still leaves one channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(ChannelFactory.create(getString(R.string.notification_channel_id)));
        }

        // Milliseconds since epoch cast to int, so each message keeps its own notification.
        int notificationId = (int) System.currentTimeMillis();

        // The data payload, without the keys reserved by the messaging transport
        Map<String, String> data = remoteMessage.getData();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id));
        builder.setSmallIcon(R.drawable.notification_icon);
        // Missing title or body keys leave the title or text empty.
        builder.setContentTitle(data.getOrDefault("title", null));
        builder.setContentText(data.getOrDefault("body", null));
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // The priority only matters on Android 7.1 and below; from 8.0 the channel's importance
        // decides how the notification is shown.
        builder.setPriority(Notification.PRIORITY_HIGH);

        int flags;
        // Android 12 (S) requires every PendingIntent to state its mutability. Older versions only
        // need FLAG_UPDATE_CURRENT.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        Intent intent;
        String type = data.getOrDefault("type", null);
        // A null String in a switch throws, so an absent type becomes "" and falls to the default
        // case.
        if(type == null) type = "";
        switch (type){
            case "reply_to_review":
                // Opens the review view for one release. Integer.parseInt throws
                // NumberFormatException if rid or rvid is absent or not a decimal integer.
                intent = new Intent(this, CommentsActivity.class).addCategory(Intent.CATEGORY_LAUNCHER)
                        .putExtra("release_title", data.getOrDefault("name", null))
                        .putExtra("release_id", Integer.parseInt(data.getOrDefault("rid", null)))
                        .putExtra("review_id", Integer.parseInt(data.getOrDefault("rvid", null)))
                        .putExtra("view", "review");
                break;
            case "reply_to_comment":
                // Same target as a review reply, but with view "replies" and two more ids, eid and
                // cid. All three ids must parse as int.
                intent = new Intent(this, CommentsActivity.class).addCategory(Intent.CATEGORY_LAUNCHER)
                        .putExtra("release_title", data.getOrDefault("name", null))
                        .putExtra("release_id", Integer.parseInt(data.getOrDefault("rid", null)))
                        .putExtra("episode_id", Integer.parseInt(data.getOrDefault("eid", null)))
                        .putExtra("comment_parent_id", Integer.parseInt(data.getOrDefault("cid", null)))
                        .putExtra("view", "replies");
                break;
            case "release_updated":
                // Opens MainActivity with the release id under "id"; rid must parse as int.
                intent = new Intent(this, MainActivity.class).putExtra("id", Integer.parseInt(data.getOrDefault("rid", null)));
                break;
            default:
                // Any other type, including an absent one, opens MainActivity with no extras.
                intent = new Intent(this, MainActivity.class);
                break;
        }
        // The notification's id as request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT leaves an older notification's extras as they were.
        builder.setContentIntent(PendingIntent.getActivity(this,notificationId, intent, flags));

        // Tapping the notification removes it.
        builder.setAutoCancel(true);
        // Calling notify with an id already in use replaces that notification instead of adding a
        // new one.
        notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public final void onNewToken(String pushToken) {
        // The new token is sent to the server only when CommonUtils.getToken() is non-empty; it is always
        // stored locally regardless.
        if(!CommonUtils.getToken().isEmpty()) {
            // enqueue returns at once and the request runs in the background, so the preference
            // write below does not wait for the server.
            deviceRegistrar.updateDeviceId(CommonUtils.getToken(), pushToken).enqueue(new ResultCallback(3, this));
        }
        // apply writes the preference asynchronously. The token is kept even when no user token
        // existed and nothing was sent.
        App.preferences.edit().putString("deviceid", pushToken).apply();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
