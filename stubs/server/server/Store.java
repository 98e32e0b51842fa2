// Part of the backend stand-in (see StubServer): the in-memory state, seeded from data.json, that the endpoints read and write.
package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	private final Path file;
	private JSONObject data;

	Store(Path file) {
		this.file = file;
		load();
	}

	public synchronized void load() {
		try {
			data = new JSONObject(Files.readString(file));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(file + ": " + e.getMessage(), e);
		}
	}

	public JSONArray list(String name) {
		try {
			if (data.optJSONArray(name) == null) data.put(name, new JSONArray());
		} catch (JSONException e) {
			throw new IllegalArgumentException(name, e);
		}
		return data.optJSONArray(name);
	}

	public JSONObject get(String name) {
		return data.optJSONObject(name);
	}

	int number(String name) {
		return data.optInt(name);
	}

	List<JSONObject> all(String name, Predicate<JSONObject> filter) {
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < list(name).length(); i++) {
			if (filter.test(list(name).optJSONObject(i))) found.add(list(name).optJSONObject(i));
		}
		return found;
	}

	List<JSONObject> all(String name) {
		return all(name, o -> true);
	}

	public JSONObject find(String name, String key, Object value) {
		List<JSONObject> found = all(name, o -> String.valueOf(value).equals(o.optString(key)));
		return found.isEmpty() ? null : found.get(0);
	}

	public JSONObject user(int userId) {
		return find("users", "userId", userId);
	}

	JSONObject add(String name, JSONObject item) {
		list(name).put(item);
		return item;
	}

	void remove(String name, JSONObject item) {
		for (int i = list(name).length() - 1; i >= 0; i--) {
			if (list(name).opt(i) == item) list(name).remove(i);
		}
	}

	int nextId(String name, String key) {
		int max = 0;
		for (JSONObject o : all(name)) max = Math.max(max, o.optInt(key));
		return max + 1;
	}

	static List<JSONObject> newestFirst(List<JSONObject> items, String key) {
		items.sort((a, b) -> b.optInt(key) - a.optInt(key));
		return items;
	}

	static List<JSONObject> page(List<JSONObject> newestFirst, String key, int dragType, int cursor, int size) {
		List<JSONObject> page = new ArrayList<>();
		for (JSONObject o : newestFirst) {
			int id = o.optInt(key);
			if (cursor != 0 && dragType != 1 ? id > cursor : (cursor == 0 || id < cursor) && page.size() < size) page.add(o);
		}
		return page;
	}

	static boolean praise(JSONObject item, String countKey, int userId, boolean on) throws JSONException {
		JSONArray by = item.optJSONArray("praisedBy");
		if (by == null) item.put("praisedBy", by = new JSONArray());
		int at = -1;
		for (int i = 0; i < by.length(); i++) {
			if (by.optInt(i) == userId) at = i;
		}
		if (on == (at >= 0)) return false;
		if (on) by.put(userId);
		else by.remove(at);
		item.put(countKey, Math.max(0, item.optInt(countKey) + (on ? 1 : -1)));
		return true;
	}

	static boolean praised(JSONObject item, int userId) {
		JSONArray by = item.optJSONArray("praisedBy");
		for (int i = 0; by != null && i < by.length(); i++) {
			if (by.optInt(i) == userId) return true;
		}
		return false;
	}

	static String text(JSONObject q, String key) {
		try {
			return URLDecoder.decode(q.optString(key), StandardCharsets.UTF_8).trim();
		} catch (IllegalArgumentException e) {
			return q.optString(key).trim();
		}
	}

	static String daysBefore(String dateTime, int days) {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		return LocalDateTime.parse(dateTime, format).minusDays(days).format(format);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
