package preferences;

import ob.LocalCache;

/**
 * The settings screen of the Rezka source.
 */
public class RezkaPreferencesFragment extends PreferencesFragment {

    public RezkaPreferencesFragment(int xml, LocalCache cache) {
        super(xml, cache, 3);
    }
}
