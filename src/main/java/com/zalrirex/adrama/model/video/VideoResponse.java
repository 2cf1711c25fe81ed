package com.zalrirex.adrama.model.video;

import java.util.List;

import na.b_2;

public class VideoResponse {
    @b_2("success")
    private boolean success;
    @b_2("message")
    private String message;
    /**
     * Exposed next to the seasons from "results". Either may be null.
     */
    @b_2("announce")
    private String announce;
    @b_2("results")
    private List<Season> seasons;

    public String getAnnounce() {
        return announce;
    }

    public String getMessage() {
        return message;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public boolean getSuccess() {
        return success;
    }
}
