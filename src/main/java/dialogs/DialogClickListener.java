package dialogs;

import android.content.DialogInterface;

/**
 * Dialog buttons that only close their dialog: 1 the adult warning's "Да".
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    private final int index;

    public DialogClickListener(int index) {
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // index is ignored; every button just closes its dialog.
        dialog.dismiss();
    }
}
