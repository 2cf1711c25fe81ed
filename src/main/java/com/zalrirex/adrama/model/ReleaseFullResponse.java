/*
 * Gson envelope for a full release request: a success flag, a message, the release under "item"
 * and extra details under "info" as a ReleaseInfoResult.
 */
package com.zalrirex.adrama.model;

import com.google.gson.annotations.SerializedName;

public class ReleaseFullResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;

    @SerializedName("item")
    private Release item;

    /**
     * This field and item are each null when their key is absent.
     */
    @SerializedName("info")
    private ReleaseInfoResult info;

    public Release getItem() {
        return item;
    }

    public ReleaseInfoResult getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }
}
