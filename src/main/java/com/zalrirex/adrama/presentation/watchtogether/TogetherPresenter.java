package com.zalrirex.adrama.presentation.watchtogether;

import actions.FinallyAction;

import async.AsyncSingle;

import background.BackgroundSchedulers;

import com.zalrirex.adrama.App;

import consumers.SubscribeConsumer;
import consumers.SuccessConsumer;

import data.RoomRepository;

import di.AppComponentImpl;

import disposal.DisposableGroup;

import handlers.ErrorHandler;

import mainthread.MainScheduler;
import mainthread.MainThreadSchedulers;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import observers.CallbackObserver;

import routing.AppRouter;

import singles.FinallyActionSingle;
import singles.ObserveOnSingle;
import singles.SubscribeActionSingle;
import singles.SubscribeOnSingle;

import togetherview.TogetherView;

@InjectViewState
public class TogetherPresenter extends MvpPresenter<TogetherView> {

    public final AppRouter router;
    public RoomRepository repository;
    public final DisposableGroup disposables;

    public TogetherPresenter(AppRouter router) {
        this.router = router;
        repository = ((AppComponentImpl) App.injector.getAppComponent()).roomRepositoryProvider.get();
        disposables = new DisposableGroup();
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadRooms();
    }

    public void loadRooms() {
        SubscribeOnSingle subscribeOn = repository.getRooms("tab", 0).subscribeOn(BackgroundSchedulers.IO);
        MainScheduler mainScheduler = MainThreadSchedulers.mainThread();
        ObserveOnSingle observeOn = new ObserveOnSingle<>(subscribeOn, mainScheduler);
        SubscribeConsumer onSubscribe = new SubscribeConsumer(2, this);
        SubscribeActionSingle withStart = new SubscribeActionSingle<>(observeOn, onSubscribe);
        FinallyAction onFinally = new FinallyAction(4, this);
        AsyncSingle single = new FinallyActionSingle<>(withStart, onFinally);
        SuccessConsumer onSuccess = new SuccessConsumer(2, this);
        ErrorHandler onError = new ErrorHandler(4, this);
        CallbackObserver observer = new CallbackObserver<>(onSuccess, onError);
        single.subscribe(observer);
        disposables.add(observer);
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
