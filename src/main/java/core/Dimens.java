/*
 * Converts dp to pixels with the system display density and rounds to the nearest pixel. For
 * example, 16 dp at density 2.75 gives 44.
 */
package core;

import android.content.res.Resources;

/**
 * Screen size conversions.
 */
public final class Dimens {

    private Dimens() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
