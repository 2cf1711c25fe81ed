package com.zalrirex.adrama.ui.fragments.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.LayoutDelegate;
import adapters.MultiTypeAdapter;

import async.AsyncSingle;

import background.BackgroundSchedulers;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.together.Room;
import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

import contracts.StartForResultContract;

import failures.FailureHandler;

import handlers.FinishHandler;

import hooks.StartHandler;

import java.util.List;

import listeners.RefreshListener;
import listeners.RoomClickListener;

import mainthread.MainScheduler;
import mainthread.MainThreadSchedulers;

import menuactions.MenuItemHandler;

import menus.MenuIconClickListener;

import moxy.MvpAppCompatFragment;
import moxy.presenter.InjectPresenter;

import navigation.OnBackPressedListener;

import observers.CallbackObserver;

import results.ResultHandler;

import singles.FinallyActionSingle;
import singles.ObserveOnSingle;
import singles.SubscribeActionSingle;
import singles.SubscribeOnSingle;

import togetherview.TogetherView;

import utils.PaginationScrollListener;

public class TogetherFragment extends MvpAppCompatFragment implements TogetherView, OnBackPressedListener {

    @InjectPresenter
    public TogetherPresenter presenter;
    public MultiTypeAdapter adapter;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public Dialog loadingDialog;
    public final ActivityResultLauncher<Intent> roomResultLauncher = registerForActivityResult(new StartForResultContract(),
            o -> {
                ActivityResult result = (ActivityResult) o;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        int releaseId = data.getIntExtra("release_id", -1);
                        SubscribeOnSingle subscribeOn = presenter.repository.createRoom(releaseId).subscribeOn(BackgroundSchedulers.IO);
                        MainScheduler mainScheduler = MainThreadSchedulers.mainThread();
                        ObserveOnSingle observeOn = new ObserveOnSingle<>(subscribeOn, mainScheduler);
                        StartHandler onSubscribe = new StartHandler(3, presenter);
                        SubscribeActionSingle withStart = new SubscribeActionSingle<>(observeOn, onSubscribe);
                        FinishHandler onFinally = new FinishHandler(2, presenter);
                        AsyncSingle single = new FinallyActionSingle<>(withStart, onFinally);
                        ResultHandler onSuccess = new ResultHandler(3, presenter);
                        FailureHandler onError = new FailureHandler(3, presenter);
                        CallbackObserver observer = new CallbackObserver<>(onSuccess, onError);
                        single.subscribe(observer);
                        presenter.disposables.add(observer);
                    }
                }
            });

    public TogetherFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_refresh, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(R.string.menu_watch_together);
        toolbar.setNavigationOnClickListener(new MenuIconClickListener(this));

        toolbar.inflateMenu(R.menu.watch_together_menu);
        toolbar.getMenu().findItem(R.id.add_room).setVisible(true);
        toolbar.setOnMenuItemClickListener(new MenuItemHandler(6, this));

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        adapter = new MultiTypeAdapter();
        adapter.addDelegate(new LayoutDelegate<>(R.layout.item_room, Room.class, new RoomClickListener(this)));

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener() {
            @Override
            public void onLoadMore() {
                // Nothing more to load on scroll.
            }
        });

        progressBar = view.findViewById(R.id.progressBar);

        return view;
    }

    @Override
    public void showRooms(List<Room> rooms) {
        adapter.setItems(rooms);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openPlayer(int release_id) {
        Intent intent = new Intent(requireActivity(), TogetherPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("room_id", release_id);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog = new Dialog(requireContext());
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public boolean onBackPressed() {
        presenter.router.back();
        return true;
    }

    public static final int DEFAULT_VALUE = 0;
}
