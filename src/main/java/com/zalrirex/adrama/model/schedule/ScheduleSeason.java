package com.zalrirex.adrama.model.schedule;

import java.util.List;

import na.JsonField;

/**
 * One season of a schedule, read from the "number" and "episodes" keys.
 */
public class ScheduleSeason {
    @JsonField(value = "number")
    private final int seasonNumber;

    @JsonField(value = "episodes")
    private final List<ScheduleEpisode> episodes;

    /**
     * The episodes list reference is stored as given.
     */
    public ScheduleSeason(int seasonNumber, List<ScheduleEpisode> episodes) {
        this.seasonNumber = seasonNumber;
        this.episodes = episodes;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public List<ScheduleEpisode> getEpisodes() {
        return episodes;
    }
}
