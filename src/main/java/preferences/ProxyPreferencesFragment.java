package preferences;

import ob.LocalCache;

/**
 * The proxy settings screen.
 */
public class ProxyPreferencesFragment extends PreferencesFragment {

    public ProxyPreferencesFragment(int xml, LocalCache cache) {
        super(xml, cache, 2);
    }
}
