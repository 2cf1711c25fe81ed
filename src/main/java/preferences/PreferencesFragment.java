package preferences;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.zalrirex.adrama.ui.activities.SettingsActivity;

import ob.ConfigService;

/**
 * One of the settings screens, from its preference file. Mode 0 is the main screen, whose
 * "sources" item opens the source list; mode 1 is that list, whose "proxy" and "source_..." items
 * open their own screens.
 */
public class PreferencesFragment extends PreferenceFragmentCompat {

    /**
     * xml is the preference resource. mode picks which clicks open another screen: 0 the main
     * screen, 1 the source list. Other modes open none.
     */
    private final int xml;
    private final ConfigService configService;
    private final int mode;

    public PreferencesFragment(int xml, ConfigService configService, int mode) {
        this.xml = xml;
        this.configService = configService;
        this.mode = mode;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(xml, rootKey);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        // The host must be a SettingsActivity, or the cast throws. Returning true stops the
        // default handling.
        if (mode == 0 && "sources".equals(key)) {
            ((SettingsActivity) requireActivity()).showScreen("sources", "Настройки источников");
            return true;
        }
        // The key may be null, so it is checked first. The clicked item's title becomes the new
        // screen's title.
        if (mode == 1 && key != null && (key.equals("proxy") || key.startsWith("source_"))) {
            ((SettingsActivity) requireActivity()).showScreen(key, preference.getTitle().toString());
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }
}
