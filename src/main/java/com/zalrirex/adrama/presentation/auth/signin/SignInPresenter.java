package com.zalrirex.adrama.presentation.auth.signin;

import com.google.android.gms.internal.play_billing.CommonUtils;
import com.google.gson.Gson;
import com.zalrirex.adrama.App;

import data.UserApi;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import observers.ResultObserver;

import operators.ActionObserver;
import operators.ActionSingle;
import operators.ScheduledSingle;

import org.json.JSONException;
import org.json.JSONObject;

import reactive.Subscribable;
import reactive.TaskScheduler;

import signinview.SignInCallback;
import signinview.SignInView;

import subscriptions.DisposableBag;

import support.ErrorHelper;

import threading.BackgroundSchedulers;

import ui.UiSchedulers;

/**
 * Handles sign-in: sends credentials, then stores the returned session data in preferences.
 */
@InjectViewState
public class SignInPresenter extends MvpPresenter<SignInView> {
    public final UserApi api = App.injector.getComponent().userApiProvider.get();

    public final DisposableBag disposables = new DisposableBag(0);

    /**
     * Gson reserializes the response so org.json can read it; any missing key throws JSONException
     * and ends in showError.
     */
    public final void handleAuthResponse(Object authorizationResult) {
        try {
            // If the response lacks "success", getBoolean throws and the error branch runs, not
            // showMessage.
            final JSONObject result = new JSONObject(new Gson().toJson(authorizationResult));
            if (result.getBoolean("success")) {
                // успешно
                final JSONObject payload = result.getJSONObject("results");
                final String token = payload.getString("token");

                final String login = payload.getString("login"); //логин
                // Each value is written with its own edit and apply, so a failure part way leaves
                // earlier keys already stored.
                App.prefs.edit().putString("login", login).apply();
                final String avatar = payload.getString("avatar"); //аватарка
                App.prefs.edit().putString("avatar", avatar).apply();

                // The token is saved only after login and avatar were read, so a missing field
                // never leaves a token without them.
                App.prefs.edit().putString("token", token).apply(); //сохранение токена авторизации
                final int role = payload.getInt("role");
                App.prefs.edit().putInt("role", role).apply(); //роль пользователя
                final boolean vk = payload.getBoolean("vk"); //привязка страницы ВК
                // The stored key is "lvk", not "vk"; readers must use the stored name.
                App.prefs.edit().putBoolean("lvk", vk).apply();
                final boolean google = payload.getBoolean("google"); //привязка аккаунта гугл
                App.prefs.edit().putBoolean("lgoogle", google).apply();

                CommonUtils.savePreference("hidebl", payload.getBoolean("hidebl"));
                CommonUtils.savePreference("hideadult", payload.getBoolean("hideadult")); //скрывать контент 18+

                getViewState().showSuccess();
            } else if (result.has("deleted")) {
                getViewState().showDeleted(result.getString("deleted"), result.getString("t"));
            } else if (result.has("social")) {
                getViewState().showSocial(result.getString("social"));
            } else {
                getViewState().showMessage(result.getString("message"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            getViewState().showError(ex.getMessage());
        }
    }

    /**
     * Starts an asynchronous login; the result arrives on the main thread through the
     * SignInCallback variants.
     */
    public final void signIn(String login, String password) {
        String sha = login;
        //пустой логин, "0" и "-1" передаются без пароля
        if(!login.isEmpty() && !login.equals("0") && !login.equals("-1")) {
            // Only real logins are combined with the password; an empty login, "0" and "-1" are
            // sent as they are.
            sha = CommonUtils.combineCredentials(login, password);
        }
        final ScheduledSingle subscribed = api.login(sha, CommonUtils.clientParam()).subscribeOn(BackgroundSchedulers.io);
        final TaskScheduler mainThread = UiSchedulers.main();
        // Results are delivered on the UI scheduler while the request itself runs on the io
        // scheduler.
        final ScheduledSingle observed = new ScheduledSingle(subscribed, mainThread, 0);
        final SignInCallback onSubscribe = new SignInCallback(this, 0);
        final Subscribable source = new ActionSingle(observed, onSubscribe, 0);
        final SignInCallback hook = new SignInCallback(this, 1);
        final SignInCallback onSuccess = new SignInCallback(this, 2);
        final SignInCallback onError = new SignInCallback(this, 3);
        final ResultObserver observer = new ResultObserver(onSuccess, onError);
        try {
            // A NullPointerException passes through unchanged; any other failure during subscribe
            // is wrapped into a NullPointerException.
            source.subscribe(new ActionObserver(observer, hook));
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw ErrorHelper.toNullPointer(ex, "subscribeActual failed", ex);
        }
        // The observer goes into the bag so onDestroy can cancel the request.
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
