package common;

import com.zalrirex.adrama.App;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's own key/value helper: server settings and flags in the settings store, the account in
 * the profile store.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** Stores a string setting. */
    public static void putString(String key, String value) {
        // apply() writes to disk in the background; a read right after already sees the new value.
        App.settingsPrefs.edit().putString(key, value).apply();
    }

    /** Stores a boolean setting. */
    public static void putBoolean(String key, boolean value) {
        App.settingsPrefs.edit().putBoolean(key, value).apply();
    }

    /** A boolean setting, false when unset. */
    public static boolean getBoolean(String key) {
        return App.settingsPrefs.getBoolean(key, false);
    }

    /** A string setting, "" when unset. */
    public static String getString(String key) {
        // Unset and a stored "" read the same.
        return App.settingsPrefs.getString(key, "");
    }

    /** Whether ads are shown: the server's "ads" flag. */
    public static boolean showAds() {
        return getBoolean("ads");
    }

    /** The signed-in login, "" when signed out. */
    public static String getLogin() {
        return App.profilePrefs.getString("login", "");
    }

    /** The signed-in user's token, "" when signed out. */
    public static String getToken() {
        return App.profilePrefs.getString("token", "");
    }

    /** The client parameter sent with a password sign-in: this install's push token. */
    public static String getDeviceId() {
        // Reads App.preferences, a store apart from both the settings and the profile.
        return App.preferences.getString("deviceid", "");
    }

    /** The credential that stands for a social account: its provider, then SHA-256 of its id and provider in hex. */
    public static String socialCredential(String id, String provider) {
        try {
            // Provider "p" and id "42" give "p_" then 64 hex digits of SHA-256 over "42p".
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((id + provider).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(provider).append('_');
            for (byte b : hash) {
                // %02x keeps the leading zero, so byte 0x0a gives "0a" and every byte takes two
                // digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** Whether the server limits high qualities and downloads: its "restrict" flag. */
    public static boolean isRestricted() {
        return getBoolean("restrict");
    }

    /** Whether that limit applies to this user: it does while signed out. */
    public static boolean isSignedOut() {
        return getToken().isEmpty();
    }

    /** The download mode setting: "0" the app's downloader (default), "2" an external app, else the system's. */
    public static String getDownloadMode() {
        // Defaults to "0", unlike getString's "".
        return App.settingsPrefs.getString("download_mode", "0");
    }

    /** An int setting, 0 when unset. */
    public static int getInt(String key) {
        return App.settingsPrefs.getInt(key, 0);
    }

    /** Stores an int setting (value first). */
    public static void putInt(int value, String key) {
        // Value comes before key here, the reverse of putString.
        App.settingsPrefs.edit().putInt(key, value).apply();
    }

    /** The signed-in user's role as sign-in stored it (3 and above moderate), 0 when signed out. */
    public static int getRole() {
        return App.profilePrefs.getInt("role", 0);
    }
}
