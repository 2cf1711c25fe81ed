package com.zalrirex.adrama.model;

import na.b_2;

/**
 * Full release response: the release itself plus its extra info block, either null if absent.
 */
public class ReleaseFullResponse {

    @b_2("message")
    private String message;

    @b_2("success")
    private boolean success;

    @b_2("item")
    private Release item;

    @b_2("info")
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
