/*
 * Shows the releases linked to one release and sends that list to the API. On first attach it
 * takes the connections from the cached release info. If there are none, it falls back to a
 * one-item list that holds the cached release itself, and shows the result. saveConnections joins
 * the release ids into one string and starts an update request. ConnectionCallback objects tagged
 * 0 to 3 handle its subscribe, finally, success and error steps. Pending requests sit in the
 * disposable set that onDestroy disposes.
 */
package com.zalrirex.adrama.presentation.connection;

import ac.ConnectionCallback;
import ac.ConnectionEditView;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.Release;
import com.zalrirex.adrama.model.ReleaseInfoResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import nb.ConnectionEditContract;
import nb.SettingsStore;

import ob.ApiService;

import pb.AppComponent;

@InjectViewState
public class ConnectionEditPresenter extends MvpPresenter<ConnectionEditView> implements ConnectionEditContract {

    public final int releaseId;
    public final ApiService api;
    public final SettingsStore settings;
    public final CompositeDisposable disposables;

    /**
     * Stays null when the settings hold no info for this release; saveConnections then skips the
     * savedInfo write.
     */
    public ReleaseInfoResult releaseInfo;
    /**
     * Assigned only in onFirstViewAttach, so saveConnections does nothing before the first view
     * attach.
     */
    public List<Release> connections;

    public ConnectionEditPresenter(int releaseId) {
        this.releaseId = releaseId;

        AppComponent appComponent = App.instance.getComponent();

        this.api = appComponent.apiProvider.get();
        this.settings = appComponent.cacheProvider.get();

        this.disposables = new CompositeDisposable();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();

        this.releaseInfo = settings.getReleaseInfo(releaseId);

        // Cached info with a null connection list counts as no info, so the fallback below is
        // used.
        if (releaseInfo != null && releaseInfo.getConnections() != null)
            connections = releaseInfo.getConnections();
        else {
            connections = new ArrayList<>();

            // The fallback list can stay empty when no release is cached for this id, and the view
            // is then shown an empty list.
            Release release = settings.getRelease(releaseId);
            if (release != null) connections.add(release);
        }

        getViewState().showItems(connections);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        disposables.dispose();
    }

    @Override
    public final void saveConnections() {
        // A list of zero or one release is never sent, so the one-item fallback list alone does
        // not trigger a request.
        if (connections != null && connections.size() > 1) {
            StringBuilder sb = new StringBuilder();
            // Every id is followed by a comma, so releases 5 and 9 produce "5,9," with a trailing
            // comma.
            for (Release release : connections) sb.append(release.getId()).append(",");

            // request runs on the io scheduler, results are delivered on the main thread
            // Tracked so onDestroy disposes the request if the presenter goes away before it
            // completes.
            ConnectionCallback onFinally = new ConnectionCallback(this, 1);
            Disposable observer = api.updateConnections(releaseId, sb.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new ConnectionCallback(this, 0)).doFinally(onFinally)
                    .subscribe(new ConnectionCallback(this, 2), new ConnectionCallback(this, 3));
            disposables.add(observer);

            // The info is written under releaseId as soon as the request starts, not when it
            // succeeds.
            if (releaseInfo != null) settings.savedInfo.put(releaseId, releaseInfo);
        }
    }

}
