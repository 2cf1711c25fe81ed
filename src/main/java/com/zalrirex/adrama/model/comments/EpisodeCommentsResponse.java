/*
 * JSON envelope for the per-episode comment summaries under "results", together with a success
 * flag and a message.
 */
package com.zalrirex.adrama.model.comments;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class EpisodeCommentsResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("results")
    private List<EpisodeComments> episodes;

    public List<EpisodeComments> getEpisodes() {
        return episodes;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }
}
