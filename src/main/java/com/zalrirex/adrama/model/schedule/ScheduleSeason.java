package com.zalrirex.adrama.model.schedule;

import java.util.List;

import na.b_2;

/**
 * One season of a schedule, read from the "number" and "episodes" keys.
 */
public class ScheduleSeason {
    @b_2(value = "number")
    private final int seasonNumber;

    @b_2(value = "episodes")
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
