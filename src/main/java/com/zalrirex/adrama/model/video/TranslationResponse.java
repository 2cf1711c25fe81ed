package com.zalrirex.adrama.model.video;

import androidx.annotation.Keep;

import java.util.List;

import na.b_2;

@Keep
public class TranslationResponse {
    @b_2("success")
    private boolean success;
    @b_2("message")
    private String message;
    /**
     * Exposed through getTranslations. Check getSuccess before use, since the list may be null.
     */
    @b_2("results")
    private List<Translation> translation;

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public List<Translation> getTranslations() {
        return translation;
    }
}
