// Part of the backend stand-in (see StubServer): app parameters, client update, feedback, events, shares, recommended apps and share pages.
package server;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MiscApi {
	static void register(Map<String, StubServer.Endpoint> m) {
		m.put("Para_getAllPara.do", MiscApi::params);
		m.put("Client_queryClientUpdate.do", MiscApi::clientUpdate);
		m.put("Feedback_addFeedback.do", (q, s) -> store(s, "feedback", q, "feedback"));
		m.put("Event_addEvent.do", (q, s) -> store(s, "events", q, "event_Name"));
		m.put("Show_setUserShare.do", (q, s) -> store(s, "shares", q, null));
		m.put("Advert_getAllAdvertIsShow.do", MiscApi::apps);
		m.put("Advert_getOneAdvert.do", MiscApi::oneApp);
		m.put("Advert_updateMess.do", MiscApi::appCounts);
		m.put("Mutunal_getMessageByMutunal.do", MiscApi::sharePage);
	}

	static Object params(JSONObject q, Store s) throws JSONException {
		JSONArray list = new JSONArray();
		for (Iterator<String> names = s.get("params").keys(); names.hasNext();) {
			String name = names.next();
			list.put(new JSONObject().put("para_Name", name).put("para_Value", s.get("params").optString(name)));
		}
		return list;
	}

	static Object clientUpdate(JSONObject q, Store s) {
		JSONObject client = s.get("client");
		String[] newer = client.optString("clientVersionCode").split("\\."), current = q.optString("clientVersionCode").split("\\.");
		for (int i = 0; i < newer.length; i++) {
			int a = Integer.parseInt(newer[i]), b = i < current.length && current[i].matches("\\d+") ? Integer.parseInt(current[i]) : 0;
			if (a != b) return a > b ? client : "null";
		}
		return "null";
	}

	static Object store(Store s, String list, JSONObject q, String textKey) throws JSONException {
		JSONObject entry = new JSONObject(q.toString()).put("date", Store.now("yyyy-MM-dd HH:mm"));
		if (textKey != null) entry.put(textKey, Store.text(q, textKey));
		entry.remove("wewise");
		boolean ok = textKey == null || !entry.optString(textKey).isEmpty();
		if (ok) s.add(list, entry);
		return new JSONObject().put("result", ok);
	}

	static Object apps(JSONObject q, Store s) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject app : s.all("apps", a -> a.optBoolean("isShow"))) {
			list.put(new JSONObject(app, new String[] { "adApkUrl", "adDes", "adContent", "adImgUrl", "adIconUrl", "adName", "adPackage" }));
		}
		return list;
	}

	static Object oneApp(JSONObject q, Store s) throws JSONException {
		List<JSONObject> apps = s.all("apps", a -> a.optBoolean("isShow"));
		apps.sort(Comparator.comparingInt(a -> a.optInt("adShowCount")));
		return apps.isEmpty() ? new JSONObject() : new JSONObject(apps.get(0),
				new String[] { "id", "adName", "adContent", "adApkUrl", "adImgUrl", "adIconUrl", "adDownCount", "adLevel" });
	}

	static Object appCounts(JSONObject q, Store s) throws JSONException {
		JSONObject app = s.find("apps", "adName", Store.text(q, "adName"));
		if (app != null) {
			app.put("adShowCount", app.optInt("adShowCount") + q.optInt("adShow")).put("adDownCount", app.optInt("adDownCount") + q.optInt("adDownCount"));
		}
		return new JSONObject().put("result", app != null);
	}

	static Object sharePage(JSONObject q, Store s) throws JSONException {
		String title, text;
		if ("post".equals(q.optString("type"))) {
			JSONObject post = s.find("posts", "postId", q.optInt("postId"));
			if (post == null) return page("帖子不存在", "");
			title = UserApi.nickname(s, post.optInt("userId")) + "的发表";
			text = "<p>" + html(post.optString("postContent")) + "</p>";
		} else {
			JSONObject article = s.find("articles", "kConId", q.optInt("conId"));
			if (article == null) return page("内容不存在", "");
			title = article.optString("kConTitle");
			text = "<p>" + html(article.optString("kConSummary")) + "</p>";
			JSONArray stories = article.optJSONArray("story");
			for (int i = 0; stories != null && i < stories.length(); i++) {
				JSONObject story = stories.optJSONObject(i);
				text += "<h2>" + html(story.optString("storyTitle")) + "</h2><p>" + html(story.optString("storyContent")) + "</p>";
			}
		}
		return page(title, text);
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><title>" + html(title) + "</title></head><body><h1>"
				+ html(title) + "</h1>" + body + "</body></html>";
	}

	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
