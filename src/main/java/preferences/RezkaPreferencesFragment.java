package preferences;

import ob.ConfigService;

/**
 * The settings screen of the Rezka source.
 */
public class RezkaPreferencesFragment extends PreferencesFragment {

    public RezkaPreferencesFragment(int xml, ConfigService configService) {
        // Mode 3 matches no case in onPreferenceTreeClick, so clicks get the default handling.
        super(xml, configService, 3);
    }
}
