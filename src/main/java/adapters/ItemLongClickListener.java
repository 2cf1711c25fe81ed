package adapters;

import android.view.View;

/**
 * A row's long press, handed to a click listener; the press counts as handled.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {

    private final View.OnClickListener listener;

    public ItemLongClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View view) {
        listener.onClick(view);
        // Returning true consumes the long press, so the view's click does not also fire.
        return true;
    }
}
