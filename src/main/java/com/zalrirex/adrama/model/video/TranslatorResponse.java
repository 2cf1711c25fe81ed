package com.zalrirex.adrama.model.video;

import java.util.List;

import na.b_2;

public class TranslatorResponse {
    @b_2("success")
    private boolean success;
    @b_2("message")
    private String message;
    /**
     * Only the list is exposed. success and message have no getters.
     */
    @b_2("results")
    private List<Translator> translators;

    public List<Translator> getTranslators() {
        return translators;
    }
}
