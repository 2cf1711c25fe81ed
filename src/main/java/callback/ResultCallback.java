package callback;

import android.util.Log;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A request whose answer changes nothing: 3 the push token sent to the server; a failure is
 * logged.
 */
public final class ResultCallback implements Callback<JsonObject> {

    private final int index;
    private final Object owner;

    public ResultCallback(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A completed call with a non-2xx status comes here, not to onFailure, and only its code
        // is logged.
        if (!response.isSuccessful()) {
            Log.e("--", "device id: HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable error) {
        // Called when no HTTP answer arrived at all.
        Log.e("--", "device id: " + error.getMessage());
    }
}
