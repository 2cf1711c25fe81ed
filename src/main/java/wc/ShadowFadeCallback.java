/*
 * Keeps a shadow view in step with a bottom sheet, removing it from the layout only while the
 * sheet is hidden and fading it as the sheet slides.
 */
package wc;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Darkens what lies under the bottom sheet while it is open.
 */
public final class ShadowFadeCallback extends BottomSheetBehavior.BottomSheetCallback {

    private final View shadow;

    public ShadowFadeCallback(View shadow) {
        this.shadow = shadow;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        shadow.setVisibility(newState == BottomSheetBehavior.STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // The slide offset runs from -1 at hidden to 0 at collapsed; adding 1 and clamping gives
        // alpha 0 when hidden, 1 from collapsed upward, and 0.6 at an offset of -0.4.
        shadow.setAlpha(Math.max(0f, Math.min(1f, slideOffset + 1f)));
    }
}
