package core;

import android.content.Context;
import android.net.ConnectivityManager;

import connectivity.ConnectivityNotifier;

/**
 * Watches the device's network and hands out the one notifier of its changes.
 */
public final class NetworkMonitor {

    private static ConnectivityNotifier notifier;

    private NetworkMonitor() {
    }

    /**
     * Synchronized so only one notifier is ever registered; the context matters only on the first
     * call.
     */
    public static synchronized ConnectivityNotifier getInstance(Context context) {
        if (notifier == null) {
            notifier = new ConnectivityNotifier();
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(notifier);
        }
        return notifier;
    }
}
