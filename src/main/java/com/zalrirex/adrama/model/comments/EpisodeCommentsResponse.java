package com.zalrirex.adrama.model.comments;

import androidx.annotation.Keep;

import java.util.List;

import na.b_2;

@Keep
public class EpisodeCommentsResponse {
    @b_2("success")
    private boolean success;

    @b_2("message")
    private String message;

    @b_2("results")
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
