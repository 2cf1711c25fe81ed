/*
 * Uses mode 2, so clicks get none of PreferencesFragment's screen switching, only the default
 * handling.
 */
package preferences;

import ob.ConfigService;

/**
 * The proxy settings screen.
 */
public class ProxyPreferencesFragment extends PreferencesFragment {

    public ProxyPreferencesFragment(int xml, ConfigService configService) {
        super(xml, configService, 2);
    }
}
