package common;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Errors that only get logged: 4 a favourite toggle, 5 the custom lists.
 */
public final class StaticCallbacks implements Consumer<Throwable> {

    private final int index;

    public StaticCallbacks(int index) {
        this.index = index;
    }

    @Override
    public void accept(Throwable error) {
        // Any index other than 4 is logged under the custom lists label.
        Log.e("--", (index == 4 ? "favorite: " : "custom lists: ") + error.getMessage());
    }
}
