package episodeui;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Answers the episode picker only logs: 4 a viewed mark was stored, 5 it failed, 6 a play report
 * failed.
 */
public final class IndexedConsumer implements Consumer<Object> {

    private final int index;

    public IndexedConsumer(int index) {
        this.index = index;
    }

    @Override
    public void accept(Object result) {
        // Index 4 logs nothing. Only 5 and 6 pass a Throwable, so only they may reach the cast.
        if (index != 4) {
            Log.e("--", (index == 5 ? "viewed: " : "play report: ") + ((Throwable) result).getMessage());
        }
    }
}
