package com.zalrirex.adrama.model;

import json.FieldName;

/**
 * Full release response: the release itself plus its extra info block, either null if absent.
 */
public class ReleaseFullResponse {

    @FieldName("message")
    private String message;

    @FieldName("success")
    private boolean success;

    @FieldName("item")
    private Release item;

    @FieldName("info")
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
