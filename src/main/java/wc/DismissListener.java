package wc;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.zalrirex.adrama.App;

/**
 * The episode-ended dialog's dismissal, the same for both players (0 the internal player, 1 the
 * watch-together player): the "auto_switch" setting takes the dialog's check box.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    private final CheckBox autoSwitch;

    /**
     * The index is not kept, so both players save the setting the same way.
     */
    public DismissListener(CheckBox autoSwitch, int index) {
        this.autoSwitch = autoSwitch;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Saved on every dismissal, whichever button closed it; apply() writes in the background.
        App.preferences.edit().putBoolean("auto_switch", autoSwitch.isChecked()).apply();
    }
}
