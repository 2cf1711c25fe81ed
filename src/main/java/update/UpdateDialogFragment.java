package update;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.zalrirex.adrama.R;

/**
 * Offers the server's update with its changelog; a forced update can't be dismissed.
 */
public class UpdateDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        boolean forced = args.getBoolean("forced_update");
        setCancelable(!forced);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom)
                .setTitle(R.string.dialog_title_update)
                .setMessage(HtmlCompat.fromHtml(args.getString("changelog", ""), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(R.string.dialog_update, null);
        if (!forced) {
            builder.setNegativeButton(R.string.dialog_close, null);
        }
        return builder.create();
    }
}
