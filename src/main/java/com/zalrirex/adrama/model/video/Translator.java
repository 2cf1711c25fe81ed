package com.zalrirex.adrama.model.video;

import a4.p_2;

import na.b_2;

/**
 * Dto класс озвучки
 */
public class Translator implements p_2 {
    /**
     * Exposed as getID, unlike the getId used by the other models.
     */
    @b_2("id")
    private int id;
    @b_2("title")
    private String title;

    public int getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
