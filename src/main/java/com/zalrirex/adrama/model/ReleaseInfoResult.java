package com.zalrirex.adrama.model;

import com.zalrirex.adrama.model.schedule.ScheduleSeason;
import com.zalrirex.adrama.model.staff.Staff;

import java.util.List;

import na.b_2;

/**
 * Groups the release details with its related lists. Any list or staff absent from the JSON stays
 * null rather than empty.
 */
public class ReleaseInfoResult {
    @b_2("info")
    private ReleaseInfo info;

    @b_2("connections")
    private List<Release> connections;

    @b_2("similar")
    private List<Release> similar;

    @b_2("schedule")
    private List<ScheduleSeason> schedule;

    @b_2("staff")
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
