// Part of the backend stand-in (see StubServer): users by device, sign-in and bindings, profile info, nickname and daily sign-in.
package server;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserApi {
	static final int READ_SCORE = 10, POST_SCORE = 5, SIGN_SCORE = 5;

	static void register(Map<String, StubServer.Endpoint> m) {
		m.put("User_queryByUserDeviceId.do", UserApi::byDevice);
		m.put("UserAccount_userLoginFir.do", UserApi::login);
		m.put("UserAccount_userLogin.do", UserApi::login);
		m.put("UserAccount_userAccount.do", UserApi::bind);
		m.put("UserAccount_addUserAccount.do", UserApi::addAccount);
		m.put("UserInfo_getInfoByUserId.do", UserApi::info);
		m.put("UserInfo_updateInfoByUserId.do", UserApi::rename);
		m.put("Score_setUserSign.do", UserApi::sign);
	}

	static int score(Store s, int userId) {
		JSONObject user = s.user(userId);
		if (user == null) return 0;
		return user.optInt("score") + READ_SCORE * s.all("reads", r -> r.optInt("userId") == userId).size()
				+ POST_SCORE * s.all("posts", p -> p.optInt("userId") == userId).size()
				+ SIGN_SCORE * s.all("signs", g -> g.optInt("userId") == userId).size();
	}

	static int level(Store s, int userId) {
		return 1 + score(s, userId) / 100;
	}

	static String nickname(Store s, int userId) {
		JSONObject user = s.user(userId);
		return user == null ? "" : user.optString("nickname");
	}

	static String image(Store s, int userId) {
		JSONObject user = s.user(userId);
		return user == null ? "" : user.optString("userImgUrl");
	}

	static JSONObject newUser(Store s) throws JSONException {
		return s.add("users", new JSONObject().put("userId", s.nextId("users", "userId")).put("nickname", "")
				.put("userImgUrl", "").put("score", 0));
	}

	static Object byDevice(JSONObject q, Store s) throws JSONException {
		JSONObject user = s.find("users", "deviceId", q.optString("account"));
		if (user == null) user = newUser(s).put("deviceId", q.optString("account"));
		return new JSONObject().put("userId", user.optInt("userId"));
	}

	private static void fill(JSONObject user, JSONObject q) throws JSONException {
		if (user.optString("nickname").isEmpty()) user.put("nickname", Store.text(q, "nickName"));
		if (!q.optString("imgUrl").isEmpty()) user.put("userImgUrl", q.optString("imgUrl"));
	}

	static Object login(JSONObject q, Store s) throws JSONException {
		String type = q.optString("accountBindType"), thirdId = q.optString("userThirdId");
		if (thirdId.isEmpty()) return new JSONObject().put("result", false);
		JSONObject user = s.find("users", type, thirdId);
		if (user == null) {
			user = s.user(q.optInt("userId"));
			if (user == null || !user.optString(type).isEmpty()) user = newUser(s);
			user.put(type, thirdId);
		}
		fill(user, q);
		return new JSONObject().put("result", true).put("userId", user.optInt("userId"));
	}

	static Object bind(JSONObject q, Store s) throws JSONException {
		String type = q.optString("accountBindType"), thirdId = q.optString("userThirdId");
		JSONObject user = s.user(q.optInt("userId")), owner = s.find("users", type, thirdId);
		boolean ok = user != null && !thirdId.isEmpty() && (owner == null || owner == user);
		if (ok) fill(user.put(type, thirdId), q);
		return new JSONObject().put("result", ok).put("userId", q.optInt("userId"));
	}

	static Object addAccount(JSONObject q, Store s) throws JSONException {
		JSONObject user = s.user(q.optInt("userId"));
		if (user != null) fill(user, q);
		return new JSONObject().put("result", user != null);
	}

	/** Plain 1 for the day's first sign-in, 0 once signed today. */
	static Object sign(JSONObject q, Store s) throws JSONException {
		int userId = q.optInt("userId");
		String today = Store.now("yyyy-MM-dd");
		boolean ok = s.user(userId) != null && s.all("signs", g -> g.optInt("userId") == userId && today.equals(g.optString("date"))).isEmpty();
		if (ok) s.add("signs", new JSONObject().put("userId", userId).put("date", today));
		return ok ? 1 : 0;
	}

	static Object info(JSONObject q, Store s) throws JSONException {
		int userId = q.optInt("userId"), mine = score(s, userId), lower = 0, higher = 0;
		List<JSONObject> users = s.all("users");
		for (JSONObject u : users) {
			int other = score(s, u.optInt("userId"));
			if (other < mine) lower++;
			if (other > mine) higher++;
		}
		users.sort((a, b) -> score(s, b.optInt("userId")) - score(s, a.optInt("userId")));
		JSONArray rank = new JSONArray(), knowledge = new JSONArray();
		for (JSONObject u : users.subList(0, Math.min(10, users.size()))) {
			int id = u.optInt("userId");
			rank.put(new JSONObject().put("userId", id).put("userName", u.optString("nickname"))
					.put("userImg", u.optString("userImgUrl")).put("userLevel", level(s, id)));
		}
		for (JSONObject category : s.all("categories", c -> c.optInt("categoryParentId") == 0)) {
			int id = category.optInt("categoryId"), reads = 0;
			for (JSONObject r : s.all("reads", r -> r.optInt("userId") == userId)) {
				JSONObject sub = s.find("categories", "categoryId", r.optInt("categoryId"));
				if (r.optInt("categoryId") == id || (sub != null && sub.optInt("categoryParentId") == id)) reads++;
			}
			knowledge.put(new JSONObject().put("name", category.optString("categoryTitle")).put("value", reads * READ_SCORE));
		}
		JSONObject reply = new JSONObject().put("knowLedgeList", knowledge).put("rank", rank);
		if (s.user(userId) == null) return reply;
		return reply.put("userInfo", new JSONObject().put("beat", users.size() > 1 ? lower / (double) (users.size() - 1) : 1.0)
				.put("currency", mine).put("userImgUrl", image(s, userId)).put("levelName", level(s, userId))
				.put("nickname", nickname(s, userId)).put("paiming", higher + 1));
	}

	static Object rename(JSONObject q, Store s) throws JSONException {
		String name = Store.text(q, "nickname");
		JSONObject user = s.user(q.optInt("userId")), owner = s.find("users", "nickname", name);
		boolean taken = owner != null && owner != user, ok = user != null && !name.isEmpty() && !taken;
		if (ok) user.put("nickname", name);
		return ok ? new JSONObject().put("result", true) : new JSONObject().put("result", false).put("errorCode", taken ? 1 : 2);
	}
}
