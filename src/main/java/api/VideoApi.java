package api;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's video API: playback of an episode's translation is reported before the player starts.
 */
public interface VideoApi {

    /** Records the play and answers the translation's links as {"links": {quality: url}}. */
    @GET("video/links")
    Single<JsonObject> getVideoLinks(@Query("id") int releaseId, @Query("episode") String episodeId, @Query("translation") int translationId);
}
