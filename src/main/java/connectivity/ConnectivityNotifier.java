package connectivity;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells its listeners whether the device is online whenever the default network comes or goes.
 */
public class ConnectivityNotifier extends ConnectivityManager.NetworkCallback {

    /**
     * Copy-on-write, so a callback iterates over a fixed snapshot while listeners may be added or
     * removed meanwhile.
     */
    public final List<Consumer<Boolean>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onAvailable(Network network) {
        // Listeners run on the callback's thread.
        for (Consumer<Boolean> listener : listeners) {
            listener.accept(true);
        }
    }

    @Override
    public void onLost(Network network) {
        for (Consumer<Boolean> listener : listeners) {
            listener.accept(false);
        }
    }
}
