package com.zalrirex.adrama.presentation.createcustomlist;

import data.ListSource;

import com.zalrirex.adrama.App;
import com.zalrirex.adrama.model.CreateCustomList;

import repository.ContentRepository;
import repository.CustomListRepository;

import di.AppComponent;

import navigation.Router;

import java.util.ArrayList;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import oi.a_2;

import customlistview.CreateCustomListView;

/**
 * Presenter for the create-list screen; it shows a single form item.
 */
@InjectViewState
public class CreateCustomListPresenter extends MvpPresenter<CreateCustomListView> {

    public final ContentRepository listUseCase;
    public final CustomListRepository repository;

    public final Router router;
    public final ArrayList items = new ArrayList();


    public final a_2 disposables;

    /**
     * Dependencies come from the app component, so App must be initialised before this runs.
     */
    public CreateCustomListPresenter(Router router) {
        this.router = router;
        AppComponent appComponent = App.getAppComponent();
        this.listUseCase = (ContentRepository) appComponent.contentRepositoryProvider.get();
        this.repository = (CustomListRepository) appComponent.customListRepositoryProvider.get();
        ListSource listSource = (ListSource) appComponent.listSourceProvider.get();
        this.disposables = new a_2(0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public final void onFirstViewAttach() {
        super.onFirstViewAttach();
        // onFirstViewAttach runs once per presenter, so the form item is added only once even
        // after view recreation.
        items.add(new CreateCustomList());
        getViewState().showItems(items);
    }

}
