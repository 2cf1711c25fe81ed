/*
 * Replaces a tapped spoiler placeholder with its text, adjusting the other spoilers' offsets and
 * rebuilding spans on the new string through the activity.
 */
package views;

import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalrirex.adrama.model.review.Spoiler;
import com.zalrirex.adrama.ui.activities.ReviewsActivity;

import java.util.List;

/**
 * A hidden spoiler's placeholder in a review's text: a tap puts the spoiler's text in its place,
 * moves the spoilers after it by the difference, and keeps the others tappable.
 */
public final class SpoilerSpan extends ClickableSpan {

    private final ReviewsActivity activity;
    private final TextView view;
    private final List<Spoiler> spoilers;
    private final Spoiler spoiler;

    public SpoilerSpan(ReviewsActivity activity, TextView view, List spoilers, Spoiler spoiler) {
        this.activity = activity;
        this.view = view;
        this.spoilers = spoilers;
        this.spoiler = spoiler;
    }

    @Override
    public void onClick(View widget) {
        CharSequence current = view.getText();
        // Offsets refer to the text as it is shown now, which is why later spoilers are shifted
        // after each opening.
        int start = spoiler.getStartTitle();
        int end = start + spoiler.getLengthTitle();
        // Example: "ab[##]cd" with start 2, length 4 and text "xyz" becomes "abxyzcd".
        String opened = current.subSequence(0, start) + spoiler.getText() + current.subSequence(end, current.length());
        // In the example, shift is 3 - 4 = -1.
        int shift = spoiler.getText().length() - spoiler.getLengthTitle();
        // The opened spoiler is removed first so the rebuilt spans leave it plain.
        spoilers.remove(spoiler);
        for (Spoiler other : spoilers) {
            // Only spoilers after this one move; those before it keep their offsets.
            if (other.getStartTitle() > start) {
                other.setStartTitle(other.getStartTitle() + shift);
            }
        }
        SpannableString text = new SpannableString(opened);
        activity.applySpoilerSpans(view, spoilers, text);
        view.setText(text);
    }
}
