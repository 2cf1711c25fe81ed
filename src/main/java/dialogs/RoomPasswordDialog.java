/*
 * Opens a room. A room that is not private calls the callback at once with -1. A private one first
 * asks for a numeric password and passes the entered number.
 */
package dialogs;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.together.Room;

import java.util.function.IntConsumer;

/**
 * A room row's tap (the rooms tab's and Home's): an open room opens at once, a private one asks
 * for its password first; an empty field sends nothing.
 */
public final class RoomPasswordDialog {

    private RoomPasswordDialog() {
    }

    public static void open(Context context, Room room, IntConsumer openPlayer) {
        // Only exactly 1 counts as private; any other value opens straight away.
        if (room.isPrivate() != 1) {
            openPlayer.accept(-1);
            return;
        }
        EditText password = new EditText(context);
        password.setId(R.id.password);
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Nine digits at most, so the largest entry, 999999999, still fits in an int when parsed
        // below.
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        password.setHint(R.string.room_password);
        new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setTitle(room.getName())
                .setView(password)
                .setPositiveButton(R.string.room_enter, (dialog, which) -> {
                    // An empty field closes the dialog without calling the callback.
                    if (password.getText().length() > 0) {
                        openPlayer.accept(Integer.parseInt(password.getText().toString()));
                    }
                })
                .setNegativeButton(R.string.room_cancel, null)
                .show();
    }
}
