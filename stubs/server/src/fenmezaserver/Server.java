/*
 * Reads --name=value options and the hosts file into a bind address and host names. run() then
 * loads the car table through sqlite3 and builds Content, Kit and Offline in that order, since
 * Offline reads the other two. It serves every path on one HTTP and one HTTPS listener that share
 * a thread pool. handle() turns each request into a Req: paths containing .json go to api(), which
 * checks the signature for every route except image upload and dispatches by route. All other
 * paths go to page(). A Fail thrown on the way becomes an HTTP 200 answer carrying its code.
 */
package fenmezaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement for the app's backend (the real one can't be had): one JDK HTTP and HTTPS server
 * answering every .example host name the app writes (see stubs/hosts) with the JSON its parsers
 * read, from the sample data in stubs/server/data. Options (all --name=value): --root (repo root,
 * default "."), --hosts, --data, --bind, --http-port (80), --https-port (443), --keystore
 * (target/fenmeza-server.p12, made with keytool when absent), --storepass (fenmeza),
 * --app-version (2.2.0, the version kit/appVersion offers). Needs sqlite3: the car database comes from
 * target/assets/db/CarDB.db, else is built from src/main/db/CarDB.sql.
 */
public class Server implements HttpHandler, Closeable {
	static final String APP_ID = "6", APP_KEY = "YOUR_APP_KEY", SIGN_KEY = "YOUR_SIGN_KEY";

	final Map<String, String> opt = new HashMap<String, String>();
	final File root, data;
	final List<String> names = new ArrayList<String>();
	String bind;
	final Accounts accounts = new Accounts(this);
	Content content;
	Kit kit;
	Offline offline;
	/** car_info id -> {brandID, seriesID, name}, read from the car database. */
	final Map<String, String[]> cars = new HashMap<String, String[]>();
	File carDb;
	HttpServer http;
	HttpsServer https;
	ExecutorService pool;
	/** The server started last in this JVM: tests in the app's JVM reach it here. */
	public static Server last;

	public static void main(String[] args) throws Exception {
		start(args);
	}

	/** Starts the server; close() stops it. Tests in the app's JVM may call this themselves. */
	public static Server start(String... args) throws Exception {
		Server server = new Server(args);
		server.run();
		last = server;
		return server;
	}

	Server(String[] args) throws IOException {
		for (String a : args) {
			int e = a.indexOf('=');
			opt.put(a.substring(2, e < 0 ? a.length() : e), e < 0 ? "" : a.substring(e + 1));
		}
		root = new File(opt("root", "."));
		data = file(opt("data", "stubs/server/data"));
		for (String line : Files.readAllLines(file(opt("hosts", "stubs/hosts")).toPath())) {
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			if (w.length > 1) {
				bind = w[0];
				names.addAll(Arrays.asList(w).subList(1, w.length));
			}
		}
		bind = opt("bind", bind);
	}

	String opt(String k, String def) {
		String v = opt.get(k);
		return v == null ? def : v;
	}

	File file(String path) {
		File f = new File(path);
		return f.isAbsolute() ? f : new File(root, path);
	}

	void run() throws Exception {
		carDb = file("target/assets/db/CarDB.db");
		if (!carDb.exists()) {
			carDb = File.createTempFile("CarDB", ".db");
			carDb.delete();
			carDb.deleteOnExit();
			exec(file("src/main/db/CarDB.sql"), "sqlite3", carDb.getPath());
		}
		for (String line : exec(null, "sqlite3", "-separator", "|", carDb.getPath(),
				"select id,brandID,seriesID,name from car_info").split("\n")) {
			String[] c = line.split("\\|", 4);
			if (c.length == 4) {
				cars.put(c[0], new String[] { c[1], c[2], c[3] });
			}
		}
		content = new Content(this);
		kit = new Kit(this);
		offline = new Offline(this);
		pool = Executors.newCachedThreadPool();
		int port = Integer.parseInt(opt("http-port", "80"));
		http = HttpServer.create(new InetSocketAddress(bind, port), 50);
		http.createContext("/", this);
		http.setExecutor(pool);
		http.start();
		int sport = Integer.parseInt(opt("https-port", "443"));
		https = HttpsServer.create(new InetSocketAddress(bind, sport), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this);
		https.setExecutor(pool);
		https.start();
		System.out.println("服务器已启动: http://" + bind + ":" + port + " https://" + bind + ":" + sport + ", "
				+ names.size() + " 个主机名, " + cars.size() + " 个车型");
	}

	/** Runs a command (stdin from a file when given) and answers its output; fails on a non-zero exit. */
	static String exec(File in, String... cmd) throws IOException, InterruptedException {
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		if (in != null) {
			pb.redirectInput(in);
		}
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException(String.join(" ", cmd) + ": " + out);
		}
		return out;
	}

	SSLContext sslContext() throws Exception {
		File ks = file(opt("keystore", "target/fenmeza-server.p12"));
		char[] pass = opt("storepass", "fenmeza").toCharArray();
		if (!ks.exists()) {
			ks.getAbsoluteFile().getParentFile().mkdirs();
			StringBuilder san = new StringBuilder("SAN=ip:" + bind);
			for (String n : names) {
				san.append(",dns:").append(n);
			}
			// Certificates stored unencrypted, so the app's JVM can trust the file without its password.
			exec(null, System.getProperty("java.home") + "/bin/keytool", "-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-genkeypair", "-keystore", ks.getPath(),
					"-storepass", new String(pass), "-keypass", new String(pass), "-alias", "fenmeza", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=" + names.get(0), "-ext", san.toString());
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			store.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pass);
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	/** The SMS code last sent to a number (the SMS gateway is not rebuilt; the code is also printed). */
	public String smsCode(String mobile) {
		return accounts.codes.get(mobile);
	}

	/** Whether a device posted this id to app/machineId. */
	public boolean machineId(String id) {
		synchronized (accounts) {
			return accounts.machines.contains(id);
		}
	}

	@Override
	public void close() {
		http.stop(0);
		https.stop(0);
		pool.shutdownNow();
	}

	/** One request: its route, the parameters of query, path tail and body, and uploaded files. */
	static class Req {
		HttpExchange x;
		String route, host;
		Map<String, String> p = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** An error answer: HTTP 200 with this code and message. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;
		final Object data;

		Fail(int code, String message, Object data) {
			super(message);
			this.code = code;
			this.data = data;
		}
	}

	static Fail fail(String message) {
		return new Fail(500003, message, map());
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> env(int code, String message, Object data) {
		return map("code", code, "message", message, "data", data);
	}

	static Map<String, Object> ok(Object data) {
		return env(200, "刷新成功！", data);
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static void params(Map<String, String> p, String s, String separators) {
		for (String kv : s.split(separators)) {
			int e = kv.indexOf('=');
			if (e > 0) {
				p.put(decode(kv.substring(0, e)), decode(kv.substring(e + 1)));
			}
		}
	}

	@Override
	public void handle(HttpExchange x) {
		try {
			Req r = new Req();
			r.x = x;
			String host = x.getRequestHeaders().getFirst("Host");
			r.host = host == null ? bind : host.replaceAll(":\\d+$", "");
			String raw = x.getRequestURI().getRawPath();
			String query = x.getRequestURI().getRawQuery();
			if (query != null) {
				raw += "?" + query;
			}
			// Raw bytes in the request line arrive as ISO-8859-1 chars; read them back as UTF-8.
			raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			int j = raw.indexOf(".json");
			int q = raw.indexOf('?');
			// URLDecoder turns '+' into a space, so a '+' in the path becomes a space in the route
			// too, whereas in URL paths '+' stands for itself.
			r.route = decode(j >= 0 ? raw.substring(0, j) : q >= 0 ? raw.substring(0, q) : raw);
			// The app glues "&k=v" onto paths without "?", and some URLs carry a second "?".
			params(r.p, j >= 0 ? raw.substring(j + 5) : q >= 0 ? raw.substring(q + 1) : "", "[&?]");
			byte[] body = x.getRequestBody().readAllBytes();
			String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				// Everything after "boundary=" is taken as the boundary, whereas the media type
				// grammar lets further parameters follow it after a semicolon.
				multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
			} else if (body.length > 0) {
				params(r.p, new String(body, StandardCharsets.UTF_8), "&");
			}
			if (j < 0) {
				page(r);
				return;
			}
			Map<String, Object> answer;
			try {
				answer = api(r);
			} catch (Fail f) {
				answer = env(f.code, f.getMessage(), f.data);
			}
			System.out.println(x.getRequestMethod() + " " + r.host + r.route + " " + r.p.keySet() + " -> "
					+ answer.get("code"));
			send(x, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
			}
		} finally {
			x.close();
		}
	}

	static void multipart(Req r, byte[] body, String boundary) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split("--" + boundary)) {
			int h = part.indexOf("\r\n\r\n");
			int n = part.indexOf("name=\"");
			if (h < 0 || n < 0 || n > h) {
				continue;
			}
			String name = part.substring(n + 6, part.indexOf('"', n + 6));
			String value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
			if (part.substring(0, h).contains("filename=")) {
				r.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				r.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(x.getRequestMethod())) {
			x.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
			x.sendResponseHeaders(status, -1);
			return;
		}
		x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
	}

	/** Checks the signature fields RequestServices.createSign adds to every signed request. */
	static void checkSign(Req r) {
		for (String k : new String[] { "_appId", "_appKey", "_appVersion", "_timeStamp", "_os", "_sign" }) {
			if (r.get(k).isEmpty()) {
				throw new Fail(500001, "缺少秘钥！", map());
			}
		}
		String sign = md5(r.get("_os") + md5(APP_ID) + r.get("_timeStamp") + md5(APP_KEY + r.get("_appVersion"))
				+ "com.fenmeza.api");
		if (!APP_ID.equals(r.get("_appId")) || !APP_KEY.equals(r.get("_appKey")) || !sign.equalsIgnoreCase(r.get("_sign"))) {
			throw new Fail(500002, "秘钥验证失败！", map());
		}
	}

	Map<String, Object> api(Req r) {
		if (!r.route.equals("/api/uploadImageFromMobile")) {
			checkSign(r);
		}
		switch (r.route) {
		case "/userAccount/verifyMobile":
			return accounts.verifyMobile(r);
		case "/userAccount/register":
			return accounts.register(r);
		case "/userAccount/login":
			return accounts.login(r);
		case "/userAccount/resetPwdByMobile":
			return accounts.resetPwdByMobile(r);
		case "/userAccount/verifyEmail":
			return accounts.verifyEmail(r);
		case "/userAccount/changePassword":
			return accounts.changePassword(r);
		case "/userAccount/loginFromPlatForm":
			return accounts.loginFromPlatForm(r);
		case "/userAccount/registerFromPlatForm":
			return accounts.registerFromPlatForm(r);
		case "/userAccount/info":
			return accounts.info(r);
		case "/userAccount/update":
			return accounts.update(r);
		case "/api/uploadImageFromMobile":
			return accounts.uploadImage(r);
		case "/feedBack/feedBack":
			return accounts.feedBack(r);
		case "/app/machineId":
			return accounts.machineId(r);
		case "/userCar/createUserCar":
		case "/userCar/updateUserCar":
			return accounts.saveCar(r);
		case "/userCar/deleteUserCar":
			return accounts.deleteCar(r);
		case "/userCar/userCarList":
			return accounts.carList(r);
		case "/column/search":
			return content.columns(r);
		case "/problem/problemList":
			return content.list(r, "problem");
		case "/cases/casesList":
			return content.list(r, "case");
		case "/artical/articalList":
			return content.list(r, "artical");
		case "/appContent/newsList":
			return content.newsList(r);
		case "/appContent/contentInfo":
			return content.contentInfo(r);
		case "/property/getAllPropertys":
			return content.allPropertys();
		case "/property/CategoryPropertyListSample":
			return content.properties("problemFilter", "");
		case "/property/CategoryPropertyList":
			return content.properties("business", r.get("categoryid"));
		case "/property/addtionPropertyList":
			return content.properties("addtion", "");
		case "/lamp/lampList":
			return content.lamps(r);
		case "/appFocusPic/picList":
			return content.focus();
		case "/app/discount":
			return ok(content.json.get("discount"));
		case "/operationGuide/getAutoOperationGuide":
			return ok(content.guides(r.get("autoid"), false));
		case "/operationGuide/getAutoOperationGuideCategoryList":
			return ok(map("list", content.guideVariants(r.get("autoid"), r.get("categoryid"), false)));
		case "/baiKeEntry/howToDoList":
			return content.howToDoList();
		case "/baiKeEntry/howToDo":
			return content.howToDo(r.get("id"), false);
		case "/seller/sellerListFromSolr":
			return content.sellers(r);
		case "/seller/sellerInfo":
			return content.seller(r.get("id"));
		case "/kit/weather":
			return kit.weather(r.get("location"));
		case "/kit/limitLine":
			return kit.limitLine(r.get("location"));
		case "/kit/vehicleCheck":
			return kit.vehicleCheck(r);
		case "/auto/oilWearLevel":
			return kit.oilWearLevel(r);
		case "/prdMaintain/productMaintainItem":
			return kit.maintainItems(r);
		case "/kit/carNumber":
			return kit.carNumber(r.get("carnumber"));
		case "/dictionary/sosTelephone":
			return kit.sosTelephone(r);
		case "/kit/appVersion":
			return ok(opt("app-version", "2.2.0"));
		case "/appOfflineData/list":
			return offline.list();
		default:
			return env(404, "接口不存在！", map());
		}
	}

	/** Everything that is not a .json API: offline packages, images and HTML pages. */
	void page(Req r) throws IOException {
		String path = r.route;
		byte[] upload = accounts.uploads.get(path);
		if (path.startsWith("/appOfflineData/download/")) {
			offline.serve(r.x, path.replaceAll("\\D", ""));
		} else if (upload != null) {
			send(r.x, 200, upload[0] == (byte) 0x89 ? "image/png" : "image/jpeg", upload);
		} else if (path.matches(".*/\\d+/[^/]+\\.(png|jpg|jpeg|gif)")) {
			boolean png = path.endsWith(".png") || path.endsWith(".gif");
			send(r.x, 200, png ? "image/png" : "image/jpeg", Files.readAllBytes(new File(data, png ? "placeholder.png"
					: "placeholder.jpg").toPath()));
		} else {
			String html = content.page(path, r.p);
			send(r.x, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? Content.html("页面不存在",
					"<p>" + path + "</p>") : html).getBytes(StandardCharsets.UTF_8));
		}
		System.out.println(r.x.getRequestMethod() + " " + r.host + path);
	}

	Object load(String name) throws IOException {
		return Json.parse(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
	}
}
