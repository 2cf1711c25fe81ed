/*
 * Top-level reply holding a success flag, a message, an announce string and the results array
 * parsed as Season objects. Each Season carries its own Episode list, so episodes are reached
 * through getSeasons.
 */
package com.zalrirex.adrama.model.video;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("announce")
    private String announce;
    @SerializedName("results")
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
