package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Messaging's service, which no public registry serves: the app's push
 * service extends it. Nothing delivers messages here; whoever runs the app (or a test) hands the
 * service a message or a token.
 */
public abstract class FirebaseMessagingService extends Service {

    /** A data message arrived. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** The device got a new push token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
