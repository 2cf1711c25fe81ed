package network;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Other users' pages: {success, results: {id, login, avatar, blocked}}, blocked telling whether
 * the signed-in user blocks them.
 */
public interface UserService {

    /**
     * Each call emits one JSON answer; the path takes the numeric user id.
     */
    @GET("users/{id}")
    Observable<JsonObject> getUser(@Path("id") int userId);

    @GET("users/{id}/profile")
    Observable<JsonObject> getProfile(@Path("id") int userId);

    @POST("users/{id}/block")
    Observable<JsonObject> toggleBlock(@Path("id") int userId);
}
