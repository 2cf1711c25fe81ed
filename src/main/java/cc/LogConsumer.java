package cc;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Answers of the internal player's reports that are only logged: 12 the watch time was stored,
 * 13 storing it failed, 14 the watch report failed.
 */
public final class LogConsumer implements Consumer<Object> {

    private final int index;

    public LogConsumer(int index) {
        this.index = index;
    }

    @Override
    public void accept(Object result) {
        // Index 12 only confirms the store and logs nothing. Only 13 and 14 receive a Throwable,
        // so the cast holds only there.
        if (index != 12) {
            Log.e("--", (index == 13 ? "watch time: " : "watch report: ") + ((Throwable) result).getMessage());
        }
    }
}
