package holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row with setters for the views it holds, by id.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view is looked up in the row on every call and is not cached.
     */
    public View findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * The id must name a TextView in this row, or the cast throws.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) findView(id)).setTextColor(color);
    }

    public void setVisibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
    }

    /** A tap on a control of the row (a name, an avatar, a button). */
    public void setClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }

    /** A tap on a part of the row's layout, made clickable by it. */
    public void setViewClickListener(int id, View.OnClickListener listener) {
        // This does the same as setClickListener. A later call on the same id replaces the
        // listener.
        findView(id).setOnClickListener(listener);
    }
}
