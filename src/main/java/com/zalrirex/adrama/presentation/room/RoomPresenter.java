package com.zalrirex.adrama.presentation.room;

import android.content.Intent;
import android.util.ArrayMap;

import callbacks.RoomPageFunction;

import com.zalrirex.adrama.App;

import disposables.DisposableBag;

import errors.ErrorUtils;

import java.util.ArrayList;

import mainthread.MainThreadSchedulers;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import navigation.AppRouter;

import observable.FinallyObserver;
import observable.ObservableDoOnSubscribe;
import observable.ObservableOnScheduler;

import observers.ConsumerPair;

import reactive.StreamSource;
import reactive.TaskScheduler;

import repository.RoomRepository;

import roomview.RoomConsumer;
import roomview.RoomView;

import schedulers.IoSchedulers;

@InjectViewState
public class RoomPresenter extends MvpPresenter<RoomView> {
    public final AppRouter navigator;
    public final RoomRepository roomRepository;

    public final DisposableBag disposables;
    public final ArrayList rooms = new ArrayList<>();

    public int page = 0;
    public int offset = 0;
    public boolean loading = false;
    public ArrayMap<String, String> filters = new ArrayMap<>();

    public RoomPresenter(AppRouter router) {
        navigator = router;

        roomRepository = (RoomRepository) App.instance.getComponent().roomRepositoryProvider.get();
        disposables = new DisposableBag(0);
    }

    /**
     * withProgress goes to the subscribe callback; the initial load passes false and a reset
     * passes true.
     */
    public final void loadRooms(boolean withProgress) {
        // A missing filter means 0 or an empty string; a value that is not numeric makes parseInt
        // throw NumberFormatException.
        int Private = filters.containsKey("private") ? Integer.parseInt(filters.get("private")) : 0;
        int drop = filters.containsKey("category") ? Integer.parseInt(filters.get("category")) : 0;
        String str = filters.containsKey("country") ? filters.get("country") : "";
        String str2 = filters.containsKey("genres") ? filters.get("genres") : "";

        // Only page is sent to the repository; offset is not part of the request.
        ObservableOnScheduler subscribed = roomRepository.getRooms(
                        page,
                        Private,
                        drop,
                        str,
                        str2
                )
                .subscribeOn(IoSchedulers.IO);
        TaskScheduler mainScheduler = MainThreadSchedulers.mainThread();
        ObservableOnScheduler observed = new ObservableOnScheduler(subscribed, mainScheduler, 0);
        RoomPageFunction onSubscribe = new RoomPageFunction(3, this, withProgress);
        StreamSource source = new ObservableDoOnSubscribe(observed, onSubscribe, 0);
        RoomConsumer onFinally = new RoomConsumer(this, 0);
        RoomConsumer onSuccess = new RoomConsumer(this, 1);
        RoomConsumer onError = new RoomConsumer(this, 2);
        ConsumerPair observer = new ConsumerPair(onSuccess, onError);
        try {
            source.subscribe(new FinallyObserver(observer, onFinally));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ErrorUtils.toNullPointer(e, "subscribeActual failed", e);
        }
        // Each page load adds its own observer, so every request still pending is cancelled in
        // onDestroy.
        disposables.add(observer);
    }

    public final void handleIntent(Intent intent) {
        int releaseId = -1;
        String releaseTitle = null;
        String releaseOriginalTitle = null;

        // With a null intent the view gets id -1 and null strings.
        if (intent != null) {
            releaseId = intent.getIntExtra("release_id", -1);
            releaseTitle = intent.getStringExtra("release_title");
            // The value read from "release_poster" is passed in the original-title slot.
            releaseOriginalTitle = intent.getStringExtra("release_poster");
        }

        getViewState().showRelease(releaseId, releaseTitle, releaseOriginalTitle);
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();

        loadRooms(false);
    }

    @Override
    public final void onDestroy() {
        disposables.dispose();

        super.onDestroy();
    }

    /**
     * Page, offset and list are reset before reloading so the first page is not mixed with older
     * results.
     */
    public final void resetAndReload() {
        page = 0;
        offset = 0;
        rooms.clear();
        loadRooms(true);
    }
}
