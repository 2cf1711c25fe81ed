/*
 * Click listener picked by index: indices 17 to 20 run the target's back action, and every other
 * index ignores the click.
 */
package r6;

import android.app.Activity;
import android.view.View;

/**
 * Screens' click actions: 17, 18 (the episode discussions), 19 and 20 go back.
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
        // For these indices the target must be an Activity, or the cast throws ClassCastException.
        if (index == 17 || index == 18 || index == 19 || index == 20) {
            ((Activity) target).onBackPressed();
        }
    }
}
