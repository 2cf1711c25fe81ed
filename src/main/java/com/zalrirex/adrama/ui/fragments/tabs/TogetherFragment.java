/*
 * Shows the list of watch-together rooms and serves as the Moxy view for TogetherPresenter, which
 * Moxy injects into the presenter field. onCreateView builds the toolbar with its menu, the
 * pull-to-refresh layout, a RecyclerView whose adapter renders Room items, and the progress bar.
 * The presenter then drives the screen through the TogetherView callbacks. When an activity
 * launched through roomResultLauncher returns RESULT_OK, the fragment starts a room-creation
 * request through the presenter's repository and registers it in the presenter's disposable set,
 * so it is cancelled together with the presenter.
 */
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

import adapters.AdapterItemDelegate;
import adapters.ItemAdapter;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.model.together.Room;
import com.zalrirex.adrama.presentation.watchtogether.TogetherPresenter;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

import androidx.activity.result.contract.ActivityResultContracts;

import failures.FailureHandler;

import handlers.FinishHandler;

import hooks.StartHandler;

import java.util.List;

import listeners.RefreshListener;
import listeners.RoomClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import menuactions.MenuItemHandler;

import moxy.MvpAppCompatFragment;
import moxy.presenter.InjectPresenter;

import backpress.BackPressListener;

import results.ResultHandler;

import togetherview.TogetherView;

import utils.PaginationScrollListener;
import io.reactivex.rxjava3.disposables.Disposable;

public class TogetherFragment extends MvpAppCompatFragment implements TogetherView, BackPressListener {

    @InjectPresenter
    public TogetherPresenter presenter;
    public ItemAdapter adapter;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public Dialog loadingDialog;
    /**
     * Registered in a field initializer because registerForActivityResult must run before the
     * fragment is created; registering later throws IllegalStateException.
     */
    public final ActivityResultLauncher<Intent> roomResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // A missing release_id extra yields -1, which is still passed on to
                        // createRoom.
                        int releaseId = data.getIntExtra("release_id", -1);
                        StartHandler onSubscribe = new StartHandler(3, presenter);
                        FinishHandler onFinally = new FinishHandler(2, presenter);
                        ResultHandler onSuccess = new ResultHandler(3, presenter);
                        FailureHandler onError = new FailureHandler(3, presenter);
                        // As in loadRooms, the request runs on the io scheduler and reports on the
                        // main thread. Adding it to the presenter's set ties its lifetime to the
                        // presenter rather than to this fragment's view.
                        Disposable observer = presenter.repository.createRoom(releaseId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(onSubscribe).doFinally(onFinally)
                                .subscribe(onSuccess, onError);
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
        toolbar.setNavigationOnClickListener(new navigation.NavigationClickListener(0, this));

        toolbar.inflateMenu(R.menu.watch_together_menu);
        toolbar.getMenu().findItem(R.id.add_room).setVisible(true);
        toolbar.setOnMenuItemClickListener(new MenuItemHandler(6, this));

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        adapter = new ItemAdapter();
        // Items of class Room get the item_room layout, and clicks on them go to a
        // RoomClickListener that holds this fragment.
        adapter.addDelegate(new AdapterItemDelegate(R.layout.item_room, Room.class, new RoomClickListener(this)));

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
        // Replaces the whole list and redraws every row, so each call must pass the complete room
        // list.
        adapter.setItems(rooms);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openPlayer(int roomId) {
        Intent intent = new Intent(requireActivity(), TogetherPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("room_id", roomId);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // This and the progress callbacks use fields set in onCreateView and would throw
        // NullPointerException if called before it.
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
        // Each call builds a new dialog and overwrites the field, so hideLoadingDialog can dismiss
        // only the most recently shown one.
        loadingDialog = new Dialog(requireContext());
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // The null check covers a hide that arrives before any dialog was ever shown.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public boolean onBackPressed() {
        // Leaving goes through the presenter's router, and true is returned in every case.
        presenter.router.exit();
        return true;
    }

    public static final int DEFAULT_VALUE = 0;
}
