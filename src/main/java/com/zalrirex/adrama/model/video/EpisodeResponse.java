/*
 * Top-level episode-list reply holding a success flag, a message and the results array parsed into
 * Episode objects.
 */
package com.zalrirex.adrama.model.video;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class EpisodeResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("results")
    private List<Episode> episodes;

    /**
     * Returns null, not an empty list, when results is missing from the JSON.
     */
    public List<Episode> getEpisodes() {
        return episodes;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }
}
