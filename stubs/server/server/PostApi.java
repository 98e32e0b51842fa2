// Part of the backend stand-in (see StubServer): community posts, their comments, praise, reports, deletion and audit.
package server;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PostApi {
	static void register(Map<String, StubServer.Endpoint> m) {
		m.put("PostComment_getAllPostCommentObj.do", (q, s) -> list(q, s, p -> true));
		m.put("PostComment_getHotPostCommentObj.do", (q, s) -> list(q, s, p -> hot(s, p)));
		m.put("PostComment_getAllElitePost.do", (q, s) -> list(q, s, p -> p.optBoolean("elite")));
		m.put("PostComment_getAllMiniObj.do", PostApi::events);
		m.put("PostComment_getPostCommentByPostId.do", PostApi::detail);
		m.put("PostComment_addPostComment.do", PostApi::addComment);
		m.put("PostPraise_updatePraise.do", PostApi::praise);
		m.put("UserPost_deletePostByPostId.do", PostApi::delete);
		m.put("Report_addReport.do", PostApi::report);
		m.put("UserPost_addUserPost.do", PostApi::addPost);
		m.put("PostComment_getPostCommentByUserId.do", (q, s) -> posts(s, Store.newestFirst(s.all("posts", p -> p.optInt("userId") == q.optInt("userId")), "postId"), q.optInt("userId")));
		m.put("UserPost_updatePostAudit.do", PostApi::audit);
	}

	static List<JSONObject> comments(Store s, int postId) {
		return Store.newestFirst(s.all("postComments", c -> c.optInt("postId") == postId), "commentId");
	}

	static boolean hot(Store s, JSONObject post) {
		return post.optInt("postPraiseCount") + comments(s, post.optInt("postId")).size() >= s.number("hotScore");
	}

	static JSONObject post(Store s, JSONObject p, int viewer) throws JSONException {
		int userId = p.optInt("userId");
		return new JSONObject(p, new String[] { "postId", "userId", "postContent", "postImg", "imgWidth", "imgHeight", "categoryId", "postDate" })
				.put("userName", UserApi.nickname(s, userId)).put("userImgUrl", UserApi.image(s, userId))
				.put("userLevel", UserApi.level(s, userId)).put("postPraiseCount", p.optInt("postPraiseCount"))
				.put("postNoPraiseCount", p.optInt("postNoPraiseCount")).put("commentCount", comments(s, p.optInt("postId")).size())
				.put("postPraise", Store.praised(p, viewer) ? 1 : 0).put("postNoPraise", 0)
				.put("postAuditTimes", p.optInt("postAuditTimes")).put("postNoAuditTimes", p.optInt("postNoAuditTimes"));
	}

	static JSONArray posts(Store s, List<JSONObject> posts, int viewer) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject p : posts) list.put(post(s, p, viewer));
		return list;
	}

	static Object list(JSONObject q, Store s, Predicate<JSONObject> kind) throws JSONException {
		int category = q.optInt("categoryId");
		List<JSONObject> all = Store.newestFirst(s.all("posts", p -> kind.test(p) && (category == 0 || p.optInt("categoryId") == category)), "postId");
		return posts(s, Store.page(all, "postId", q.optInt("dragType"), q.optInt("postId"), s.number("pageSize")), q.optInt("userId"));
	}

	static Object events(JSONObject q, Store s) throws JSONException {
		return posts(s, Store.newestFirst(s.all("posts", p -> p.optBoolean("event")), "postId"), q.optInt("userId"));
	}

	static JSONObject comment(Store s, JSONObject c) throws JSONException {
		int userId = c.optInt("userId");
		return new JSONObject().put("commentId", c.optInt("commentId")).put("commentContent", c.optString("commentContent"))
				.put("commentDate", c.optString("commentDate")).put("nickname", UserApi.nickname(s, userId)).put("userId", userId)
				.put("commentUserImg", UserApi.image(s, userId)).put("commentLevel", UserApi.level(s, userId));
	}

	static Object detail(JSONObject q, Store s) throws JSONException {
		JSONObject p = s.find("posts", "postId", q.optInt("postId"));
		if (p == null) return new JSONObject();
		JSONObject post = post(s, p, q.optInt("userId"));
		JSONArray list = new JSONArray();
		if (!q.has("dragType")) {
			for (JSONObject c : comments(s, p.optInt("postId"))) {
				list.put(comment(s, c).put("commentDate", date(c.optString("commentDate"))));
			}
			return new JSONObject().put("postComment", list).put("userPost", post.put("postDate", date(p.optString("postDate"))))
					.put("postNoPraise", 0).put("postPraise", post.optInt("postPraise"))
					.put("usernick", post.optString("userName")).put("userImgUrl", post.optString("userImgUrl"));
		}
		for (JSONObject c : Store.page(comments(s, p.optInt("postId")), "commentId", q.optInt("dragType"), q.optInt("commentId"), s.number("pageSize"))) {
			list.put(comment(s, c));
		}
		return new JSONObject().put("userPost", post).put("postComment", list);
	}

	static JSONObject date(String text) throws JSONException {
		String[] f = text.split("[- :]");
		return new JSONObject().put("year", Integer.parseInt(f[0]) - 1900).put("month", Integer.parseInt(f[1]) - 1)
				.put("day", Integer.parseInt(f[2])).put("hours", Integer.parseInt(f[3])).put("minutes", Integer.parseInt(f[4]));
	}

	static Object addComment(JSONObject q, Store s) throws JSONException {
		boolean permitted = s.user(q.optInt("userId")) != null, ok = permitted && s.find("posts", "postId", q.optInt("postId")) != null;
		if (ok) {
			s.add("postComments", new JSONObject().put("commentId", s.nextId("postComments", "commentId")).put("postId", q.optInt("postId"))
					.put("userId", q.optInt("userId")).put("commentContent", Store.text(q, "content"))
					.put("commentDate", Store.now("yyyy-MM-dd HH:mm")));
		}
		return new JSONObject().put("result", ok).put("permission", permitted);
	}

	static Object praise(JSONObject q, Store s) throws JSONException {
		JSONObject p = s.find("posts", "postId", q.optInt("postId"));
		boolean ok = p != null && s.user(q.optInt("userId")) != null
				&& Store.praise(p, "postPraiseCount", q.optInt("userId"), q.optInt("postPraise") == 1);
		return new JSONObject().put("result", ok);
	}

	static Object delete(JSONObject q, Store s) throws JSONException {
		JSONObject p = s.find("posts", "postId", q.optInt("postId"));
		boolean ok = p != null && p.optInt("userId") == q.optInt("userId");
		if (ok) {
			s.remove("posts", p);
			for (JSONObject c : comments(s, p.optInt("postId"))) s.remove("postComments", c);
		}
		return new JSONObject().put("result", ok);
	}

	static Object report(JSONObject q, Store s) throws JSONException {
		boolean permitted = s.user(q.optInt("reportorId")) != null, ok = permitted && s.find("posts", "postId", q.optInt("postId")) != null;
		if (ok) {
			s.add("reports", new JSONObject().put("reportorId", q.optInt("reportorId")).put("reportedId", q.optInt("reportedId"))
					.put("postId", q.optInt("postId")).put("reportType", Store.text(q, "reportType")).put("other", Store.text(q, "other"))
					.put("reportDate", Store.now("yyyy-MM-dd HH:mm")));
		}
		return new JSONObject().put("result", ok).put("permission", permitted);
	}

	static Object addPost(JSONObject q, Store s) throws JSONException {
		boolean permitted = s.user(q.optInt("userId")) != null, ok = permitted && !Store.text(q, "postContent").isEmpty();
		if (ok) {
			int id = s.nextId("posts", "postId");
			JSONObject p = s.add("posts", new JSONObject().put("postId", id).put("userId", q.optInt("userId")).put("categoryId", q.optInt("categoryId"))
					.put("postContent", Store.text(q, "postContent")).put("postDate", Store.now("yyyy-MM-dd HH:mm")));
			if (!q.optString("postImg").isEmpty()) {
				p.put("postImg", "post_" + Store.now("yyyyMMdd") + String.format("_%04d.jpg", id)).put("imgWidth", q.optInt("imgWidth")).put("imgHeight", q.optInt("imgHeight"));
				s.add("images", new JSONObject().put("name", p.optString("postImg")).put("data", q.optString("postImg")));
			}
		}
		return new JSONObject().put("result", ok).put("permission", permitted);
	}

	static boolean audited(JSONObject p, int userId) {
		JSONArray by = p.optJSONArray("auditedBy");
		for (int i = 0; by != null && i < by.length(); i++) {
			if (by.optInt(i) == userId) return true;
		}
		return false;
	}

	/** Records the verdict (1 pass, -1 fail, 0 unsure) and answers the next post by another user that this one has not judged. */
	static Object audit(JSONObject q, Store s) throws JSONException {
		int userId = q.optInt("userId"), verdict = q.optInt("postAudit");
		JSONObject p = s.find("posts", "postId", q.optInt("postId"));
		if (p != null && s.user(userId) != null && !audited(p, userId)) {
			p.append("auditedBy", userId);
			if (verdict != 0) p.put(verdict > 0 ? "postAuditTimes" : "postNoAuditTimes", p.optInt(verdict > 0 ? "postAuditTimes" : "postNoAuditTimes") + 1);
		}
		List<JSONObject> left = s.all("posts", o -> o.optInt("userId") != userId && !audited(o, userId));
		return left.isEmpty() ? new JSONObject() : new JSONObject().put("userPost", new JSONObject(left.get(0), new String[] { "postId", "postContent", "postImg" }));
	}
}
