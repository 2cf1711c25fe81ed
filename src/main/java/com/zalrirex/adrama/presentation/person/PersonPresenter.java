/*
 * Backs a person screen. On first attach it fetches the person by personId, and loadPersonItems
 * pages that person's items for the current filter and offset. Both requests run on the io
 * scheduler, deliver on the main thread, and join one CompositeDisposable that onDestroy disposes.
 * Each PersonCallback gets the presenter and an integer tag that picks the step it handles: 4 to 7
 * for the person request and 0 to 3 for items. Results reach PersonView only through these
 * callbacks.
 */
package com.zalrirex.adrama.presentation.person;

import android.util.ArrayMap;

import com.zalrirex.adrama.App;

import personui.PersonCallback;
import personui.PersonView;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import ob.ApiService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.github.terrakok.cicerone.Router;

@InjectViewState
public class PersonPresenter extends MvpPresenter<PersonView> {
    public final String screenKey;
    public final Router router;
    /**
     * Sent with the person request and with every items request. It is fixed for the presenter's
     * whole life.
     */
    public final int personId;
    public final ArrayMap notifications = new ArrayMap<>();
    public String filter = "all";
    public int offset = 0;
    public int page = 0;
    public final ArrayMap pageCache = new ArrayMap<>();
    public boolean loading = false;
    public boolean allLoaded = false;

    public PersonPresenter(String screenKey, Router router, int personId) {
        this.screenKey = screenKey;
        this.router = router;
        this.personId = personId;
    }
    public final ApiService personApi = App.instance.getComponent().apiServiceProvider.get();
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        PersonCallback onSubscribe = new PersonCallback(this, 4);
        PersonCallback onTerminate = new PersonCallback(this, 5);
        PersonCallback onSuccess = new PersonCallback(this, 6);
        PersonCallback onError = new PersonCallback(this, 7);
        // Only the person is requested here. Items load only when loadPersonItems is called.
        Disposable observer = personApi.getPerson(personId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onTerminate).subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    public final void loadPersonItems() {
        PersonCallback onSubscribe = new PersonCallback(this, 0);
        PersonCallback onTerminate = new PersonCallback(this, 1);
        PersonCallback onSuccess = new PersonCallback(this, 2);
        PersonCallback onError = new PersonCallback(this, 3);
        // personId, filter and offset are read at the moment this request is built.
        Disposable observer = personApi.getPersonItems(personId, filter, offset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onSubscribe).doFinally(onTerminate).subscribe(onSuccess, onError);
        disposables.add(observer);
    }

    /** The current tab's filmography from its first page again (pull to refresh). */
    public final void refresh() {
        // Resetting offset, page and allLoaded and clearing pageCache before loading makes the
        // request start at offset 0, even after earlier pages were loaded.
        offset = 0;
        page = 0;
        allLoaded = false;
        pageCache.clear();
        loadPersonItems();
    }

    @Override
    public final void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
