package api;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.order.OrderResponse;
import com.zalrirex.adrama.model.video.TranslatorResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Orders: the lists by filter ("all", "my", "avideo", "mvideo"), a new order or translation video,
 * answered as {success, message, results: the order}, and the translators to choose from.
 */
public interface OrderApi {

    /**
     * The offset is the number of orders of this filter already loaded.
     */
    @GET("orders")
    Observable<OrderResponse> getOrders(@Query("filter") String filter, @Query("offset") int offset);

    /**
     * The answer is JSON with success, message and the new order as results.
     */
    @FormUrlEncoded
    @POST("orders")
    Observable<JsonObject> addOrder(@Field("name") String name, @Field("link") String link, @Field("video") String video);

    /** A translation video for a release's episode ("0" for a film), answered like a new order. */
    @FormUrlEncoded
    @POST("orders/video")
    Observable<JsonObject> addVideo(@Field("release_id") int releaseId, @Field("translator_id") int translatorId,
                                    @Field("episode") String episode, @Field("spashl") boolean spashl, @Field("url") String url,
                                    @Field("note") String note, @Field("comment") String comment);

    /**
     * The query is sent exactly as typed.
     */
    @GET("translators")
    Observable<TranslatorResponse> searchTranslators(@Query("query") String query);
}
