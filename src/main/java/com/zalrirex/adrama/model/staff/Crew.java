/*
 * Holds the crew part of a staff reply as Gson fills it: a total and four Person lists under
 * director, producer, composer and screenwriter.
 */
package com.zalrirex.adrama.model.staff;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Crew {
    @SerializedName("total")
    private int total;
    @SerializedName("director")
    private List<Person> director;
    @SerializedName("producer")
    private List<Person> producer;
    @SerializedName("composer")
    private List<Person> composer;
    @SerializedName("screenwriter")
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
     * Returns total as sent in the JSON, not counted from the list sizes; it stays 0 when the key
     * is absent.
     */
    public int getTotal() {
        return total;
    }
}
