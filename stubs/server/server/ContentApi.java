// Part of the backend stand-in (see StubServer): categories, articles, their comments, reads and favourites.
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContentApi {
	static final String[] CONTENT = { "categoryId", "kConId", "kConSerial", "kConPraiseCount", "kConImgUrl", "kConSubhead",
			"kConSummary", "kConTitle", "isShow", "kConCreateDate" };

	static void register(Map<String, StubServer.Endpoint> m) {
		m.put("Category_queryFirstCategory.do", ContentApi::firstCategories);
		m.put("Category_querySecCateByParentId.do", ContentApi::subCategories);
		m.put("Content_queryThirdConByCateTitle.do", ContentApi::byCategory);
		m.put("Content_getByKconId.do", ContentApi::byIds);
		m.put("Content_getRecentUpdate.do", ContentApi::recent);
		m.put("UserComment_queryUserComByKConId.do", ContentApi::comments);
		m.put("UserComment_addUserComment.do", ContentApi::addComment);
		m.put("UserRead_getCountBykConId.do", ContentApi::readCount);
		m.put("UserRead_getNewUserRead.do", ContentApi::lastRead);
		m.put("Score_setUserRead.do", ContentApi::setRead);
		m.put("UserFavorite_addUserFavorite.do", ContentApi::favorite);
		m.put("Content_updateConPraiseCount.do", ContentApi::praise);
		m.put("UserFavorite_getUserFavoriteByUserId.do", ContentApi::favorites);
	}

	static JSONObject item(Store s, JSONObject article, int userId) throws JSONException {
		int id = article.optInt("kConId");
		boolean fav = !s.all("favorites", f -> f.optInt("userId") == userId && f.optInt("kConId") == id).isEmpty();
		JSONArray story = article.optJSONArray("story");
		return new JSONObject().put("content", new JSONObject(article, CONTENT)).put("story", story == null ? new JSONArray() : story)
				.put("comment", commentList(s, id, 2, 0)).put("contentIsFav", fav ? 1 : 0);
	}

	static JSONArray items(Store s, List<JSONObject> articles, int userId) throws JSONException {
		JSONArray items = new JSONArray();
		for (JSONObject a : articles) items.put(item(s, a, userId));
		return items;
	}

	static JSONArray commentList(Store s, int kConId, int dragType, int cursor) throws JSONException {
		JSONArray list = new JSONArray();
		List<JSONObject> all = Store.newestFirst(s.all("comments", c -> c.optInt("kConId") == kConId), "userCommentId");
		for (JSONObject c : Store.page(all, "userCommentId", dragType, cursor, s.number("pageSize"))) {
			int userId = c.optInt("userId");
			list.put(new JSONObject().put("userCommentId", c.optInt("userCommentId")).put("commentLevel", UserApi.level(s, userId))
					.put("userId", userId).put("userComText", c.optString("userComText")).put("nickname", UserApi.nickname(s, userId))
					.put("commentUserImg", UserApi.image(s, userId)).put("userComDate", c.optString("userComDate")));
		}
		return list;
	}

	/** The items changed after the date the app last got (its dates may lack leading zeros), oldest first. */
	static List<JSONObject> since(List<JSONObject> items, String key, String date) {
		items.removeIf(o -> time(o.optString(key)) <= time(date));
		items.sort((a, b) -> Long.compare(time(a.optString(key)), time(b.optString(key))));
		return items;
	}

	static String newest(List<JSONObject> items, String key, String date) {
		return items.isEmpty() ? date : items.get(items.size() - 1).optString(key);
	}

	static long time(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	static Object firstCategories(JSONObject q, Store s) throws JSONException {
		JSONArray categories = new JSONArray();
		List<JSONObject> changed = since(s.all("categories", c -> c.optInt("categoryParentId") == 0), "categoryDate", q.optString("categoryDate"));
		for (JSONObject c : changed) {
			categories.put(new JSONObject(c, new String[] { "categoryId", "categoryTitle", "categorySubhead", "categoryImgUrl" }));
		}
		List<JSONObject> recommended = since(s.all("articles", a -> a.optBoolean("recommend")), "kConCreateDate", q.optString("conDate"));
		return new JSONObject().put("Categories", categories).put("categoryDate", newest(changed, "categoryDate", q.optString("categoryDate")))
				.put("conMaxDate", newest(since(s.all("articles"), "kConCreateDate", ""), "kConCreateDate", q.optString("conDate")))
				.put("Recommend", items(s, recommended, q.optInt("userId")));
	}

	static Object subCategories(JSONObject q, Store s) throws JSONException {
		JSONArray list = new JSONArray();
		List<JSONObject> changed = since(s.all("categories", c -> c.optInt("categoryParentId") == q.optInt("categoryId")), "categoryDate",
				q.optString("categoryDate"));
		for (JSONObject c : changed) {
			list.put(new JSONObject(c, new String[] { "categoryId", "categoryParentId", "categoryClearScore", "categoryTitle",
					"categoryImgUrl", "categorySubhead", "categoryLock" }));
		}
		return new JSONObject().put("categoryDate", newest(changed, "categoryDate", q.optString("categoryDate"))).put("categoryList", list);
	}

	static Object byCategory(JSONObject q, Store s) throws JSONException {
		List<JSONObject> articles = since(s.all("articles", a -> a.optInt("categoryId") == q.optInt("categoryId")), "kConCreateDate",
				q.optString("categoryDate"));
		String date = newest(articles, "kConCreateDate", q.optString("categoryDate"));
		articles.sort((a, b) -> a.optInt("kConSerial") - b.optInt("kConSerial"));
		return new JSONObject().put("categoryDate", date).put("contentList", items(s, articles, q.optInt("userId")));
	}

	static Object byIds(JSONObject q, Store s) throws JSONException {
		List<JSONObject> articles = new ArrayList<>();
		JSONArray ids = q.optJSONArray("kConIds");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject a = s.find("articles", "kConId", ids.optInt(i));
			if (a != null) articles.add(a);
		}
		return items(s, articles, q.optInt("userId"));
	}

	static Object recent(JSONObject q, Store s) throws JSONException {
		List<JSONObject> articles = s.all("articles");
		articles.sort((a, b) -> b.optString("kConCreateDate").compareTo(a.optString("kConCreateDate")));
		String since = articles.isEmpty() ? "" : articles.get(0).optString("kConCreateDate");
		JSONArray known = q.optJSONArray("conIds");
		for (int i = 0; known != null && i < known.length(); i++) {
			JSONObject a = s.find("articles", "kConId", known.optInt(i));
			if (a != null && a.optString("kConCreateDate").compareTo(since) < 0) since = a.optString("kConCreateDate");
		}
		if (known == null && !since.isEmpty()) since = Store.daysBefore(since, 7);
		String from = since;
		articles.removeIf(a -> a.optString("kConCreateDate").compareTo(from) < 0);
		return items(s, articles, q.optInt("userId"));
	}

	static Object comments(JSONObject q, Store s) throws JSONException {
		return commentList(s, q.optInt("conId"), q.optInt("dragType"), q.optInt("userComId"));
	}

	static Object addComment(JSONObject q, Store s) throws JSONException {
		boolean ok = s.user(q.optInt("userId")) != null && s.find("articles", "kConId", q.optInt("kConId")) != null;
		if (ok) {
			s.add("comments", new JSONObject().put("userCommentId", s.nextId("comments", "userCommentId"))
					.put("kConId", q.optInt("kConId")).put("userId", q.optInt("userId"))
					.put("userComText", Store.text(q, "userComText")).put("userComDate", Store.now("yyyy-MM-dd HH:mm")));
		}
		return new JSONObject().put("result", ok).put("permission", s.user(q.optInt("userId")) != null);
	}

	static Object readCount(JSONObject q, Store s) throws JSONException {
		return new JSONObject().put("Count", s.all("reads", r -> r.optInt("kConId") == q.optInt("kConId")).size());
	}

	static Object lastRead(JSONObject q, Store s) throws JSONException {
		List<JSONObject> reads = s.all("reads", r -> r.optInt("userId") == q.optInt("userId"));
		return new JSONObject().put("kConId", reads.isEmpty() ? -1 : reads.get(reads.size() - 1).optInt("kConId"));
	}

	static Object setRead(JSONObject q, Store s) throws JSONException {
		int userId = q.optInt("userId");
		JSONArray list = q.optJSONArray("listConId");
		for (int i = 0; s.user(userId) != null && list != null && i < list.length(); i++) {
			JSONObject read = list.optJSONObject(i);
			for (JSONObject old : s.all("reads", r -> r.optInt("userId") == userId && r.optInt("kConId") == read.optInt("kConId"))) {
				s.remove("reads", old);
			}
			s.add("reads", new JSONObject().put("userId", userId).put("kConId", read.optInt("kConId"))
					.put("categoryId", read.optInt("categoryId")).put("readDate", Store.now("yyyy-MM-dd HH:mm:ss")));
		}
		return new JSONObject().put("result", s.user(userId) != null);
	}

	static Object favorite(JSONObject q, Store s) throws JSONException {
		int userId = q.optInt("userId"), kConId = q.optInt("kConId");
		boolean ok = s.user(userId) != null && s.find("articles", "kConId", kConId) != null;
		for (JSONObject f : s.all("favorites", f -> f.optInt("userId") == userId && f.optInt("kConId") == kConId)) {
			s.remove("favorites", f);
		}
		if (ok && q.optBoolean("isFavorite")) s.add("favorites", new JSONObject().put("userId", userId).put("kConId", kConId));
		return new JSONObject().put("result", ok);
	}

	static Object favorites(JSONObject q, Store s) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject f : s.all("favorites", f -> f.optInt("userId") == q.optInt("userId"))) {
			JSONObject a = s.find("articles", "kConId", f.optInt("kConId"));
			if (a != null) list.put(new JSONObject(a, new String[] { "categoryId", "kConId", "kConImgUrl", "kConSummary", "kConTitle" }));
		}
		return list;
	}

	static Object praise(JSONObject q, Store s) throws JSONException {
		JSONObject article = s.find("articles", "kConId", q.optInt("kConId"));
		boolean ok = article != null && s.user(q.optInt("userId")) != null
				&& Store.praise(article, "kConPraiseCount", q.optInt("userId"), q.optInt("isPraise") == 1);
		return new JSONObject().put("result", ok);
	}
}
