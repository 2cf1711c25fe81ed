/*
 * Holds one scheduled episode, read by Gson from the "number", "nameru", "nameen" and "release"
 * keys or built directly. All fields are final and have getters only.
 */
package com.zalrirex.adrama.model.schedule;

import com.google.gson.annotations.SerializedName;

public class ScheduleEpisode {
    @SerializedName(value = "number")
    private final int episodeNumber;

    @SerializedName(value = "nameru")
    private final String nameRu;

    @SerializedName(value = "nameen")
    private final String nameEn;

    /**
     * The release value stays the raw JSON string, and nothing here parses it.
     */
    @SerializedName(value = "release")
    private final String releaseDate;

    /**
     * Takes nameEn before nameRu, the reverse of the field order, so ScheduleEpisode(1, "a", "b",
     * "d") gives getNameEn() "a" and getNameRu() "b".
     */
    public ScheduleEpisode(int episodeNumber, String nameEn, String nameRu, String releaseDate) {
        this.episodeNumber = episodeNumber;
        this.nameRu = nameRu;
        this.nameEn = nameEn;
        this.releaseDate = releaseDate;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
