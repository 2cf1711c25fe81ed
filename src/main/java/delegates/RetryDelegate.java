package delegates;

import adapters.ListItem;

import adapters.AdapterItemDelegate;

import android.widget.TextView;

import com.zalrirex.adrama.R;

import java.util.function.Consumer;

/**
 * The row put after a list whose next page failed: its tap tries again.
 */
public class RetryDelegate extends AdapterItemDelegate {

    /** The retry row, with the failure's text. */
    public static final class Retry implements ListItem {
        /**
         * Shown in the row and handed back to onRetry on tap.
         */
        public final String message;

        public Retry(String message) {
            this.message = message;
        }
    }

    public RetryDelegate(Consumer<String> onRetry) {
        super(R.layout.item_retry, Retry.class, (view, item) -> {
            ((TextView) view.findViewById(R.id.title)).setText(((Retry) item).message);
            // Only the retry button takes the tap, not the whole row; onRetry gets the message,
            // not the row.
            view.findViewById(R.id.retry).setOnClickListener(v -> onRetry.accept(((Retry) item).message));
        });
    }
}
