/*
 * JSON envelope for a release detail request: a success flag, a message, and the "results" object
 * that getInfoResult returns as a ReleaseInfoResult.
 */
package com.zalrirex.adrama.model;

import com.google.gson.annotations.SerializedName;

public class ReleaseInfoResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("results")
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
