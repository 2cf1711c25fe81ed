/*
 * Holds the user API and config service for the sign-up screen and interprets an authorization
 * answer. handleAuthResponse reserializes the answer with Gson for org.json, saves the session
 * values and calls finishWithSuccess when "success" is true, otherwise shows the server's message
 * in an error dialog; any JSON read failure ends in a toast. onDestroy disposes the tracked
 * subscriptions.
 */
package com.zalrirex.adrama.presentation.auth.signup;

import common.CommonUtils;
import com.google.gson.Gson;
import com.zalrirex.adrama.App;

import data.UserApi;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import ob.ConfigService;

import pb.AppComponent;

import signupview.SignUpView;

@InjectViewState
public class SignUpPresenter extends MvpPresenter<SignUpView> {
    public final UserApi api;
    public final ConfigService configService;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public SignUpPresenter() {
        // The component is fetched once and serves both providers.
        final AppComponent appComponent = App.instance.getComponent();
        api = appComponent.userApiProvider.get();
        configService = appComponent.configServiceProvider.get();
    }

    public final void handleAuthResponse(Object authorizationResult) {
        try {
            final JSONObject result = new JSONObject(new Gson().toJson(authorizationResult));
            // A missing or non-boolean "success" key throws here, so neither the success path nor
            // the error dialog runs.
            if (result.getBoolean("success")) {
                // Успешно
                final JSONObject payload = result.getJSONObject("results");
                final String token = payload.getString("token"); //получение токена

                final String login = payload.getString("login"); //логин
                // Preferences are written one by one as read, so a missing later key leaves
                // earlier values saved and the toast shown instead of finishWithSuccess.
                App.prefs.edit().putString("login", login).apply();
                final String avatar = payload.getString("avatar"); //аватарка
                App.prefs.edit().putString("avatar", avatar).apply();

                App.prefs.edit().putString("token", token).apply(); //сохранение токена авторизации
                final int role = payload.getInt("role");
                App.prefs.edit().putInt("role", role).apply(); //роль пользователя
                final boolean vk = payload.getBoolean("vk"); //привязка страницы ВК
                App.prefs.edit().putBoolean("lvk", vk).apply();
                final boolean google = payload.getBoolean("google"); //привязка аккаунта гугл
                App.prefs.edit().putBoolean("lgoogle", google).apply();

                CommonUtils.putBoolean("hidebl", payload.getBoolean("hidebl"));
                CommonUtils.putBoolean("hideadult", payload.getBoolean("hideadult")); //скрывать контент 18+

                // Reached only after every preference write above has been applied.
                getViewState().finishWithSuccess();
            } else{
                // If "message" is missing, this throws and the catch block calls showToast
                // instead.
                getViewState().showErrorDialog(result.getString("message"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            getViewState().showToast(ex.getMessage());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After dispose, the composite disposes anything added to it later at once.
        disposables.dispose();
    }
}
