package com.zalrirex.adrama.ui.activities.auth;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import bh.f_2;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.auth.recovery.RecoveryPresenter;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import recovery.RecoveryPresenterCallback;
import recovery.RecoveryView;

import rg.g_2;
import rg.h_2;

public class RecoveryActivity extends MvpAppCompatActivity implements RecoveryView {

    public static final int UNSET_CODE = 0;

    @InjectPresenter
    RecoveryPresenter presenter;
    public Button recoveryButton;
    public ProgressBar progressIndicator;

    public static void submitRecovery(RecoveryActivity activity, EditText text) {
        RecoveryPresenter presenter = activity.presenter;
        String email = text.getText().toString();
        if (email.length() < 4 && !email.contains("@")) {
            presenter.getViewState().showAlert("Введите корректный Email");
        } else {
            f_2 subscribed = presenter.repository.recoverPassword(email).c(eh.e_2.a);
            g_2 mainScheduler = sg.c_2.a();
            f_2 observed = new f_2(subscribed, mainScheduler, 0);
            RecoveryPresenterCallback doOnSubscribe = new RecoveryPresenterCallback(presenter, 0);
            h_2 source = new bh.c_2(observed, doOnSubscribe, 0);
            RecoveryPresenterCallback doFinally = new RecoveryPresenterCallback(presenter, 1);
            RecoveryPresenterCallback onSuccess = new RecoveryPresenterCallback(presenter, 2);
            RecoveryPresenterCallback onError = new RecoveryPresenterCallback(presenter, 3);
            yg.a_2 observer = new yg.a_2(onSuccess, onError);
            try {
                source.a(new bh.a_2(observer, doFinally));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw p4.y1.i(e, "subscribeActual failed", e);
            }
            presenter.disposables.a(observer);
        }
    }

    @Override
    public final void showProgress() {
        recoveryButton.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showForm() {
        recoveryButton.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.GONE);
    }

    @Override
    public final void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.a.f = message;
        builder.b("Ok", null);
        builder.c();
    }

    @Override
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(b0.e_2.b(this, R.color.black));

        EditText email = findViewById(R.id.email);
        recoveryButton = findViewById(R.id.recovery);
        progressIndicator = findViewById(R.id.progressBar);
        ImageView back = findViewById(R.id.back);
        recoveryButton.setOnClickListener(v -> submitRecovery(this, email));
        back.setOnClickListener(view -> onBackPressed());
    }
}
