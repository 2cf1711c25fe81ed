package com.zalrirex.adrama.presentation.auth.signup;

import com.google.android.gms.internal.play_billing.CommonUtils;
import com.google.gson.Gson;
import com.zalrirex.adrama.App;

import data.LocalCache;
import data.UserApi;

import di.AppComponent;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import signupview.SignUpView;

import subscriptions.DisposableBag;

/**
 * Registration presenter; it stores session data the same way SignInPresenter does.
 */
@InjectViewState
public class SignUpPresenter extends MvpPresenter<SignUpView> {
    public final UserApi api;
    public final LocalCache settingsStore;

    public final DisposableBag disposables = new DisposableBag(0);

    public SignUpPresenter() {
        final AppComponent appComponent = App.injector.getComponent();
        api = appComponent.userApiProvider.get();
        settingsStore = appComponent.localCacheProvider.get();
    }

    /**
     * Same parsing as in sign-in, but without the deleted and social cases; any failure shows
     * "message".
     */
    public final void handleAuthResponse(Object authorizationResult) {
        try {
            final JSONObject result = new JSONObject(new Gson().toJson(authorizationResult));
            if (result.getBoolean("success")) {
                // Успешно
                final JSONObject payload = result.getJSONObject("results");
                final String token = payload.getString("token"); //получение токена

                final String login = payload.getString("login"); //логин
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

                CommonUtils.savePreference("hidebl", payload.getBoolean("hidebl"));
                CommonUtils.savePreference("hideadult", payload.getBoolean("hideadult")); //скрывать контент 18+

                getViewState().showSuccess();
            } else{
                // If "message" is missing, this throws and the catch block calls showError
                // instead.
                getViewState().showMessage(result.getString("message"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            getViewState().showError(ex.getMessage());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
