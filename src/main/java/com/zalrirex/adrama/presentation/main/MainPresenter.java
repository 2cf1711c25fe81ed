/*
 * Loads app-wide configuration when the main view first attaches. Five configService requests
 * start in parallel, and they report back through MainCallback objects numbered from 0 to 9.
 * handleResponse looks at the top-level key of a response and saves filter values, decoded
 * settings and encoded player parts. It may also show an announcement or update dialog.
 * saveEncodedSettings and saveSetting are static helpers that write through CommonUtils, and
 * onDestroy cancels any request still running.
 */
package com.zalrirex.adrama.presentation.main;

import android.util.Base64;

import common.CommonUtils;
import com.google.gson.Gson;
import com.zalrirex.adrama.App;

import gc.MainCallback;
import gc.MainView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Iterator;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import ob.ConfigService;

import org.json.JSONException;
import org.json.JSONObject;

import pb.AppComponent;

import rg.Decoder;

@InjectViewState
public class MainPresenter extends MvpPresenter<MainView> {

    public final ConfigService configService;
    public final CompositeDisposable disposables;

    public MainPresenter() {
        AppComponent app = App.instance.getComponent();
        configService = app.configServiceProvider.get();
        disposables = new CompositeDisposable();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Counts the comma-separated entries saved for each filter; "3,7,12" gives 3. A missing
        // key falls back to "0", and an empty string still splits into one element, so every count
        // is at least 1.
        int countSelectedGenres = App.filterPreferences.getString("genres", "0").split(",").length;
        int countSelectedTags = App.filterPreferences.getString("tags", "0").split(",").length;
        int countSelectedYear = App.filterPreferences.getString("years", "0").split(",").length;
        int countSelectedCountry = App.filterPreferences.getString("countries", "0").split(",").length;

        // Five separate configService requests start in parallel. All of them report through MainCallback,
        // so handleResponse has to tell the responses apart by their top-level keys.
        Observable<Object> filters = configService.getFilters(countSelectedGenres, countSelectedTags, countSelectedYear, countSelectedCountry);
        MainCallback filtersNext = new MainCallback(this, 0);
        MainCallback filtersError = new MainCallback(this, 1);
        disposables.add(filters.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(filtersNext, filtersError));

        MainCallback paramsNext = new MainCallback(this, 2);
        MainCallback paramsError = new MainCallback(this, 3);
        disposables.add(configService.getParams().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(paramsNext, paramsError));

        MainCallback playerNext = new MainCallback(this, 4);
        MainCallback playerError = new MainCallback(this, 5);
        // The "th" value sent here is the same key that handleResponse saves from a pv response,
        // so each request uses the value stored by an earlier one.
        disposables.add(configService.getPlayerValues(CommonUtils.getString("th")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(playerNext, playerError));

        MainCallback announcementNext = new MainCallback(this, 6);
        MainCallback announcementError = new MainCallback(this, 7);
        disposables.add(configService.getAnnouncement().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(announcementNext, announcementError));

        MainCallback updateNext = new MainCallback(this, 8);
        MainCallback updateError = new MainCallback(this, 9);
        disposables.add(configService.getUpdate().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateNext, updateError));
    }

    /**
     * Turns a response into org.json by serialising it with Gson. Only the first of the keys
     * filters, prt, pv, announcement and update that is present and not null is handled, in that
     * order.
     */
    public final void handleResponse(Object result) {
        try {
            JSONObject json = new JSONObject(new Gson().toJson(result));
            if (json.has("filters") && !json.isNull("filters")) {
                JSONObject filterValues = json.getJSONObject("filters");
                Iterator<String> keys = filterValues.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!filterValues.isNull(key)) {
                        String val = filterValues.getString(key);
                        // These are the same filterPreferences keys that onFirstViewAttach counts,
                        // so the values saved here change the counts sent on the next launch. Each
                        // entry is applied on its own, so entries saved before a failure stay
                        // saved.
                        App.filterPreferences.edit().putString(key, val).apply();
                    }
                }
            } else if (json.has("prt") && !json.isNull("prt")) {
                JSONObject prt = json.getJSONObject("prt");
                Iterator<String> keys = prt.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String val = Decoder.decode(prt.getString(key));
                    // Entries that Decoder cannot decode are skipped, and the rest of the object
                    // is still processed.
                    if (val == null) continue;
                    saveSetting(key, val);
                }
            } else if (json.has("pv") && !json.isNull("pv")) {
                JSONObject pv = json.getJSONObject("pv");
                Iterator<String> keys = pv.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.equals("th") || key.equals("upv")) {
                        String val = Decoder.decode(pv.getString(key));
                        if (val == null) continue;
                        saveSetting(key, val);
                    } else {
                        // Any pv key other than th and upv must hold an object; if it does not,
                        // getJSONObject throws and the remaining keys of this response are not
                        // processed.
                        JSONObject preview = pv.getJSONObject(key);
                        Iterator<String> previewKeys = preview.keys();
                        while (previewKeys.hasNext()) {
                            String previewKey = previewKeys.next();
                            if (previewKey.equals("jcs")) {
                                JSONObject jcs = preview.getJSONObject("jcs");
                                saveEncodedSettings(jcs);
                                continue;
                            }
                            String previewValue = Decoder.decode(preview.getString(previewKey));
                            if (previewValue == null) continue;
                            // The nested entries are saved under the outer key joined to the inner
                            // one, so outer "x1" with inner "url" is stored as "x1url".
                            saveSetting(key + previewKey, previewValue);
                        }
                    }
                }
            } else if (json.has("announcement") && !json.isNull("announcement")) {
                JSONObject announcement = json.getJSONObject("announcement");
                String token = announcement.getString("token");
                // The dialog appears only when the token differs from the one saved under
                // "announcementtoken". That key defaults to "", so any non-empty token is shown
                // until that key is written.
                if (!token.equals(App.preferences.getString("announcementtoken", ""))) {
                    getViewState().showHtmlDialog(announcement.getString("title"), announcement.getString("message"), token);
                }
            } else if (json.has("update") && !json.isNull("update")) {
                JSONObject update = json.getJSONObject("update");
                // All three fields are required; if any is missing, a JSONException goes to the
                // catch below and no dialog is shown.
                getViewState().showUpdateDialog(update.getString("changelog"), update.getString("url"), update.getBoolean("forced_update"));
            }
        } catch (JSONException e) {
            // A JSON error ends processing of this one response only. Settings already saved in
            // the loop stay saved, and the other requests are not affected.
            e.printStackTrace();
        }
    }

    /**
     * Puts decoded, reversed parts together in the order jcs.keys() yields them. With five
     * decodable parts r0 to r4, "bdjs" is built from r4+r0+r1, "bpjs" from r2 and "btd" from r3.
     * Each result is Base64-decoded and then stored.
     */
    public static void saveEncodedSettings(JSONObject jcs) {
        StringBuilder bdjs = new StringBuilder();
        String a, b, c, d;
        a = b = c = d = "";
        int count = 0;
        Iterator<String> keys = jcs.keys();
        // Every decoded part is stored reversed; parts after the fourth form the head of "bdjs",
        // the first two its tail, the third is "bpjs" and the fourth "btd".
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Decoder.decode is called twice for each entry, once for the null check and once
                // for the value.
                if (Decoder.decode(jcs.getString(key)) != null) {
                    String rev = new StringBuilder(Decoder.decode(jcs.getString(key))).reverse().toString();
                    switch (count) {
                        case 0:
                            a = rev;
                            break;
                        case 1:
                            b = rev;
                            break;
                        case 2:
                            c = rev;
                            break;
                        case 3:
                            d = rev;
                            break;
                        default:
                            bdjs.append(rev);
                            break;
                    }
                    // count increases only for entries that decode, so an entry that cannot be
                    // decoded does not take up one of the four fixed slots.
                    count++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The first two parts go last, after any parts beyond the fourth. If fewer than four parts
        // decode, the empty slots stay "" and are stored as empty strings.
        bdjs.append(a).append(b);
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which the
        // JSONException handler above does not catch.
        CommonUtils.putString("bdjs", new String(Base64.decode(bdjs.toString(), Base64.DEFAULT)));
        CommonUtils.putString("btd", new String(Base64.decode(d, Base64.DEFAULT)));
        CommonUtils.putString("bpjs", new String(Base64.decode(c, Base64.DEFAULT)));
    }

    public static void saveSetting(String key, String val) {
        // Only the exact lowercase "true" and "false" are stored as booleans; "True" or "1" are
        // stored as strings.
        if (val.equals("true") || val.equals("false")) {
            CommonUtils.putBoolean(key, Boolean.parseBoolean(val));
        } else {
            CommonUtils.putString(key, val);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels whichever of the five configuration requests are still running, so none of their
        // callbacks reach a destroyed presenter.
        disposables.dispose();
    }

}
