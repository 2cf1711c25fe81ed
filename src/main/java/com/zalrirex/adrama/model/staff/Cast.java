package com.zalrirex.adrama.model.staff;

import java.util.List;

import na.b_2;

/**
 * Groups the cast into role lists. Any list is null until it is assigned, so callers should check
 * before iterating.
 */
public class Cast {
    @b_2("total")
    private int total;
    @b_2("show_titles")
    private boolean show_titles;
    @b_2("host")
    private List<Person> host;
    @b_2("main")
    private List<Person> main;
    @b_2("member")
    private List<Person> member;
    @b_2("guest")
    private List<Person> guest;
    @b_2("support")
    private List<Person> support;

    public List<Person> getGuest() {
        return guest;
    }

    public List<Person> getHost() {
        return host;
    }

    public List<Person> getMain() {
        return main;
    }

    public List<Person> getMember() {
        return member;
    }

    public List<Person> getSupport() {
        return support;
    }

    /**
     * Returned as stored. Nothing here ties it to the combined size of the lists.
     */
    public int getTotal() {
        return total;
    }

    public boolean isShowTitles() {
        return show_titles;
    }
}
