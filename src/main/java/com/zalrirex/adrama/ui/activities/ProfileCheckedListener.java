/*
 * Passes each profile switch change to the presenter as a named state flag with its new checked
 * value.
 */
package com.zalrirex.adrama.ui.activities;

import android.widget.CompoundButton;

/**
 * The profile's content filters: 0 hide blocked users, 1 hide 18+ content.
 */
public final class ProfileCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final ProfileActivity activity;
    private final int index;

    public ProfileCheckedListener(ProfileActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Index 0 sends "hidebl", and any other index sends "hideadult".
        activity.presenter.changeProfileState(index == 0 ? "hidebl" : "hideadult", checked);
    }
}
