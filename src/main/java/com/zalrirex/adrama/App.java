package com.zalrirex.adrama;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import pb.AppComponent;

/**
 * The application: holds the DI component and the app's preference stores.
 */
public class App extends Application {

    public static App instance;
    public static App injector;
    public static App component;

    /** The settings store, the same one the preference screens write. */
    public static SharedPreferences preferences;
    public static SharedPreferences settingsPrefs;
    /** The signed-in account: login, token, avatar, role; cleared on logout. */
    public static SharedPreferences profilePrefs;
    public static SharedPreferences filterPreferences;

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = injector = component = this;
        preferences = settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        profilePrefs = getSharedPreferences("profile", MODE_PRIVATE);
        filterPreferences = getSharedPreferences("filters", MODE_PRIVATE);
        appComponent = new AppComponent(this);
    }

    public AppComponent getComponent() {
        return appComponent;
    }
}
