package repository;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.review.ReviewResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A release's reviews. The changes answer {success, message, results: the review}.
 */
public interface ReviewRepository {

    /** A page of reviews; sort 1 newest first, 2 most helpful first. */
    @GET("reviews")
    Single<ReviewResponse> getReviews(@Query("release_id") int releaseId, @Query("page") int page, @Query("sort") int sort);

    /** The signed-in user's vote: 1 helpful, -1 not; the same vote again takes it back. */
    @FormUrlEncoded
    @POST("reviews/rate")
    Single<JsonObject> rateReview(@Field("review_id") int reviewId, @Field("pos") int pos);

    /**
     * The reviews screen takes the review out of its list only when success is true.
     */
    @FormUrlEncoded
    @POST("reviews/delete")
    Single<JsonObject> deleteReview(@Field("review_id") int reviewId);

    /** spoiler marks the review as telling the plot; anon closes it to comments. */
    @FormUrlEncoded
    @POST("reviews/add")
    Single<JsonObject> addReview(@Field("release_id") int releaseId, @Field("text") String text, @Field("spoiler") int spoiler,
                                 @Field("anon") boolean anon, @Field("rating") int rating);

    /**
     * Takes the same fields as addReview, but keyed by the review instead of the release. The
     * screen changes its copy only after success.
     */
    @FormUrlEncoded
    @POST("reviews/edit")
    Single<JsonObject> editReview(@Field("review_id") int reviewId, @Field("text") String text, @Field("spoiler") int spoiler,
                                  @Field("anon") boolean anon, @Field("rating") int rating);

    /**
     * The answer's message is shown as a toast whatever success says.
     */
    @FormUrlEncoded
    @POST("reviews/report")
    Single<JsonObject> reportReview(@Field("review_id") int reviewId, @Field("reason") String reason);
}
