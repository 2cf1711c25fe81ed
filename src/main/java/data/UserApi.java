package data;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The account calls: sign-in, social sign-in, sign-up and linking, restoring a deleted account and
 * password recovery. Each answers {success, results | message | deleted+t | social}.
 */
public interface UserApi {

    /**
     * client carries getDeviceId(), this install's push token.
     */
    @FormUrlEncoded
    @POST("auth/signin")
    Observable<Object> signIn(@Field("login") String login, @Field("password") String password, @Field("client") String client);

    /**
     * A social sign-in sends one credential in place of a login and password.
     */
    @FormUrlEncoded
    @POST("auth/social")
    Observable<Object> login(@Field("sha") String sha, @Field("client") String client);

    @FormUrlEncoded
    @POST("auth/signup")
    Observable<Object> signUp(@Field("type") int type, @Field("login") String login, @Field("email") String email,
                              @Field("password") String password, @Field("uid") String uid, @Field("provider") String provider,
                              @Field("photo") String photo);

    /**
     * t is the token an answer carries alongside deleted.
     */
    @FormUrlEncoded
    @POST("auth/restore")
    Observable<Object> restore(@Field("t") String restoreToken);

    @FormUrlEncoded
    @POST("auth/recovery")
    Observable<Object> recoverPassword(@Field("email") String email);

    /** Registers the device's push token for the account of authToken. */
    @FormUrlEncoded
    @POST("user/device")
    Call<JsonObject> updateDeviceId(@Field("token") String authToken, @Field("device_id") String deviceId);
}
