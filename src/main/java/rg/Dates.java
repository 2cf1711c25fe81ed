package rg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text helpers.
 */
public final class Dates {

    private Dates() {
    }

    /** The date written in another pattern (Russian month names); the text as it was if it doesn't parse. */
    public static String reformat(String date, String fromPattern, String toPattern) {
        // A new pair of formats is built on each call, since SimpleDateFormat is not thread-safe.
        // Both use Russian month names.
        Locale russian = new Locale("ru");
        try {
            return new SimpleDateFormat(toPattern, russian).format(new SimpleDateFormat(fromPattern, russian).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
