package api;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.order.OrderResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Orders: the lists by filter ("all", "my", "avideo", "mvideo") and a new order, answered as
 * {success, message, results: the order}.
 */
public interface OrderApi {

    @GET("orders")
    Observable<OrderResponse> getOrders(@Query("filter") String filter, @Query("offset") int offset);

    @FormUrlEncoded
    @POST("orders")
    Observable<JsonObject> addOrder(@Field("name") String name, @Field("link") String link, @Field("video") String video);
}
