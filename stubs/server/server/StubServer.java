package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend (wewise-service, app-service, example-service, content-service, the image and
 * package hosts): an HTTP proxy on loopback that answers every host by path from an in-memory store.
 * The packages beside it are manifests only: aapt package -M AndroidManifest.xml -I framework-res.apk -F NAME.apk,
 * from <manifest package="P" android:versionCode="C" android:versionName="V"/>: WeWise_1.1 (com.obvetro.wewise, 7,
 * 1.1), wordmemo and dailyhistory (com.example.NAME, 1, 1.0).
 */
public class StubServer {
	public interface Endpoint {
		Object answer(JSONObject q, Store s) throws Exception;
	}

	static final Path DIR = Paths.get("stubs/server");
	private static StubServer instance;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	public final Store store = new Store(DIR.resolve("data.json"));
	public final int port;
	/** While true every request fails with 502, as when the network is away (tests set it). */
	public volatile boolean down;
	/** While set every endpoint answers this text, as a server's error page (tests set it). */
	public volatile String garbage;
	private final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger();

	/** Starts the server once per class loader (each Robolectric sandbox has its own) and makes it the proxy. */
	public static synchronized StubServer start() {
		if (instance == null) instance = new StubServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port));
		return instance;
	}

	private StubServer() {
		ContentApi.register(endpoints);
		PostApi.register(endpoints);
		UserApi.register(endpoints);
		MiscApi.register(endpoints);
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
			http.createContext("/", this::handle);
			http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			Thread starter = new Thread(http::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			port = http.getAddress().getPort();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reseeds the state once the requests still open (a previous app's) are answered and their callers done. */
	public void reset() throws InterruptedException {
		for (int i = 0; i < 100 && open.get() > 0; i++) Thread.sleep(50);
		Thread.sleep(100);
		down = false;
		garbage = null;
		store.load();
	}

	private void handle(HttpExchange ex) throws IOException {
		open.incrementAndGet();
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath(), name = path.substring(path.lastIndexOf('/') + 1);
			Endpoint endpoint = endpoints.get(name);
			if (down) {
				send(ex, 502, "text/plain", new byte[0]);
			} else if (name.endsWith(".apk")) {
				Path file = DIR.resolve(name);
				send(ex, Files.isRegularFile(file) ? 200 : 404, "application/vnd.android.package-archive",
						Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
			} else if (path.contains("/resource/") || name.matches("(?i).+\\.(png|jpe?g|gif|bmp|webp)")) {
				JSONObject stored = store.find("images", "name", name);
				send(ex, 200, "image/png", stored != null ? Base64.getMimeDecoder().decode(stored.optString("data"))
						: Files.readAllBytes(DIR.resolve("placeholder.png")));
			} else if (endpoint == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				Charset cs = charset(ex.getRequestHeaders().getFirst("Content-Type"));
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
				JSONObject q = form(body.isEmpty() ? uri.getRawQuery() : body, cs);
				String reply;
				synchronized (store) {
					reply = garbage != null ? garbage : String.valueOf(endpoint.answer(q, store));
				}
				send(ex, 200, (reply.startsWith("<") ? "text/html" : "application/json") + ";charset=" + cs.name(),
						reply.getBytes(cs));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
			open.decrementAndGet();
		}
	}

	private static Charset charset(String contentType) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return i < 0 ? StandardCharsets.UTF_8 : Charset.forName(contentType.substring(i + 8).split(";")[0].trim());
	}

	private static JSONObject form(String form, Charset cs) throws JSONException {
		JSONObject fields = new JSONObject();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int i = pair.indexOf('=');
			String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), cs);
			if (value.startsWith("{")) return new JSONObject(value);
			if (!pair.isEmpty()) fields.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), cs), value);
		}
		return fields;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) ex.getResponseBody().write(body);
	}
}
