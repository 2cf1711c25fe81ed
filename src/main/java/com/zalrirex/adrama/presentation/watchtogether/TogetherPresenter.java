/*
 * Loads the list of rooms for a view and keeps the resulting subscription until the presenter is
 * destroyed. The constructor takes a navigation router and fetches a room repository from the
 * application component. Moxy then calls onFirstViewAttach, which starts loadRooms. The router,
 * repository and disposable set are public, and the fragment uses them directly to create rooms
 * and to leave the screen, so its subscriptions also end in onDestroy.
 */
package com.zalrirex.adrama.presentation.watchtogether;

import actions.FinallyAction;

import com.zalrirex.adrama.App;

import consumers.SubscribeConsumer;
import consumers.SuccessConsumer;

import repository.RoomRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import handlers.ErrorHandler;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import com.github.terrakok.cicerone.Router;

import togetherview.TogetherView;

@InjectViewState
public class TogetherPresenter extends MvpPresenter<TogetherView> {

    public final Router router;
    public RoomRepository repository;
    public final CompositeDisposable disposables;

    public TogetherPresenter(Router router) {
        this.router = router;
        repository = App.instance.getComponent().roomRepositoryProvider.get();
        disposables = new CompositeDisposable();
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadRooms();
    }

    public void loadRooms() {
        SubscribeConsumer onSubscribe = new SubscribeConsumer(2, this);
        FinallyAction onFinally = new FinallyAction(4, this);
        SuccessConsumer onSuccess = new SuccessConsumer(2, this);
        ErrorHandler onError = new ErrorHandler(4, this);
        // The request runs on the io scheduler and delivers on the main thread, so the consumers
        // may touch the view. doFinally runs after success, after error or on disposal.
        Disposable observer = repository.getRooms("tab", 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onFinally)
                .subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    @Override
    public void onDestroy() {
        // Disposing before super also cancels the fragment's createRoom subscriptions held in the
        // same set, and anything added to the set afterwards is disposed at once.
        disposables.dispose();
        super.onDestroy();
    }
}
