/*
 * Runs profile changes: linking an external account, switching a setting on or off, and changing
 * the login, password and avatar. Each change is an RxJava pipeline that calls ProfileRepository
 * on the IO scheduler and delivers its result on the Android main thread. ProfileConsumer and
 * ProfileStringConsumer instances are attached for subscribe, finally, success and error, so the
 * result handling lives in those consumers. Every subscription goes into one CompositeDisposable,
 * which onDestroy disposes to cancel requests that are still running.
 */
package com.zalrirex.adrama.presentation.profile;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Base64;

import common.CommonUtils;
import com.zalrirex.adrama.App;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okio.Okio;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import profileview.ProfileConsumer;
import profileview.ProfileStringConsumer;
import profileview.ProfileView;

import repository.ProfileRepository;

@InjectViewState
public class ProfilePresenter extends MvpPresenter<ProfileView> {
    /**
     * Taken from the App component in the constructor, so App.instance must be set up before a
     * presenter is created.
     */
    public final ProfileRepository profileRepository;
    /**
     * Holds every request started by this presenter; after onDestroy disposes it, a later add
     * disposes the new subscription at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ProfilePresenter() {
        profileRepository = App.instance.getComponent().profileRepositoryProvider.get();
    }

    /**
     * accountId must not be null, since isEmpty is called on it. For accountId "" the query is
     * just the provider; for "-1" with provider "p" it is "p-1"; any other id, such as "42", goes
     * through CommonUtils.socialCredential.
     */
    public final void linkAccount(String accountId, String provider) {
        // Real ids go through the helper, otherwise the id is appended to the provider
        String query = accountId.isEmpty() || accountId.equals("0") || accountId.equals("-1") ? provider + accountId : CommonUtils.socialCredential(accountId, provider);
        ProfileConsumer onSubscribe = new ProfileConsumer(this, 0);
        ProfileConsumer onFinally = new ProfileConsumer(this, 1);
        ProfileStringConsumer onSuccess = new ProfileStringConsumer(this, provider, 0);
        ProfileConsumer onError = new ProfileConsumer(this, 2);
        // subscribeOn moves the repository call to IO and observeOn moves the callbacks to the
        // main thread; doOnSubscribe runs on the calling thread when subscribe is made, and
        // doFinally runs on the main thread after success or error, or on disposal.
        Disposable observer = profileRepository.linkAccount(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onFinally)
                .subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    /**
     * Same pipeline as linkAccount; path is handed to both the success and the error consumer.
     */
    public final void changeProfileState(String path, boolean enabled) {
        Disposable observer = profileRepository.changeState(path, enabled).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ProfileConsumer(this, 3)).doFinally(new ProfileConsumer(this, 4))
                .subscribe(new ProfileStringConsumer(this, path, 1), new ProfileStringConsumer(this, path, 2));
        disposables.add(observer);
    }

    /** A login the sign-up rules refuse is not sent; the profile explains them. */
    public final void changeLogin(String login) {
        // String.matches must match the whole login: "john_doe" passes, "ab" is too short, and
        // "john-doe" fails on the hyphen.
        if (!login.matches("[A-Za-z0-9_]{3,20}")) {
            // The method returns before any request, so neither the subscribe nor the finally
            // consumer runs for a rejected login.
            getViewState().showInvalidNicknameDialog();
            return;
        }
        Disposable observer = profileRepository.changeLogin(login).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ProfileConsumer(this, 3)).doFinally(new ProfileConsumer(this, 4))
                .subscribe(new ProfileStringConsumer(this, login, 3), new ProfileConsumer(this, 2));
        disposables.add(observer);
    }

    public final void changePassword(String password, String newPassword) {
        // The success consumer gets the fixed key "password", not the new password, so the new
        // value is never handed to it.
        Disposable observer = profileRepository.changePassword(password, newPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ProfileConsumer(this, 3)).doFinally(new ProfileConsumer(this, 4))
                .subscribe(new ProfileStringConsumer(this, "password", 4), new ProfileConsumer(this, 2));
        disposables.add(observer);
    }

    /** Sends the picked image, read on the IO thread, as the new avatar. */
    public final void changeAvatar(ContentResolver resolver, Uri image) {
        // The whole image is read into memory and encoded with Base64.NO_WRAP, giving one string
        // without line breaks. Because subscribeOn covers the whole chain, the read also runs on
        // IO, and a failed read reaches the same error consumer as a failed upload.
        Disposable observer = Observable.fromCallable(() -> Okio.buffer(Okio.source(resolver.openInputStream(image))).readByteArray())
                .flatMap(bytes -> profileRepository.changeAvatar(Base64.encodeToString(bytes, Base64.NO_WRAP)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ProfileConsumer(this, 3)).doFinally(new ProfileConsumer(this, 4))
                .subscribe(new ProfileStringConsumer(this, "avatar", 5), new ProfileConsumer(this, 2));
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        // Disposing first cancels any pending request, so its callbacks do not run after the
        // presenter is destroyed.
        disposables.dispose();
        super.onDestroy();
    }
}
