package common;

import rg.Dates;

/**
 * Texts as lists show them.
 */
public final class Texts {

    private Texts() {
    }

    /** A server date ("yyyy-MM-dd HH:mm:ss") with Russian month names, with its time unless dateOnly. */
    public static String formatDate(String date, boolean dateOnly) {
        // A null date gives "" instead of reaching the reformatter.
        if (date == null) {
            return "";
        }
        return Dates.reformat(date, "yyyy-MM-dd HH:mm:ss", dateOnly ? "d MMMM yyyy" : "d MMMM yyyy, HH:mm");
    }
}
