/*
 * Loads rooms page by page from RoomRepository, using the values kept in the filters map, and
 * opens the add-room dialog with release data read from an Intent. loadRooms reads the current
 * page and filters each time it is called. resetAndReload sets page and offset to zero and clears
 * rooms before reloading with progress, while the first attach loads without progress. Requests
 * run on the IO scheduler, deliver to RoomConsumer instances on the main thread and are held in a
 * CompositeDisposable that onDestroy disposes.
 */
package com.zalrirex.adrama.presentation.room;

import android.content.Intent;
import android.util.ArrayMap;

import callbacks.RoomPageFunction;

import com.zalrirex.adrama.App;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import com.github.terrakok.cicerone.Router;

import repository.RoomRepository;

import roomview.RoomConsumer;
import roomview.RoomView;

@InjectViewState
public class RoomPresenter extends MvpPresenter<RoomView> {
    public final Router router;
    public final RoomRepository roomRepository;

    public final CompositeDisposable disposables;
    public final ArrayList rooms = new ArrayList<>();

    public int page = 0;
    public int offset = 0;
    public boolean loading = false;
    public int total = 0;
    /**
     * The values for "private" and "category" must be integer strings: Integer.parseInt throws
     * NumberFormatException otherwise, and loadRooms then fails before any request is made.
     */
    public ArrayMap<String, String> filters = new ArrayMap<>();

    public RoomPresenter(Router tabRouter) {
        router = tabRouter;

        roomRepository = App.instance.getComponent().roomRepositoryProvider.get();
        disposables = new CompositeDisposable();
    }

    public final void loadRooms(boolean withProgress) {
        // Missing keys fall back to 0 for the numeric filters and to "" for country and genres.
        int isPrivate = filters.containsKey("private") ? Integer.parseInt(filters.get("private")) : 0;
        int category = filters.containsKey("category") ? Integer.parseInt(filters.get("category")) : 0;
        String country = filters.containsKey("country") ? filters.get("country") : "";
        String genres = filters.containsKey("genres") ? filters.get("genres") : "";

        RoomConsumer onFinally = new RoomConsumer(this, 0);
        RoomConsumer onSuccess = new RoomConsumer(this, 1);
        RoomConsumer onError = new RoomConsumer(this, 2);
        // withProgress is passed only to the subscribe callback.
        RoomPageFunction onSubscribe = new RoomPageFunction(3, this, withProgress);
        disposables.add(roomRepository.getRooms(
                        page,
                        isPrivate,
                        category,
                        country,
                        genres
                )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onFinally)
                .subscribe(onSuccess, onError));
    }

    public final void handleIntent(Intent intent) {
        int releaseId = -1;
        String releaseTitle = null;
        String releaseOriginalTitle = null;

        // With a null intent the dialog still opens, with release id -1 and null title values.
        if (intent != null) {
            releaseId = intent.getIntExtra("release_id", -1);
            releaseTitle = intent.getStringExtra("release_title");
            releaseOriginalTitle = intent.getStringExtra("release_poster");
        }

        getViewState().showAddRoomDialog(releaseId, releaseTitle, releaseOriginalTitle);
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

    public final void resetAndReload() {
        // page is reset before loadRooms because loadRooms sends the current page value.
        page = 0;
        offset = 0;
        rooms.clear();
        loadRooms(true);
    }
}
