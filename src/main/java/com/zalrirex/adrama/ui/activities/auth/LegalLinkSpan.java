package com.zalrirex.adrama.ui.activities.auth;

import android.text.style.ClickableSpan;
import android.view.View;

import com.zalrirex.adrama.R;

/**
 * A linked phrase of the sign-up agreement: the community rules, or the privacy policy.
 */
public final class LegalLinkSpan extends ClickableSpan {

    private final SignUpActivity activity;
    private final String phrase;

    public LegalLinkSpan(SignUpActivity activity, String phrase) {
        this.activity = activity;
        this.phrase = phrase;
    }

    @Override
    public void onClick(View widget) {
        // Only the exact phrase "правилами сообщества" opens the rules; any other phrase opens the
        // privacy policy.
        activity.showRulesDialog(activity.getString(phrase.equals("правилами сообщества") ? R.string.rules : R.string.privacy));
    }
}
