/*
 * Groups what a release detail request returns under "results": the ReleaseInfo block, two lists
 * of related releases (connections and similar), the schedule seasons and the staff. Each getter
 * returns its parsed field as is, so any part missing from the JSON comes back null.
 */
package com.zalrirex.adrama.model;

import com.zalrirex.adrama.model.schedule.ScheduleSeason;
import com.zalrirex.adrama.model.staff.Staff;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ReleaseInfoResult {
    @SerializedName("info")
    private ReleaseInfo info;

    @SerializedName("connections")
    private List<Release> connections;

    @SerializedName("similar")
    private List<Release> similar;

    @SerializedName("schedule")
    private List<ScheduleSeason> schedule;

    @SerializedName("staff")
    private Staff staff;

    public List<Release> getConnections() {
        return connections;
    }

    public ReleaseInfo getInfo() {
        return info;
    }

    public List<ScheduleSeason> getSchedule() {
        return schedule;
    }

    public List<Release> getSimilar() {
        return similar;
    }

    public Staff getStaff() {
        return staff;
    }
}
