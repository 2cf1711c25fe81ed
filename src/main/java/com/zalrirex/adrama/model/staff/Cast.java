/*
 * Holds the cast part of a staff reply as Gson fills it from JSON: a total, a show_titles flag and
 * five Person lists under the keys host, main, member, guest and support. Each getter hands back
 * the stored value as it is.
 */
package com.zalrirex.adrama.model.staff;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Cast {
    @SerializedName("total")
    private int total;
    @SerializedName("show_titles")
    private boolean show_titles;
    /**
     * Gson leaves a list null when its key is missing from the JSON, so callers of these getters
     * must handle null as well as empty.
     */
    @SerializedName("host")
    private List<Person> host;
    @SerializedName("main")
    private List<Person> main;
    @SerializedName("member")
    private List<Person> member;
    @SerializedName("guest")
    private List<Person> guest;
    @SerializedName("support")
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

    public int getTotal() {
        return total;
    }

    public boolean isShowTitles() {
        return show_titles;
    }
}
