package com.zalrirex.adrama.model;

import na.b_2;

/**
 * Envelope for a release-info request; results is only meaningful together with success and
 * message.
 */
public class ReleaseInfoResponse {
    @b_2("success")
    private boolean success;

    @b_2("message")
    private String message;

    @b_2("results")
    private ReleaseInfoResult results;

    public ReleaseInfoResult getInfoResult() {
        return results;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }
}
