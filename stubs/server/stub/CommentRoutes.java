package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Comments and reviews. A comment belongs to a list, named by its type and id (1 a release, 2 an
 * episode, 3 a review); a reply names its thread's comment (parent_id) and the comment it answers
 * (reply_id). Comments carry their author, spoiler mark and votes; reviews their rating, votes and
 * spoiler mark; reports of both are kept. Lists come page by page, sorted as asked.
 */
final class CommentRoutes implements ApiServer.Routes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ApiServer server;

    CommentRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public Object route(ApiServer.Request request) {
        switch (request.path) {
            case "comments":
                return comments(request);
            case "comments/replies":
                return replies(request);
            case "comments/episodes":
                return episodes(request.intParam("release_id", 0));
            case "comments/add":
                return addComment(request);
            case "comments/edit":
                return editComment(request);
            case "comments/delete":
                return deleteComment(request);
            case "comments/rate":
                return rateComment(request);
            case "comments/report":
                return report(request, "comment", comment(request.intParam("comment_id", 0)));
            case "comments/ban":
                return ban(request);
            case "reviews":
                return reviews(request);
            case "reviews/add":
            case "reviews/edit":
                return saveReview(request);
            case "reviews/delete":
                return deleteReview(request);
            case "reviews/rate":
                return rateReview(request);
            case "reviews/report":
                return report(request, "review", review(request.intParam("review_id", 0)));
            default:
                return null;
        }
    }

    private JsonArray all(String key) {
        return server.data.getAsJsonArray(key);
    }

    private int pageSize(String list) {
        return ApiServer.num(server.data.get("comment_pages"), list);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    private static JsonObject answer(String message, JsonElement results) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", message);
        answer.add("results", results);
        return answer;
    }

    private static JsonObject page(List<JsonObject> items, int page, int size, int total, String message) {
        JsonArray results = new JsonArray();
        int from = page < 0 ? 0 : page * size;
        int to = page < 0 ? items.size() : Math.min(from + size, items.size());
        for (int i = from; i < to; i++) {
            results.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", message);
        answer.addProperty("total_pages", (items.size() + size - 1) / size);
        answer.addProperty("total_results", total);
        answer.addProperty("reverse", false);
        answer.add("results", results);
        return answer;
    }

    private static boolean moderator(JsonObject user) {
        return ApiServer.num(user, "role") >= 3;
    }

    private JsonObject user(int id) {
        for (JsonElement user : all("users")) {
            if (ApiServer.num(user, "id") == id) {
                return user.getAsJsonObject();
            }
        }
        throw new ApiServer.Failure(404, "Пользователь не найден");
    }

    /** The author's fields as comments and reviews show them. */
    private void author(JsonObject json, int userId) {
        JsonObject user = user(userId);
        json.addProperty("user_id", userId);
        json.addProperty("user_name", ApiServer.str(user, "login"));
        json.addProperty("user_tag", moderator(user) ? "модератор" : "");
        json.addProperty("color", moderator(user) ? 3 : 0);
        json.addProperty("avatar", server.url(ApiServer.str(user, "avatar")));
    }

    // Comments

    private JsonObject comment(int id) {
        for (JsonElement comment : all("comments")) {
            if (ApiServer.num(comment, "id") == id) {
                return comment.getAsJsonObject();
            }
        }
        throw new ApiServer.Failure(404, "Комментарий не найден");
    }

    /** A thread's replies, oldest first. */
    private List<JsonObject> repliesOf(int parentId) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement comment : all("comments")) {
            if (ApiServer.num(comment, "parent_id") == parentId) {
                replies.add(comment.getAsJsonObject());
            }
        }
        replies.sort(Comparator.comparingInt(c -> ApiServer.num(c, "id")));
        return replies;
    }

    /** The comments of a list that are not deleted, replies included. */
    int count(int type, int mediaId) {
        int count = 0;
        for (JsonElement comment : all("comments")) {
            if (ApiServer.num(comment, "type") == type && ApiServer.num(comment, "media_id") == mediaId
                    && ApiServer.num(comment, "deleted") == 0) {
                count++;
            }
        }
        return count;
    }

    private JsonObject commentJson(JsonObject comment, boolean withReplies) {
        JsonObject json = new JsonObject();
        json.addProperty("id", ApiServer.num(comment, "id"));
        boolean deleted = ApiServer.num(comment, "deleted") == 1;
        json.addProperty("text", deleted ? "" : ApiServer.str(comment, "text"));
        json.addProperty("spoiler", ApiServer.num(comment, "spoiler"));
        author(json, ApiServer.num(comment, "user_id"));
        json.addProperty("date", ApiServer.str(comment, "date"));
        json.addProperty("deleted", deleted ? 1 : 0);
        json.addProperty("parent_id", ApiServer.num(comment, "parent_id"));
        int replyId = ApiServer.num(comment, "reply_id");
        json.addProperty("reply_id", replyId);
        json.addProperty("reply_for", replyId == 0 ? "" : ApiServer.str(user(ApiServer.num(comment(replyId), "user_id")), "login"));
        List<JsonObject> replies = repliesOf(ApiServer.num(comment, "id"));
        json.addProperty("child_count", replies.size());
        if (withReplies) {
            JsonArray child = new JsonArray();
            for (int i = 0; i < Math.min(pageSize("child"), replies.size()); i++) {
                child.add(commentJson(replies.get(i), false));
            }
            json.add("child", child);
        }
        return json;
    }

    /** A page of a list's comments: sort 1 newest first, 2 oldest first; a review's list brings its text. */
    private JsonObject comments(ApiServer.Request request) {
        int type = request.intParam("type", 1);
        int mediaId = request.intParam("media_id", 0);
        String message = "";
        if (type == 1) {
            server.release(mediaId);
        } else if (type == 3) {
            message = ApiServer.str(review(mediaId), "text");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement comment : all("comments")) {
            if (ApiServer.num(comment, "type") == type && ApiServer.num(comment, "media_id") == mediaId
                    && ApiServer.num(comment, "parent_id") == 0) {
                list.add(comment.getAsJsonObject());
            }
        }
        Comparator<JsonObject> byId = Comparator.comparingInt(c -> ApiServer.num(c, "id"));
        list.sort(request.intParam("sort", 1) == 2 ? byId : byId.reversed());
        List<JsonObject> items = new ArrayList<>();
        list.forEach(comment -> items.add(commentJson(comment, true)));
        return page(items, request.intParam("page", 0), pageSize("comments"), count(type, mediaId), message);
    }

    /** A page of a thread's replies, oldest first; page -1 is all of them. */
    private JsonObject replies(ApiServer.Request request) {
        int parentId = request.intParam("parent_id", 0);
        comment(parentId);
        List<JsonObject> items = new ArrayList<>();
        int total = 0;
        for (JsonObject reply : repliesOf(parentId)) {
            items.add(commentJson(reply, false));
            total += ApiServer.num(reply, "deleted") == 0 ? 1 : 0;
        }
        return page(items, request.intParam("page", 0), pageSize("replies"), total, "");
    }

    private JsonObject episodes(int releaseId) {
        server.release(releaseId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement episode : all("comment_episodes")) {
            if (ApiServer.num(episode, "release_id") == releaseId) {
                list.add(episode.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt(e -> ApiServer.num(e, "number")));
        JsonArray results = new JsonArray();
        for (JsonObject episode : list) {
            JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(ApiServer.num(episode, "id")));
            json.addProperty("title", ApiServer.str(episode, "title"));
            json.addProperty("subtitle", ApiServer.str(episode, "subtitle"));
            json.addProperty("number", ApiServer.num(episode, "number"));
            json.addProperty("comments_count", count(2, ApiServer.num(episode, "id")));
            results.add(json);
        }
        return answer("", results);
    }

    /**
     * A new comment of the signed-in user. A reply (parent_id, or type 0 with the thread's
     * comment as media_id) joins the thread of the comment it answers; otherwise the list must
     * exist and be open. Without a type, release_id and episode_id name the list.
     */
    private JsonObject addComment(ApiServer.Request request) {
        if (request.user == null) {
            return AuthRoutes.message("Требуется авторизация");
        }
        int userId = ApiServer.num(request.user, "id");
        for (JsonElement banned : all("comment_bans")) {
            if (banned.getAsInt() == userId) {
                return AuthRoutes.message("Вы не можете оставлять комментарии");
            }
        }
        String text = request.param("text", "").trim();
        if (text.isEmpty()) {
            return AuthRoutes.message("Комментарий пуст");
        }
        int parentId = request.intParam("parent_id", 0);
        int type = request.params.containsKey("type") ? request.intParam("type", 1) : request.intParam("episode_id", 0) > 0 ? 2 : 1;
        int mediaId = request.params.containsKey("type") ? request.intParam("media_id", 0)
                : type == 2 ? request.intParam("episode_id", 0) : request.intParam("release_id", 0);
        if (parentId == 0 && type == 0) {
            parentId = mediaId;
        }
        JsonObject comment = new JsonObject();
        if (parentId > 0) {
            JsonObject answered = comment(parentId);
            int root = ApiServer.num(answered, "parent_id");
            comment.addProperty("parent_id", root > 0 ? root : parentId);
            comment.addProperty("reply_id", parentId);
            type = ApiServer.num(answered, "type");
            mediaId = ApiServer.num(answered, "media_id");
        } else {
            comment.addProperty("parent_id", 0);
            comment.addProperty("reply_id", 0);
            if (type == 1) {
                server.release(mediaId);
            } else if (type == 2) {
                episode(mediaId);
            } else if (ApiServer.num(review(mediaId), "comments") == 0) {
                return AuthRoutes.message("Комментарии к отзыву закрыты");
            }
        }
        comment.addProperty("id", nextId(all("comments")));
        comment.addProperty("type", type);
        comment.addProperty("media_id", mediaId);
        comment.addProperty("user_id", userId);
        comment.addProperty("text", text);
        comment.addProperty("spoiler", Boolean.parseBoolean(request.param("spoiler", "false")) ? 1 : 0);
        comment.addProperty("date", now());
        comment.addProperty("deleted", 0);
        comment.add("votes", new JsonObject());
        all("comments").add(comment);
        return answer("Комментарий добавлен", commentJson(comment, false));
    }

    /** The user's review of the release, or null. */
    JsonObject reviewOf(int releaseId, int userId) {
        for (JsonElement review : all("reviews")) {
            if (ApiServer.num(review, "release_id") == releaseId && ApiServer.num(review, "user_id") == userId) {
                return review.getAsJsonObject();
            }
        }
        return null;
    }

    /** The release's reviews. */
    int reviewCount(int releaseId) {
        int count = 0;
        for (JsonElement review : all("reviews")) {
            count += ApiServer.num(review, "release_id") == releaseId ? 1 : 0;
        }
        return count;
    }

    private JsonObject episode(int id) {
        for (JsonElement episode : all("comment_episodes")) {
            if (ApiServer.num(episode, "id") == id) {
                return episode.getAsJsonObject();
            }
        }
        throw new ApiServer.Failure(404, "Серия не найдена");
    }

    private static int nextId(JsonArray items) {
        int id = 0;
        for (JsonElement item : items) {
            id = Math.max(id, ApiServer.num(item, "id"));
        }
        return id + 1;
    }

    /** The comment, when the signed-in user may change it: their own, or any for a moderator when allowed. */
    private JsonObject changeable(ApiServer.Request request, JsonObject item, boolean moderatorToo) {
        JsonObject user = server.signedIn(request);
        if (ApiServer.num(item, "user_id") != ApiServer.num(user, "id") && !(moderatorToo && moderator(user))) {
            throw new ApiServer.Failure(403, "Недостаточно прав");
        }
        return item;
    }

    private JsonObject editComment(ApiServer.Request request) {
        JsonObject comment = changeable(request, comment(request.intParam("comment_id", 0)), false);
        String text = request.param("text", "").trim();
        if (text.isEmpty()) {
            return AuthRoutes.message("Комментарий пуст");
        }
        comment.addProperty("text", text);
        return answer("Комментарий изменён", commentJson(comment, false));
    }

    private JsonObject deleteComment(ApiServer.Request request) {
        JsonObject comment = changeable(request, comment(request.intParam("comment_id", 0)), true);
        comment.addProperty("deleted", 1);
        return answer("Комментарий удалён", commentJson(comment, false));
    }

    /** The user's vote on another's comment, replacing an earlier one; the answer holds the comment's rating. */
    private JsonObject rateComment(ApiServer.Request request) {
        if (request.user == null) {
            return AuthRoutes.message("Требуется авторизация");
        }
        JsonObject comment = comment(request.intParam("comment_id", 0));
        int userId = ApiServer.num(request.user, "id");
        if (ApiServer.num(comment, "user_id") == userId) {
            return AuthRoutes.message("Нельзя оценить свой комментарий");
        }
        JsonObject votes = comment.getAsJsonObject("votes");
        votes.addProperty(String.valueOf(userId), Boolean.parseBoolean(request.param("like", "false")) ? 1 : -1);
        int rating = 0;
        for (String voter : votes.keySet()) {
            rating += votes.get(voter).getAsInt();
        }
        JsonObject results = new JsonObject();
        results.addProperty("rating", rating);
        return answer("Голос учтён", results);
    }

    private JsonObject ban(ApiServer.Request request) {
        if (!moderator(server.signedIn(request))) {
            throw new ApiServer.Failure(403, "Недостаточно прав");
        }
        all("comment_bans").add(user(request.intParam("user_id", 0)).get("id"));
        return answer("Пользователь заблокирован", null);
    }

    /** A signed-in user's report of a comment or review, one per user and item. */
    private JsonObject report(ApiServer.Request request, String kind, JsonObject item) {
        int userId = ApiServer.num(server.signedIn(request), "id");
        for (JsonElement report : all("reports")) {
            if (kind.equals(ApiServer.str(report, "kind")) && ApiServer.num(report, "id") == ApiServer.num(item, "id")
                    && ApiServer.num(report, "user_id") == userId) {
                return AuthRoutes.message("Вы уже пожаловались");
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("kind", kind);
        report.addProperty("id", ApiServer.num(item, "id"));
        report.addProperty("user_id", userId);
        report.addProperty("reason", request.param("reason", ""));
        all("reports").add(report);
        return answer("Жалоба отправлена", null);
    }

    // Reviews

    private JsonObject review(int id) {
        for (JsonElement review : all("reviews")) {
            if (ApiServer.num(review, "id") == id) {
                return review.getAsJsonObject();
            }
        }
        throw new ApiServer.Failure(404, "Отзыв не найден");
    }

    private static int votes(JsonObject review, int value) {
        int count = 0;
        JsonObject votes = review.getAsJsonObject("votes");
        for (String voter : votes.keySet()) {
            count += votes.get(voter).getAsInt() == value ? 1 : 0;
        }
        return count;
    }

    private JsonObject reviewJson(JsonObject review, JsonObject viewer) {
        JsonObject json = new JsonObject();
        int id = ApiServer.num(review, "id");
        json.addProperty("id", id);
        author(json, ApiServer.num(review, "user_id"));
        json.addProperty("date", ApiServer.str(review, "date"));
        json.addProperty("text", ApiServer.str(review, "text"));
        json.addProperty("like_count", votes(review, 1));
        json.addProperty("dislike_count", votes(review, -1));
        json.addProperty("comment_count", count(3, id));
        JsonElement own = viewer == null ? null : review.getAsJsonObject("votes").get(String.valueOf(ApiServer.num(viewer, "id")));
        json.addProperty("helpful_vote", own == null ? 0 : own.getAsInt());
        json.addProperty("rating_vote", ApiServer.num(review, "rating"));
        json.addProperty("comments", ApiServer.num(review, "comments"));
        json.addProperty("nt", "");
        json.addProperty("deleted", 0);
        json.addProperty("type", ApiServer.num(review, "type"));
        return json;
    }

    /** A page of a release's reviews: sort 1 newest first, 2 most helpful first. */
    private JsonObject reviews(ApiServer.Request request) {
        int releaseId = request.intParam("release_id", 0);
        server.release(releaseId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement review : all("reviews")) {
            if (ApiServer.num(review, "release_id") == releaseId) {
                list.add(review.getAsJsonObject());
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingInt((JsonObject r) -> -ApiServer.num(r, "id"));
        list.sort(request.intParam("sort", 1) == 2
                ? Comparator.comparingInt((JsonObject r) -> votes(r, -1) - votes(r, 1)).thenComparing(newest) : newest);
        List<JsonObject> items = new ArrayList<>();
        list.forEach(review -> items.add(reviewJson(review, request.user)));
        return page(items, request.intParam("page", 0), pageSize("reviews"), items.size(), "");
    }

    /** A new review (one per user and release) or an edit of one's own; a rating of 1 to 10 and a text are needed. */
    private JsonObject saveReview(ApiServer.Request request) {
        if (request.user == null) {
            return AuthRoutes.message("Требуется авторизация");
        }
        boolean adding = request.path.equals("reviews/add");
        JsonObject review;
        if (adding) {
            int releaseId = request.intParam("release_id", 0);
            server.release(releaseId);
            if (reviewOf(releaseId, ApiServer.num(request.user, "id")) != null) {
                return AuthRoutes.message("Вы уже написали отзыв к этому релизу");
            }
            review = new JsonObject();
            review.addProperty("id", nextId(all("reviews")));
            review.addProperty("release_id", releaseId);
            review.addProperty("user_id", ApiServer.num(request.user, "id"));
            review.addProperty("date", now());
            review.add("votes", new JsonObject());
        } else {
            review = changeable(request, review(request.intParam("review_id", 0)), false);
        }
        int rating = request.intParam("rating", 0);
        if (rating < 1 || rating > 10) {
            return AuthRoutes.message("Поставьте оценку от 1 до 10");
        }
        String text = request.param("text", "").trim();
        if (text.isEmpty()) {
            return AuthRoutes.message("Напишите отзыв");
        }
        review.addProperty("text", text);
        review.addProperty("rating", rating);
        review.addProperty("type", request.intParam("spoiler", 0));
        review.addProperty("comments", Boolean.parseBoolean(request.param("anon", "false")) ? 0 : 1);
        if (adding) {
            all("reviews").add(review);
        }
        return answer(adding ? "Отзыв добавлен" : "Отзыв изменён", reviewJson(review, request.user));
    }

    private JsonObject deleteReview(ApiServer.Request request) {
        JsonObject review = changeable(request, review(request.intParam("review_id", 0)), true);
        all("reviews").remove(review);
        return answer("Отзыв удалён", null);
    }

    /** A vote on another's review: 1 helpful, -1 not; the same vote again takes it back. */
    private JsonObject rateReview(ApiServer.Request request) {
        if (request.user == null) {
            return AuthRoutes.message("Данная функция доступна только авторизованным пользователям");
        }
        JsonObject review = review(request.intParam("review_id", 0));
        String userId = String.valueOf(ApiServer.num(request.user, "id"));
        if (userId.equals(String.valueOf(ApiServer.num(review, "user_id")))) {
            return AuthRoutes.message("Нельзя оценить свой отзыв");
        }
        int pos = request.intParam("pos", 1) > 0 ? 1 : -1;
        JsonObject votes = review.getAsJsonObject("votes");
        if (votes.has(userId) && votes.get(userId).getAsInt() == pos) {
            votes.remove(userId);
        } else {
            votes.addProperty(userId, pos);
        }
        JsonObject json = reviewJson(review, request.user);
        JsonObject results = new JsonObject();
        for (String key : new String[]{"like_count", "dislike_count", "helpful_vote"}) {
            results.add(key, json.get(key));
        }
        return answer("Голос учтён", results);
    }
}
