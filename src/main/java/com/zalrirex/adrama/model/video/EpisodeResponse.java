package com.zalrirex.adrama.model.video;

import androidx.annotation.Keep;

import java.util.List;

import na.b_2;

@Keep
public class EpisodeResponse {
    @b_2("success")
    private boolean success;
    @b_2("message")
    private String message;
    /**
     * The episodes come from the "results" key. Check getSuccess first, since the list may be
     * null.
     */
    @b_2("results")
    private List<Episode> episodes;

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
