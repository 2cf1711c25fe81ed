/*
 * Drives the create-list screen. On first attach it shows a list with one form row. pickImage
 * keeps the chosen image and shows it, and save checks the title and sends a create request
 * through CustomListRepository. The save result is shown as a message; on success the router
 * closes the screen. All requests share one CompositeDisposable, which is released in onDestroy.
 */
package com.zalrirex.adrama.presentation.createcustomlist;

import com.github.terrakok.cicerone.Router;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.CreateCustomList;

import repository.ContentRepository;
import repository.CustomListRepository;

import pb.AppComponent;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import customlistview.CreateCustomListView;

import sc.WatchListCallback;

@InjectViewState
public class CreateCustomListPresenter extends MvpPresenter<CreateCustomListView> {

    public final ContentRepository contentRepository;
    public final CustomListRepository repository;

    public final Router router;
    public final ArrayList items = new ArrayList();


    public final CompositeDisposable disposables;

    /**
     * Repositories come from the application's AppComponent, so App.instance must already be set
     * up when the presenter is created.
     */
    public CreateCustomListPresenter(Router router) {
        this.router = router;
        AppComponent appComponent = App.instance.getComponent();
        this.contentRepository = appComponent.contentRepositoryProvider.get();
        this.repository = appComponent.customListRepositoryProvider.get();
        this.disposables = new CompositeDisposable();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The list holds a single CreateCustomList marker, so the adapter draws just the form row.
        items.add(new CreateCustomList());
        getViewState().showItems(items);
    }

    /** The picked image: shown at once, its bytes (base64) sent with the list. */
    public String image, imageData;

    /**
     * Stores both values for a later save; only the uri goes to the view.
     */
    public final void pickImage(String uri, String data) {
        image = uri;
        imageData = data;
        getViewState().showImage(uri);
    }

    /** Creates the list on the server; done, the form closes. */
    public final void save(String title, boolean isPrivate) {
        // A title of spaces only, such as "   ", trims to empty and is rejected without a request.
        if (title.trim().isEmpty()) {
            getViewState().showMessage("Введите название списка");
            return;
        }
        // Sends the trimmed title, the private flag as 1 or 0, and the image data, or an empty
        // string when no image was picked.
        disposables.add(repository.createCustomList(title.trim(), isPrivate ? 1 : 0, imageData == null ? "" : imageData)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    getViewState().showMessage(answer.get("message").getAsString());
                    router.exit();
                }, error -> {
                    // Uses the server text found in the error when there is one, and the generic
                    // network error string otherwise.
                    String message = WatchListCallback.message(error);
                    getViewState().showMessage(message == null ? App.instance.getString(R.string.network_error) : message);
                }));
    }

}
