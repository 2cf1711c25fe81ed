/*
 * Groups a season number with its list of ScheduleEpisode entries, read by Gson from the "number"
 * and "episodes" keys or passed to the constructor.
 */
package com.zalrirex.adrama.model.schedule;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ScheduleSeason {
    @SerializedName(value = "number")
    private final int seasonNumber;

    @SerializedName(value = "episodes")
    private final List<ScheduleEpisode> episodes;

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getEpisodes. When Gson parses JSON with no "episodes" key, the field stays null.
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
