/*
 * Describes one spoiler of a review as two ints and a text, built only through the constructor.
 * The start value can be changed later, while the length and the text stay fixed.
 */
package com.zalrirex.adrama.model.review;

import adapters.ListItem;

public class Spoiler implements ListItem {
    private int start_title;
    private final int length_title;
    private final String text;

    public Spoiler(int start_title, int length_title, String text) {
        this.start_title = start_title;
        this.length_title = length_title;
        this.text = text;
    }

    public int getStartTitle() {
        return start_title;
    }

    /**
     * Only the start can move; length_title is final, so a shifted spoiler keeps the same length.
     */
    public void setStartTitle(int start_title) {
        this.start_title = start_title;
    }

    public int getLengthTitle() {
        return length_title;
    }

    public String getText() {
        return text;
    }
}
