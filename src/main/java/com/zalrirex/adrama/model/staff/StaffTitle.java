package com.zalrirex.adrama.model.staff;

import a4.p_2;

/**
 * Заголовок для списков съёмочной группы
 */
public class StaffTitle implements p_2 {
    /**
     * Display text for a heading, built locally rather than read from a response.
     */
    private final String title;

    public StaffTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
