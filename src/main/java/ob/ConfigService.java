package ob;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's start-up configuration from the server: filters, params, player values, the
 * announcement and the update.
 */
public interface ConfigService {

    /**
     * Every answer is typed Object, so callers cast it to whatever shape they expect.
     */
    @GET("config/filters")
    Observable<Object> getFilters(@Query("genres") int genres, @Query("tags") int tags, @Query("years") int years, @Query("countries") int countries);

    @GET("config/params")
    Observable<Object> getParams();

    @GET("config/player")
    Observable<Object> getPlayerValues(@Query("th") String th);

    @GET("config/announcement")
    Observable<Object> getAnnouncement();

    @GET("config/update")
    Observable<Object> getUpdate();
}
