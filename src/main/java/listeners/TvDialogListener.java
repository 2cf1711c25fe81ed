package listeners;

import android.content.DialogInterface;

import com.zalrirex.adrama.App;

/**
 * "Yes" to the TV question: the players then use the TV remote's controls.
 */
public final class TvDialogListener implements DialogInterface.OnClickListener {

    private final int index;

    public TvDialogListener(int index) {
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply() stores the flag in the background; any button this listener is attached to sets
        // it true.
        App.preferences.edit().putBoolean("player_apad", true).apply();
    }
}
