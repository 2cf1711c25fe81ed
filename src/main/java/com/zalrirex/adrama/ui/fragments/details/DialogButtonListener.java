package com.zalrirex.adrama.ui.fragments.details;

import android.content.DialogInterface;
import android.content.Intent;
import com.zalrirex.adrama.ui.activities.MainActivity;
import com.zalrirex.adrama.ui.activities.auth.SignInActivity;

/**
 * The details screen's dialog buttons: 0 "Регистрация" opens the sign-in through MainActivity's
 * launcher, whose callback shows the account, 1 the adult warning's "Нет" leaves the release.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    private final DetailsFragment fragment;
    private final int index;

    public DialogButtonListener(DetailsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The host activity must be MainActivity, or the cast fails.
        if (index == 0) {
            ((MainActivity) fragment.requireActivity()).accountLauncher.launch(new Intent(fragment.requireContext(), SignInActivity.class));
        } else {
            // Any index other than 0 leaves the release.
            fragment.presenter.exit();
        }
    }
}
