package com.zalrirex.adrama.ui.fragments.details;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * The details screen's dialog buttons: 0 "Регистрация" opens the sign-in, 1 the adult warning's
 * "Нет" leaves the release.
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
        if (index == 0) {
            fragment.startActivity(new Intent().setClassName(fragment.requireContext(),
                    "com.zalrirex.adrama.ui.activities.auth.SignInActivity"));
        } else {
            fragment.presenter.reset();
        }
    }
}
