/*
 * Click handler that sets the given EditText's text to the empty string on every click.
 */
package search;

import android.view.View;
import android.widget.EditText;

/**
 * A search field's clear button: 1 empties the query.
 */
public final class ClearClickListener implements View.OnClickListener {

    private final EditText query;
    private final int index;

    public ClearClickListener(EditText query, int index) {
        this.query = query;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, so any click clears the same field.
        query.setText("");
    }
}
