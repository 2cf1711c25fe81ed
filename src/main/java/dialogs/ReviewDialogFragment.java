package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.ReviewsActivity;

/**
 * The review form: a rating of 1 to 10, the text ([s]...[/s] hides a spoiler), whether it tells
 * the plot (review_type 1) and whether it is closed to comments (comments 0, sent as anon). With a
 * text given it edits the user's review, otherwise it writes a new one.
 */
public class ReviewDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String text = args.getString("text", "");
        // An empty or missing text means a new review.
        boolean editing = !text.isEmpty();
        View form = requireActivity().getLayoutInflater().inflate(R.layout.dialog_review, null);
        RatingBar rating = form.findViewById(R.id.ratingBar);
        EditText textField = form.findViewById(R.id.text);
        CheckBox spoiler = form.findViewById(R.id.spoiler);
        CheckBox closed = form.findViewById(R.id.closed);
        // A missing or negative vote shows no stars.
        rating.setRating(Math.max(args.getInt("rating_vote", 0), 0));
        textField.setText(text);
        spoiler.setChecked(args.getInt("review_type", 0) == 1);
        // comments defaults to 1, so the box starts unchecked; checked stands for 0.
        closed.setChecked(args.getInt("comments", 1) == 0);
        return new AlertDialog.Builder(requireActivity(), R.style.AlertDialogCustom)
                .setTitle(editing ? "Мой отзыв" : "Новый отзыв")
                .setView(form)
                .setPositiveButton(editing ? "Сохранить" : "Отправить", (dialog, which) -> {
                    // The host must be ReviewsActivity or the cast throws.
                    ReviewsActivity activity = (ReviewsActivity) requireActivity();
                    // The cast drops any fraction: 7.5 stars send 7.
                    int vote = (int) rating.getRating();
                    if (editing) {
                        activity.editReview(spoiler.isChecked() ? 1 : 0, vote, textField.getText().toString(), closed.isChecked());
                    } else {
                        activity.submitReview(spoiler.isChecked() ? 1 : 0, vote, textField.getText().toString(), closed.isChecked());
                    }
                })
                .setNegativeButton("Отмена", null)
                .create();
    }
}
