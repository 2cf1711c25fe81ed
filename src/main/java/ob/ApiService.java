package ob;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.CategoryResponse;
import com.zalrirex.adrama.model.Notification;
import com.zalrirex.adrama.model.NotificationTab;
import com.zalrirex.adrama.model.ReleaseFullResponse;
import com.zalrirex.adrama.model.ReleaseInfoResponse;
import com.zalrirex.adrama.model.ReleaseResponse;
import com.zalrirex.adrama.model.review.ReviewResponse;
import com.zalrirex.adrama.model.video.EpisodeResponse;
import com.zalrirex.adrama.model.video.TranslationResponse;
import com.zalrirex.adrama.model.video.VideoResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's content API.
 */
public interface ApiService {

    /**
     * Unlike most calls this is an Observable. For a single call it emits the one answer and
     * completes.
     */
    @GET("home")
    Observable<CategoryResponse> getHome();

    /** The signed-in user's unread notification count, as {"count": n}. */
    @GET("notifications/badges")
    Observable<JsonObject> getBadges();

    /** A page of the catalog under the given filters; an absent filter is "" or 0. */
    @GET("catalog")
    Single<ReleaseResponse> getCatalog(@Query("page") int page, @Query("from_year") String fromYear, @Query("to_year") String toYear,
                                       @Query("country") String country, @Query("category") int category, @Query("sorting") int sorting,
                                       @Query("genres") String genres, @Query("tags") String tags, @Query("status") String status,
                                       @Query("tstatus") String tstatus, @Query("exclude_wl") String excludeWl);

    /** A page of the releases whose names match: type "f" anywhere in a name, "d" at a word's start. */
    @GET("search")
    Single<CategoryResponse> search(@Query("page") int page, @Query("query") String query, @Query("type") String type);

    /** The same search read as releases, for the screens that pick a release. */
    @GET("search")
    Single<ReleaseResponse> searchReleases(@Query("page") int page, @Query("query") String query, @Query("type") String type);

    /** The releases of a home section ("category_<id>") or a collection ("collection_<id>") from offset on. */
    @GET("list")
    Single<ReleaseResponse> getList(@Query("offset") int offset, @Query("key") String key);

    /** Links similarId as similar to releaseId; answers {"success", "message"}. */
    @FormUrlEncoded
    @POST("similar/add")
    Single<JsonObject> addSimilar(@Field("release_id") int releaseId, @Field("similar_id") int similarId);

    /** A release with its full info (rating, counts, cast and crew, related, similar, schedule). */
    @GET("release/full")
    Single<ReleaseFullResponse> loadReleaseFull(@Query("id") int releaseId);

    /** The full info of a release the app already has. */
    @GET("release/info")
    Single<ReleaseInfoResponse> loadReleaseInfo(@Query("id") int releaseId);

    @FormUrlEncoded
    @POST("release/complaint")
    Single<JsonObject> sendComplaint(@Field("id") int releaseId, @Field("text") String text);

    /**
     * page and perPage together choose which slice of the release's reviews comes back.
     */
    @GET("release/reviews")
    Single<ReviewResponse> getReviewsPage(@Query("id") int releaseId, @Query("page") int page, @Query("per_page") int perPage);

    /** Stores the related releases in the given order, as comma-joined ids ("5,9,"). */
    @FormUrlEncoded
    @POST("release/connections")
    Single<JsonObject> updateConnections(@Field("id") int releaseId, @Field("ids") String ids);

    /** The release's seasons. */
    @GET("release/seasons")
    Single<VideoResponse> getSeasons(@Query("id") int releaseId);

    /** The episodes of one season. */
    @GET("release/episodes")
    Single<EpisodeResponse> getEpisodes(@Query("season") int seasonId);

    /** An episode's translations with their video links; action is "watch" or "download". */
    @GET("release/translations")
    Single<TranslationResponse> getTranslations(@Query("id") int releaseId, @Query("episode") String episodeId, @Query("action") String action, @Query("mode") String mode);

    /** Marks an episode viewed for the signed-in user (time -1: watched to the end). */
    @FormUrlEncoded
    @POST("release/progress")
    Single<JsonObject> saveProgress(@Field("id") int releaseId, @Field("episode") String episodeId, @Field("time") long time, @Field("progress") int progress);

    /** A person's filmography tabs, as {"results": [{"title", "tag"}]}. */
    @GET("person")
    Single<JsonObject> getPerson(@Query("id") int personId);

    /** A page of a person's filmography for a tab's filter, from offset. */
    @GET("person/items")
    Single<ReleaseResponse> getPersonItems(@Query("id") int personId, @Query("filter") String filter, @Query("offset") int offset);

    /** A page of the signed-in user's watch list (1-5) or favourites (6). */
    @GET("watchlist")
    Single<ReleaseResponse> getWatchList(@Query("page") int page, @Query("list") int list);

    /** The notification tabs ("all" first), each with its unread count and first page. */
    @GET("notifications")
    Single<List<NotificationTab>> getNotificationSummary();

    /** Marks the filter's notifications as type ("viewed"); answers each tab's unread count, {"unread": {tag: n}}. */
    @FormUrlEncoded
    @POST("notifications/mark_all")
    Single<JsonObject> markAllNotifications(@Field("type") String type, @Field("filter") String filter);

    /** The filter's notifications from offset on. */
    @GET("notifications/page")
    Single<List<Notification>> getNotificationsPage(@Query("filter") String filter, @Query("offset") int offset);

    /**
     * Marks one notification by id, sent together with the current filter.
     */
    @FormUrlEncoded
    @POST("notifications/viewed")
    Single<JsonObject> markNotificationViewed(@Field("id") String id, @Field("filter") String filter);
}
