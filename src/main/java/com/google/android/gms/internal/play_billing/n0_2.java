package com.google.android.gms.internal.play_billing;

import com.zalrirex.adrama.App;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's own key/value helper: server settings and flags in the settings store, the account in
 * the profile store.
 */
public final class n0_2 {

    private n0_2() {
    }

    /** Stores a string setting. */
    public static void J0(String key, String value) {
        App.settingsPrefs.edit().putString(key, value).apply();
    }

    /** Stores a boolean setting. */
    public static void G0(String key, boolean value) {
        App.settingsPrefs.edit().putBoolean(key, value).apply();
    }

    /** A boolean setting, false when unset. */
    public static boolean W(String key) {
        return App.settingsPrefs.getBoolean(key, false);
    }

    /** A string setting, "" when unset. */
    public static String h0(String key) {
        return App.settingsPrefs.getString(key, "");
    }

    /** Whether ads are shown: the server's "ads" flag. */
    public static boolean S() {
        return W("ads");
    }

    /** The signed-in login, "" when signed out. */
    public static String k0() {
        return App.profilePrefs.getString("login", "");
    }

    /** The signed-in user's token, "" when signed out. */
    public static String i0() {
        return App.profilePrefs.getString("token", "");
    }

    /** The client parameter sent with a password sign-in: this install's push token. */
    public static String Z() {
        return App.preferences.getString("deviceid", "");
    }

    /** The credential that stands for a social account: its provider, then SHA-256 of its id and provider in hex. */
    public static String b0(String id, String provider) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((id + provider).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(provider).append('_');
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the server limits high qualities and downloads: its "restrict" flag. */
    public static boolean T() {
        return W("restrict");
    }

    /** Whether that limit applies to this user: it does while signed out. */
    public static boolean Y() {
        return i0().isEmpty();
    }

    /** The download mode setting: "0" the app's downloader (default), "2" an external app, else the system's. */
    public static String a0() {
        return App.settingsPrefs.getString("download_mode", "0");
    }

    /** An int setting, 0 when unset. */
    public static int d0(String key) {
        return App.settingsPrefs.getInt(key, 0);
    }

    /** Stores an int setting (value first). */
    public static void I0(int value, String key) {
        App.settingsPrefs.edit().putInt(key, value).apply();
    }

    /** The signed-in user's role as sign-in stored it (3 and above moderate), 0 when signed out. */
    public static int g0() {
        return App.profilePrefs.getInt("role", 0);
    }
}
