/*
 * Builds the update prompt from its arguments and, on "Update", downloads the file off the main
 * thread before handing it to the hosting activity. The download is chained with RxJava: save runs
 * on the io scheduler, and both outcomes come back on the main thread. There they close the
 * loading dialog that download opened, then either install the file or show a toast.
 */
package update;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Offers the server's update with its changelog; a forced update can't be dismissed. "Update"
 * downloads the package into Downloads under its file's name and asks MainActivity to install it.
 */
public class UpdateDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        boolean forced = args.getBoolean("forced_update");
        // A forced update turns off dismissal by back press or outside tap; together with the
        // missing close button, "Update" is left as the only choice.
        setCancelable(!forced);
        // The changelog is rendered as legacy HTML, and a missing changelog gives an empty
        // message; the url is read only when the button is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom)
                .setTitle(R.string.dialog_title_update)
                .setMessage(HtmlCompat.fromHtml(args.getString("changelog", ""), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(R.string.dialog_update, (dialog, which) -> download(args.getString("url")));
        if (!forced) {
            builder.setNegativeButton(R.string.dialog_close, null);
        }
        return builder.create();
    }

    private void download(String url) {
        MainActivity activity = (MainActivity) requireActivity();
        // The file keeps the URL's last path segment as its name, e.g. ".../files/app.apk" is
        // saved as "app.apk".
        String fileName = Uri.parse(url).getLastPathSegment();
        activity.showLoadingDialog();
        // Main-thread observation is needed because both callbacks touch the activity's views; the
        // error path hides the loading dialog too, so it never stays open.
        Single.fromCallable(() -> save(url, fileName)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(name -> {
                    activity.hideLoadingDialog();
                    activity.installApk(name);
                }, error -> {
                    activity.hideLoadingDialog();
                    activity.showToast("Не удалось загрузить обновление");
                });
    }

    private static String save(String url, String fileName) throws IOException {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result is ignored, and a directory that cannot be made makes opening the sink throw,
        // which reaches the error callback.
        downloads.mkdirs();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
             BufferedSink file = Okio.buffer(Okio.sink(new File(downloads, fileName)))) {
            // Any non-2xx status becomes an IOException, so it ends in the same toast as a network
            // failure.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            file.writeAll(response.body().source());
        }
        // Only the name is returned; installApk is given the name, not a full path.
        return fileName;
    }
}
