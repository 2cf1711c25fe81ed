package ob;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.history.HistoryResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signed-in user's viewing history on the server.
 */
public interface HistoryService {

    /** A page of the history, the latest viewed release first. */
    @GET("history")
    Single<HistoryResponse> getHistory(@Query("page") int page);

    /** Takes the release out of the history; answers {"success", "message"}. */
    @FormUrlEncoded
    @POST("history/remove")
    Single<JsonObject> removeFromHistory(@Field("id") int releaseId);
}
