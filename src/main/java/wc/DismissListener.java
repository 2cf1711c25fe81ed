package wc;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.zalrirex.adrama.App;

/**
 * Closing a dialog keeps its box's choice: 1 the episode-ended dialog's "auto_switch".
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    private final CheckBox checkBox;
    private final int index;

    public DismissListener(CheckBox checkBox, int index) {
        this.checkBox = checkBox;
        this.index = index;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (index == 1) App.settings.edit().putBoolean("auto_switch", checkBox.isChecked()).apply();
    }
}
