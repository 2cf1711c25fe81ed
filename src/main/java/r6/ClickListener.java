package r6;

import android.app.Activity;
import android.view.View;

/**
 * Screens' click actions: 17 goes back.
 */
public final class ClickListener implements View.OnClickListener {

    private final int index;
    private final Object target;

    public ClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (index == 17) {
            ((Activity) target).onBackPressed();
        }
    }
}
