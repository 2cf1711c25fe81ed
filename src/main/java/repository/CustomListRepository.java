package repository;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.CustomListShortResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signed-in user's lists: favourites, the watch list and the custom lists.
 */
public interface CustomListRepository {

    /** The user's custom lists, each marked when it holds the release. */
    @GET("lists/custom")
    Single<CustomListShortResponse> getCustomLists(@Query("only_private") boolean onlyPrivate, @Query("sort") int sort, @Query("release") int releaseId);

    /** Adds the release to the favourites or takes it out, answering {"is_favorite": 0|1}. */
    @FormUrlEncoded
    @POST("favorites/toggle")
    Single<JsonObject> toggleFavorite(@Field("id") int releaseId);

    /** Puts the release in watch list 1-5, or takes it out with 0. */
    @FormUrlEncoded
    @POST("watchlist/change")
    Single<JsonObject> changeWatchList(@Field("id") int releaseId, @Field("list") int listId);

    /** Creates a list; image is the picked picture's bytes in base64, "" for none. Answers {"success", "message", "id"}. */
    @FormUrlEncoded
    @POST("lists/custom/create")
    Single<JsonObject> createCustomList(@Field("title") String title, @Field("is_private") int isPrivate, @Field("image") String image);
}
