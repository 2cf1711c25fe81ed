package com.zalrirex.adrama.model.video;

import a4.p_2;

import java.util.List;

import na.b_2;

/**
 * Dto класс сезона
 */
public class Season implements p_2 {
    /**
     * A season groups its episodes. The list is null until it is assigned, so check before
     * iterating.
     */
    @b_2("id")
    private int id;
    @b_2("title")
    private String title;
    @b_2("number")
    private int number;
    @b_2("episodes")
    private List<Episode> episodes;

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }
}
