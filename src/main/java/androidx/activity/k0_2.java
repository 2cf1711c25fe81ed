package androidx.activity;

import com.zalrirex.adrama.ui.activities.SettingsActivity;

/**
 * The settings screen's back press: 2 walks up its screens.
 */
public final class k0_2 extends OnBackPressedCallback {

    private final int index;
    private final SettingsActivity activity;

    public k0_2(int index, SettingsActivity activity, boolean enabled) {
        super(enabled);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.navigateBack();
    }
}
