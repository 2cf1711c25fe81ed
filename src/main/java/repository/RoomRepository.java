package repository;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.together.RoomResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Watch-together rooms. A filter at 0 or "" is off; private 1 only private rooms, 2 only open ones;
 * category 1 series, 2 films.
 */
public interface RoomRepository {

    /** A page of rooms with the number that match in info and total. */
    @GET("rooms")
    Observable<RoomResponse> getRooms(@Query("page") int page, @Query("private") int isPrivate, @Query("category") int category,
                                      @Query("country") String country, @Query("genres") String genres);

    /** The rooms of a list ("tab": the rooms tab), a page of them. */
    @GET("rooms")
    Single<RoomResponse> getRooms(@Query("type") String type, @Query("page") int page);

    /** An open room for the release, hosted by the signed-in user; answers {success, message, room_id}. */
    @FormUrlEncoded
    @POST("rooms/create")
    Single<JsonObject> createRoom(@Field("release_id") int releaseId);

    /** A new room for the release, hosted by the signed-in user; answers {success, message, room_id, password}. */
    @FormUrlEncoded
    @POST("rooms/create")
    Single<JsonObject> requestRoom(@Field("release_id") int releaseId, @Field("is_private") boolean isPrivate);
}
