/*
 * Wraps a list row, finding views in it by id for its text, visibility and click setters.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row with shortcuts to its views by id.
 */
public class ViewHolderImpl extends RecyclerView.ViewHolder {

    public ViewHolderImpl(View itemView) {
        super(itemView);
    }

    /**
     * findViewById returns null when the row has no view with this id.
     */
    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        // This delegates to setViewClickListener, so both names set the same listener on the same
        // view.
        setViewClickListener(id, listener);
    }

    public void text(int id, String text) {
        ((TextView) findView(id)).setText(text);
    }

    public void visibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
    }
}
