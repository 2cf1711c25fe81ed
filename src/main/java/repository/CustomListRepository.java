package repository;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The signed-in user's custom lists.
 */
public interface CustomListRepository {

    /** Creates a list; image is the picked picture's bytes in base64, "" for none. Answers {"success", "message", "id"}. */
    @FormUrlEncoded
    @POST("lists/custom/create")
    Single<JsonObject> createCustomList(@Field("title") String title, @Field("is_private") int isPrivate, @Field("image") String image);
}
