package com.zalrirex.adrama.model.staff;

import java.util.List;

import na.b_2;

/**
 * Groups the crew into job lists. Each list stays null until it is assigned.
 */
public class Crew {
    @b_2("total")
    private int total;
    @b_2("director")
    private List<Person> director;
    @b_2("producer")
    private List<Person> producer;
    @b_2("composer")
    private List<Person> composer;
    @b_2("screenwriter")
    private List<Person> screenwriter;

    public List<Person> getComposer() {
        return composer;
    }

    public List<Person> getDirector() {
        return director;
    }

    public List<Person> getProducer() {
        return producer;
    }

    public List<Person> getScreenwriter() {
        return screenwriter;
    }

    /**
     * Returned as stored, without being checked against the list sizes.
     */
    public int getTotal() {
        return total;
    }
}
