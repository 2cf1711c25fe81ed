package com.zalrirex.adrama.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrirex.adrama.R;

/**
 * The form the profile's "change login" and "change password" open (extra "type": "login" or
 * "password"). It hands the typed values back to the profile, whose presenter checks and sends them.
 */
public class ChangeAccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account);
        // Any type other than "login", including a missing extra, opens the password form.
        boolean login = "login".equals(getIntent().getStringExtra("type"));
        EditText password = findViewById(R.id.password);
        EditText value = findViewById(R.id.value);
        if (login) {
            // Hidden for a login change but still read on save, where it then gives an empty
            // string.
            password.setVisibility(View.GONE);
            value.setHint("Новый логин");
        } else {
            value.setHint("Новый пароль");
            // Masks the new password as it is typed.
            value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Back finishes without setting a result, so the caller receives RESULT_CANCELED.
        findViewById(R.id.back).setOnClickListener(view -> finish());
        findViewById(R.id.save).setOnClickListener(view -> {
            // The new value is trimmed but the password is not, so spaces around a password are
            // kept.
            Intent data = new Intent().putExtra("value", value.getText().toString().trim())
                    .putExtra("password", password.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
