/*
 * Shows the picked release's name and poster with a private checkbox. On confirm it asks its
 * parent RoomFragment to create a room for that release id.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.fragments.tabs.RoomFragment;

/**
 * A new room for the picked release ("release_id", "release_name", "release_poster"): open, or
 * private ("is_private_room" the first choice) with a password the server gives it.
 */
public class AddRoomDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws if the dialog was shown without arguments, so the caller must always set them.
        Bundle arguments = requireArguments();
        // Inflated without a parent because the alert dialog takes the view through setView.
        View view = getLayoutInflater().inflate(R.layout.dialog_add_room, null);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString("release_name"));
        Picasso.get().load(arguments.getString("release_poster")).into((ImageView) view.findViewById(R.id.poster));
        CheckBox isPrivate = view.findViewById(R.id.is_private);
        // A missing "is_private_room" key reads as false, so the box then starts unchecked.
        isPrivate.setChecked(arguments.getBoolean("is_private_room"));
        // requireParentFragment and the cast fail unless the dialog was shown as a child of a
        // RoomFragment. The checkbox is read on tap, so the user's last choice is sent, and a
        // missing "release_id" reads as 0.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.room_add)
                .setView(view)
                .setPositiveButton(R.string.room_create, (dialog, which) ->
                        ((RoomFragment) requireParentFragment()).requestRoom(arguments.getInt("release_id"), isPrivate.isChecked()))
                .setNegativeButton(R.string.room_cancel, null)
                .create();
    }
}
