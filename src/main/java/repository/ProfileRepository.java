package repository;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The signed-in user's own account: linking a social account, content filters, login, password,
 * avatar, deletion. Each answers {success, message}.
 */
public interface ProfileRepository {

    /** Links the social account the query names (its credential), or unlinks it (provider + "0"). */
    @FormUrlEncoded
    @POST("profile/link")
    Observable<JsonObject> linkAccount(@Field("query") String query);

    /**
     * The filter named by key is turned on or off.
     */
    @FormUrlEncoded
    @POST("profile/state")
    Observable<JsonObject> changeState(@Field("key") String key, @Field("value") boolean value);

    @FormUrlEncoded
    @POST("profile/login")
    Observable<JsonObject> changeLogin(@Field("login") String login);

    /**
     * The current password goes along with the new one.
     */
    @FormUrlEncoded
    @POST("profile/password")
    Observable<JsonObject> changePassword(@Field("password") String password, @Field("new_password") String newPassword);

    /** The new avatar image, Base64 in a form field like every other call's values. */
    @FormUrlEncoded
    @POST("profile/avatar")
    Observable<JsonObject> changeAvatar(@Field("image") String image);

    @POST("profile/delete")
    Observable<JsonObject> deleteAccount();
}
