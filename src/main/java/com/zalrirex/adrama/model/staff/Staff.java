/*
 * Groups a staff reply's results into one Cast and one Crew, read from the cast and crew JSON
 * keys.
 */
package com.zalrirex.adrama.model.staff;

import com.google.gson.annotations.SerializedName;

public class Staff {
    @SerializedName("cast")
    private Cast cast;
    @SerializedName("crew")
    private Crew crew;

    public Cast getCast() {
        return cast;
    }

    public Crew getCrew() {
        return crew;
    }
}
