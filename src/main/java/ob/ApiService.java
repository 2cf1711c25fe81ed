package ob;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.CategoryResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

/**
 * The app's content API.
 */
public interface ApiService {

    @GET("home")
    Observable<CategoryResponse> getHome();

    /** The signed-in user's unread notification count, as {"count": n}. */
    @GET("notifications/badges")
    Observable<JsonObject> getBadges();
}
