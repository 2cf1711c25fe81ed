package callbacks;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The answer to marking a notification read, which changes nothing more: 8 done, 9 failed (logged).
 */
public final class ViewedCallback implements Consumer<Object> {

    private final int index;

    public ViewedCallback(int index) {
        this.index = index;
    }

    @Override
    public void accept(Object result) {
        // Only index 9 is handed a Throwable, so the cast holds only there; index 8 does nothing.
        if (index == 9) {
            Log.e("--", "notification viewed: " + ((Throwable) result).getMessage());
        }
    }
}
