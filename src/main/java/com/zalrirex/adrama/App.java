package com.zalrirex.adrama;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import database.DownloadDatabase;

import pb.AppComponent;

/**
 * The application: holds the DI component and the app's preference stores.
 */
public class App extends Application {

    /**
     * Set in onCreate, so it is null before the Application is created.
     */
    public static App instance;

    /** The settings store, the same one the preference screens write. */
    public static SharedPreferences preferences;
    public static SharedPreferences settings;
    public static SharedPreferences settingsPrefs;
    public static SharedPreferences appPrefs;
    /** The signed-in account: login, token, avatar, role; cleared on logout. */
    public static SharedPreferences profilePrefs;
    public static SharedPreferences prefs;
    public static SharedPreferences filterPreferences;

    private static AppComponent appComponent;
    private DownloadDatabase downloadDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Four names share the one default store, so a write through any of them is seen through
        // all.
        preferences = settings = settingsPrefs = appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // profilePrefs and prefs share the "profile" file.
        profilePrefs = prefs = getSharedPreferences("profile", MODE_PRIVATE);
        filterPreferences = getSharedPreferences("filters", MODE_PRIVATE);
        // The stores are set first, so code run while the component is built can already read
        // them.
        appComponent = new AppComponent(this);
    }

    public AppComponent getComponent() {
        return appComponent;
    }

    /** The local database: viewed episodes, downloads, local play positions. */
    public synchronized DownloadDatabase getDownloadsDb() {
        // Created on the first call; synchronized so that concurrent first calls still make a
        // single database.
        if (downloadDatabase == null) {
            downloadDatabase = new DownloadDatabase(this);
        }
        return downloadDatabase;
    }
}
