package nb;

import java.util.ArrayList;

/**
 * The releases that the release search for a list added (ReleaseListSearchActivity sets them);
 * the screen that opened the search takes them when it returns.
 */
public class ReleaseList {
    /**
     * Raw type: entries are unchecked, so whoever reads them casts each one.
     */
    public ArrayList releases = new ArrayList<>();
}
