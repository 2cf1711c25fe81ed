/*
 * Signs a user in through the user API and turns a server answer into saved preferences or a
 * message on the view. signIn derives the credential, runs the request on the IO scheduler with
 * results on the main thread, and keeps the subscription in disposables so onDestroy can cancel
 * it. Four SignInCallback instances, told apart by index, receive the subscribe, finally, success
 * and error events. handleAuthResponse checks the answer's branches in a fixed order and stores
 * every session value before it calls finishWithSuccess.
 */
package com.zalrirex.adrama.presentation.auth.signin;

import common.CommonUtils;
import com.google.gson.Gson;
import com.zalrirex.adrama.App;

import data.UserApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import signinview.SignInCallback;
import signinview.SignInView;


@InjectViewState
public class SignInPresenter extends MvpPresenter<SignInView> {
    public final UserApi repository = App.instance.getComponent().userApiProvider.get();

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Gson reserializes the response so org.json can read it; any missing key throws JSONException
     * and ends in showToast.
     */
    public final void handleAuthResponse(Object authorizationResult) {
        try {
            // If the response lacks "success", getBoolean throws and the error branch runs, not
            // showAlert.
            final JSONObject result = new JSONObject(new Gson().toJson(authorizationResult));
            if (result.getBoolean("success")) {
                // успешно
                final JSONObject payload = result.getJSONObject("results");
                final String token = payload.getString("token");

                final String login = payload.getString("login"); //логин
                // Each value is applied as soon as it is read, so a key missing further down the
                // payload leaves the earlier keys saved while the view gets only the toast.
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

                getViewState().finishWithSuccess();
            } else if (result.has("deleted")) {
                getViewState().showAccountDeleted(result.getString("deleted"), result.getString("t"));
            } else if (result.has("social")) {
                getViewState().showUserNotFound(result.getString("social"));
            } else {
                getViewState().showAlert(result.getString("message"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            getViewState().showToast(ex.getMessage());
        }
    }

    /**
     * login must not be null, since isEmpty and equals are called on it.
     */
    public final void signIn(String login, String password) {
        // Any other login is replaced by the value socialCredential derives from login and
        // password.
        String sha = login;
        //пустой логин, "0" и "-1" передаются без пароля
        if(!login.isEmpty() && !login.equals("0") && !login.equals("-1")) {
            sha = CommonUtils.socialCredential(login, password);
        }
        // The same class serves all four hooks; the index is what separates them, as the wiring
        // below shows.
        final SignInCallback onSubscribe = new SignInCallback(this, 0);
        final SignInCallback onFinally = new SignInCallback(this, 1);
        final SignInCallback onSuccess = new SignInCallback(this, 2);
        final SignInCallback onError = new SignInCallback(this, 3);
        Disposable observer = repository.login(sha, CommonUtils.getDeviceId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onFinally)
                .subscribe(onSuccess, onError);
        // Once onDestroy disposes the set, a request still in flight delivers nothing to these
        // callbacks.
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
