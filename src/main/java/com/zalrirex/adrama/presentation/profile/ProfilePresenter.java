package com.zalrirex.adrama.presentation.profile;

import com.google.android.gms.internal.play_billing.n0_2;
import com.zalrirex.adrama.App;

import disposables.DisposableBag;

import errors.ErrorUtils;

import mainthread.MainThreadSchedulers;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import observable.FinallyObserver;
import observable.ObservableDoOnSubscribe;
import observable.ObservableOnScheduler;

import observers.ConsumerPair;

import profileview.ProfileConsumer;
import profileview.ProfileStringConsumer;
import profileview.ProfileView;

import reactive.StreamSource;
import reactive.TaskScheduler;

import repository.ProfileRepository;

import schedulers.IoSchedulers;

@InjectViewState
public class ProfilePresenter extends MvpPresenter<ProfileView> {
    public final ProfileRepository profileRepository;
    public final DisposableBag disposables = new DisposableBag(0);

    public ProfilePresenter() {
        profileRepository = (ProfileRepository) App.instance.getComponent().profileRepositoryProvider.get();
    }

    public final void loadProfile(String releaseId, String path) {
        // Real ids go through the helper, otherwise the id is appended to the path
        String query = releaseId.isEmpty() || releaseId.equals("0") || releaseId.equals("-1") ? path + releaseId : n0_2.b0(releaseId, path);
        // The repository call runs on the IO scheduler, and results are moved to the main thread
        // below so the view is touched only there.
        ObservableOnScheduler subscribed = profileRepository.getProfile(query).subscribeOn(IoSchedulers.IO);
        TaskScheduler mainScheduler = MainThreadSchedulers.mainThread();
        ObservableOnScheduler observed = new ObservableOnScheduler(subscribed, mainScheduler, 0);
        ProfileConsumer onSubscribe = new ProfileConsumer(this, 0);
        StreamSource source = new ObservableDoOnSubscribe(observed, onSubscribe, 0);
        ProfileConsumer onFinally = new ProfileConsumer(this, 1);
        ProfileStringConsumer onSuccess = new ProfileStringConsumer(this, path, 0);
        ProfileConsumer onError = new ProfileConsumer(this, 2);
        ConsumerPair observer = new ConsumerPair(onSuccess, onError);
        try {
            // A NullPointerException from subscribe is rethrown unchanged; any other throwable is
            // wrapped by ErrorUtils.toNullPointer before being thrown.
            source.subscribe(new FinallyObserver(observer, onFinally));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ErrorUtils.toNullPointer(e, "subscribeActual failed", e);
        }
        // The observer is added to the bag so onDestroy can cancel the request if it is still
        // running.
        disposables.add(observer);
    }

    /**
     * Same pipeline as loadProfile; path is handed to both the success and the error consumer.
     */
    public final void changeProfileState(String path, boolean bool) {
        ObservableOnScheduler subscribed = profileRepository.changeState(path, bool).subscribeOn(IoSchedulers.IO);
        TaskScheduler mainScheduler = MainThreadSchedulers.mainThread();
        ObservableOnScheduler observed = new ObservableOnScheduler(subscribed, mainScheduler, 0);
        ProfileConsumer onSubscribe = new ProfileConsumer(this, 3);
        StreamSource source = new ObservableDoOnSubscribe(observed, onSubscribe, 0);
        ProfileConsumer onFinally = new ProfileConsumer(this, 4);
        ProfileStringConsumer onSuccess = new ProfileStringConsumer(this, path, 1);
        ProfileStringConsumer onError = new ProfileStringConsumer(this, path, 2);
        ConsumerPair observer = new ConsumerPair(onSuccess, onError);
        try {
            source.subscribe(new FinallyObserver(observer, onFinally));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ErrorUtils.toNullPointer(e, "subscribeActual failed", e);
        }
        disposables.add(observer);
    }

    @Override
    public final void onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from reaching a view state that
        // is being torn down.
        disposables.dispose();
        super.onDestroy();
    }
}
