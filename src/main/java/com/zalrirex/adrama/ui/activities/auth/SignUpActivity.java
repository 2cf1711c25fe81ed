/*
 * Sign-up screen that the injected presenter drives through the view callbacks below, and whose
 * layout depends on the intent extras read in onCreate. With no extras it shows the full form.
 * Type 1 turns the form into an account-linking one, and type 2 pre-fills Google account data and
 * hides the password. The loading toggles and the click listener depend on signUpButton and
 * progressBar, which onCreate assigns, so the presenter's calls only work once onCreate has run.
 */
package com.zalrirex.adrama.ui.activities.auth;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.auth.signup.SignUpPresenter;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import r6.ClickListener;

import signupview.SignUpView;

public class SignUpActivity extends MvpAppCompatActivity implements SignUpView {

    /**
     * Stays 0 unless the extras supply "type". Bundle.getInt returns 0 for a missing key, so
     * extras without a type also keep the default layout, and only the values 1 and 2 change it.
     */
    public int type = DEFAULT_TYPE;
    public String uid;
    /**
     * Switches to "google" whenever the extras carry "google_name", whatever the type.
     */
    public String authProvider = "vk";
    /**
     * Holds the photo URL only in type 2 when the "google_photo" extra is present, and otherwise
     * stays empty.
     */
    public String googlePhoto = "";
    public static final int DEFAULT_TYPE = 0;

    /**
     * Reassigned on each showLoadingDialog call; the null check in hideLoadingDialog covers a hide
     * that comes before any show.
     */
    public Dialog loadingDialog;
    public Button signUpButton;
    public ProgressBar progressBar;

    @InjectPresenter
    SignUpPresenter presenter;

    @Override
    public final void showToast(String message) {
        Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void hideLoading() {
        // hideLoading and showLoading mirror each other, so exactly one of the button and the
        // spinner is visible, which blocks repeat taps while a request runs.
        signUpButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void showLoading() {
        signUpButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showLoadingDialog() {
        // Each call builds a fresh dialog and overwrites the field, so hideLoadingDialog dismisses
        // only the most recent one.
        loadingDialog = new Dialog(SignUpActivity.this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();
    }

    @Override
    public final void hideLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this, R.style.AlertDialogCustom);
        builder.setMessage(message);
        // A null listener means the button simply closes the dialog.
        builder.setNegativeButton("Ok", null);
        builder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        EditText nameInput = findViewById(R.id.username);
        EditText emailInput = findViewById(R.id.email);
        EditText passwordInput = findViewById(R.id.password);
        EditText repeatPasswordInput = findViewById(R.id.confirmPassword);
        signUpButton = findViewById(R.id.signup);
        progressBar = findViewById(R.id.progressBar);
        ImageView backButton = findViewById(R.id.back);
        CheckBox usePhotoCheckBox = findViewById(R.id.usePhoto);

        // Any extras at all hide the repeat-password field, even when they carry no type, because
        // the other modes check no confirmation.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            repeatPasswordInput.setVisibility(View.GONE);
            type = extras.getInt("type");
            // The uid defaults to an empty string when the extra is absent.
            uid = extras.getString("uid", "");
            String email = extras.getString("email");
            // In linking mode one field takes either a nickname or an email, so the separate email
            // field is hidden.
            if (type == 1) {
                nameInput.setHint("Никнейм или Email");
                emailInput.setVisibility(View.GONE);
                signUpButton.setText("Привязать");
            } else if (type == 2 ) {
                // Only a non-empty email is pre-filled, so the user can still type one.
                if (email != null && !email.isEmpty())
                    emailInput.setText(email);
                passwordInput.setVisibility(View.GONE);
                // The photo row appears only when a photo URL was passed; fit and centerCrop scale
                // the image to fill the rounded view.
                if (extras.containsKey("google_photo")) {
                    googlePhoto = extras.getString("google_photo");
                    LinearLayout photoContainer = findViewById(R.id.usePhotoContainer);
                    RoundedImageView photo = findViewById(R.id.photo);
                    photoContainer.setVisibility(View.VISIBLE);
                    RequestCreator request = Picasso.get().load(googlePhoto);
                    request.fit();
                    request.centerCrop();
                    request.into(photo);
                }
            }

            if (extras.containsKey("google_name")) {
                authProvider = "google";
                // The Google name is pre-filled only in type 2 and only if it has at least 4
                // characters. For example, "Anna" is filled in, while "Ann" leaves the field
                // empty.
                if (type == 2 && extras.getString("google_name").length() >= 4)
                    nameInput.setText(extras.getString("google_name"));
            }
        }

        // All inputs go to the listener, including the fields hidden above, so it reads whichever
        // ones the current mode uses.
        signUpButton.setOnClickListener(new SignUpClickListener(this, nameInput, emailInput, passwordInput, repeatPasswordInput, usePhotoCheckBox, 0));
        SpannableString agreement = new SpannableString("Нажимая кнопку зарегистрироваться, вы соглашаетесь с правилами сообщества и политикой конфиденциальности.");
        // character ranges of the two linked phrases in the text above
        agreement.setSpan(new LegalLinkSpan(this, "правилами сообщества"), 53, 73, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both span offsets are tied to the exact wording of the sentence, so rewording it
        // requires recomputing them.
        agreement.setSpan(new LegalLinkSpan(this, "политикой конфиденциальности"), 76, 105, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView agreementView = findViewById(R.id.pre);
        agreementView.setText(agreement);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        backButton.setOnClickListener(new ClickListener(17, SignUpActivity.this));
    }

    @Override
    public final void showRulesDialog(String htmlRules) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this, R.style.AlertDialogCustom)
                .setTitle("Правила сообщества");
        // Legacy mode separates block-level HTML elements with blank lines.
        Spanned rules = HtmlCompat.fromHtml(htmlRules, HtmlCompat.FROM_HTML_MODE_LEGACY);
        // The rules dialog can be closed by tapping outside it, which the other dialogs leave
        // unset.
        builder.setMessage(rules);
        builder.setCancelable(true);
        builder.setNegativeButton("Закрыть", null);
        builder.show();
    }

    @Override
    public final void finishWithSuccess() {
        // RESULT_OK tells the calling activity, through its result callback, that sign-up
        // succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void showInvalidNicknameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this, R.style.AlertDialogCustom)
                .setTitle("Никнейм содержит недопустимые символы");
        String message = getString(R.string.login_invalid);
        builder.setMessage(message);
        builder.setNegativeButton("Закрыть", null);
        builder.show();
    }
}
