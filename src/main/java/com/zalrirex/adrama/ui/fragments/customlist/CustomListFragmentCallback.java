/*
 * One class fills three roles for CreateCustomListFragment, depending on where the fragment
 * registers each instance: binder for the form row, result callback for the image picker, and
 * listener for the toolbar menu. The picker is started from the bound form. Its result is read in
 * full, encoded as Base64 and handed to the presenter with the uri. The save item reads the title
 * and the private flag from the fragment's view and passes them to the presenter.
 */
package com.zalrirex.adrama.ui.fragments.customlist;

import android.net.Uri;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;

import adapters.AdapterItemDelegate;

import com.zalrirex.adrama.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * CreateCustomListFragment's callbacks: 0 binds the form (its image opens the picker), 1 the
 * picked image, 2 the save menu sends the form.
 */
final class CustomListFragmentCallback implements AdapterItemDelegate.Binder, ActivityResultCallback<Uri>,
        Toolbar.OnMenuItemClickListener {

    private final CreateCustomListFragment fragment;
    private final int index;

    CustomListFragmentCallback(CreateCustomListFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void bind(View view, Object item) {
        fragment.imageView = view.findViewById(R.id.image);
        view.findViewById(R.id.pick_image).setOnClickListener(v -> fragment.imagePickLauncher.launch("image/*"));
        // When the row is bound again, an image the presenter already holds is shown again.
        if (fragment.presenter.image != null) {
            fragment.showImage(fragment.presenter.image);
        }
    }

    @Override
    public void onActivityResult(Uri uri) {
        // A null uri means the picker was closed without a choice.
        if (uri == null) {
            return;
        }
        try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns no more bytes.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            fragment.presenter.pickImage(uri.toString(), Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException | RuntimeException e) {
            // A failure to open or read the image, including a runtime error, is shown as a
            // message instead of propagating.
            fragment.showMessage("Не удалось открыть изображение");
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        View form = fragment.requireView();
        String title = ((EditText) form.findViewById(R.id.list_title)).getText().toString();
        fragment.presenter.save(title, ((CheckBox) form.findViewById(R.id.list_private)).isChecked());
        return true;
    }
}
