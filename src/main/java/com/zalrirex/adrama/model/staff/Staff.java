package com.zalrirex.adrama.model.staff;

import na.b_2;

/**
 * Holds the cast and crew halves. Either one is null until it is assigned.
 */
public class Staff {
    @b_2("cast")
    private Cast cast;
    @b_2("crew")
    private Crew crew;

    public Cast getCast() {
        return cast;
    }

    public Crew getCrew() {
        return crew;
    }
}
