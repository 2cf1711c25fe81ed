package data;

import com.google.gson.JsonObject;
import com.zalrirex.adrama.model.comments.CommentResponse;
import com.zalrirex.adrama.model.comments.EpisodeCommentsResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Comments. A list is named by its type and id: 1 a release, 2 an episode, 3 a review, 0 the
 * replies of a comment. The changes answer {success, message, results: the comment}.
 */
public interface CommentsApi {

    /** A page of a list's comments, each with its first replies; sort 1 newest first, 2 oldest first. */
    @GET("comments")
    Single<CommentResponse> getComments(@Query("media_id") int mediaId, @Query("type") int mediaType, @Query("source") int sourceId,
                                        @Query("page") int page, @Query("review") boolean fromReview, @Query("sort") int sort);

    /** A page of a comment's replies, oldest first; page -1 is all of them. */
    @GET("comments/replies")
    Single<CommentResponse> getReplies(@Query("parent_id") int parentId, @Query("type") int mediaType, @Query("source") int sourceId,
                                       @Query("page") int page);

    /**
     * Rates within the list named by type and source, as getComments names it; the answer is
     * untyped JSON.
     */
    @FormUrlEncoded
    @POST("comments/rate")
    Single<JsonObject> rateComment(@Field("comment_id") int commentId, @Field("type") int mediaType, @Field("source") int sourceId,
                                   @Field("like") boolean like);

    /** A release's episodes with their number of comments. */
    @GET("comments/episodes")
    Single<EpisodeCommentsResponse> getEpisodeComments(@Query("release_id") int releaseId);

    /**
     * Names the comment by media and episode ids rather than by type and source.
     */
    @FormUrlEncoded
    @POST("comments/report")
    Single<JsonObject> reportComment(@Field("comment_id") int commentId, @Field("media_id") int mediaId, @Field("episode_id") int episodeId,
                                     @Field("reason") String reason);

    /** A comment on the list, or a reply to parentId when it is above 0. */
    @FormUrlEncoded
    @POST("comments/add")
    Single<JsonObject> addComment(@Field("parent_id") int parentId, @Field("media_id") int mediaId, @Field("type") int mediaType,
                                  @Field("text") String text, @Field("spoiler") boolean spoiler);

    /** A comment on a release (episodeId 0) or an episode. */
    @FormUrlEncoded
    @POST("comments/add")
    Single<JsonObject> submitComment(@Field("release_id") int releaseId, @Field("episode_id") int episodeId, @Field("text") String text,
                                     @Field("title") String title, @Field("reply_for") String replyFor, @Field("spoiler") boolean spoiler,
                                     @Field("deadline") long deadline);

    /**
     * Only the text changes; the answer has the shape given for changes above.
     */
    @FormUrlEncoded
    @POST("comments/edit")
    Single<JsonObject> editComment(@Field("comment_id") int commentId, @Field("text") String text);

    @FormUrlEncoded
    @POST("comments/delete")
    Single<JsonObject> deleteComment(@Field("comment_id") int commentId);

    /** A moderator bars the user from commenting. */
    @FormUrlEncoded
    @POST("comments/ban")
    Single<JsonObject> banUser(@Field("user_id") int userId);
}
