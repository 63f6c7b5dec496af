// Stands in for the store's server: its JSON and older XML APIs and its web pages, answered from catalogue.json.
package com.lge.lgworld.stubserver;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.config.TestConfig;
import com.owlike.genson.Genson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the store server: answers the store API (/store/apis, JSON) and the older LGWC API
 * (/mobile/APIs/LGWC, XML) from the catalogue in stubs/server/catalogue.json and from what earlier
 * requests changed (reviews, wishes, downloads, posted events, the cart), and the web pages under
 * /store/webview (an event, the coupons, the carts). Nothing billed is ever paid and the
 * licence check always refuses.
 */
public class StoreServer {

	private static final String JSON = "application/vnd.smartworld+json;charset=UTF-8";
	private static final String XML = "text/xml;charset=UTF-8";
	private static final String APK = "application/vnd.android.package-archive";
	/** The size of a CDN download's parts, as the client counts them. */
	private static final int CDN_PART = 4000000;
	/** The video files made so far, by size: a large one is made once, not for each list that names it. */
	private static final Map<Integer, byte[]> VIDEOS = new java.util.concurrent.ConcurrentHashMap<>();

	private final Map<String, Object> catalogue;
	private final List<Map<String, Object>> products;
	private final List<Map<String, Object>> reviews;
	/** Each user's wish list, by user id. */
	private final Map<String, Set<String>> wishes = new LinkedHashMap<>();
	/** Each user's purchases, by user id: the catalogue's are its user's. */
	private final Map<String, Set<String>> purchases = new LinkedHashMap<>();
	/** The events each user posted (Settings' agreements among them), by user id and type. */
	private final Map<String, Object> postedEvents = new LinkedHashMap<>();
	/**
	 * The older API's accounts by user id: what registration and the profile changes sent, its registered devices
	 * (pmodel1, pmodel2), "tncChange" once it agreed to the terms, "withdrawn" once withdrawn.
	 */
	private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
	/** The older sign-in's password (its AES form, as the client sent it) of each held account the account site moves, by id. */
	private final Map<String, String> moving = new LinkedHashMap<>();
	/** The problems reported on products (the older detail's Report problem) and the questions asked (Help's Ask a question): what each sent, with its user. */
	private final List<Map<String, String>> problems = new ArrayList<>();
	/** Each user's cart, by user id: each registered accessory option with its count. */
	private final Map<String, List<Map<String, String>>> carts = new LinkedHashMap<>();
	/** The user each issued auth token stands for. */
	private final Map<String, String> tokenUsers = new LinkedHashMap<>();
	/** The issued tokens that have expired: a request bearing one is refused as the store refuses an invalid token (code 100). */
	private final Set<String> expiredTokens = new LinkedHashSet<>();
	/** The user of the request being answered (its auth token's). */
	private String me;
	/** The user the older screens' last request named (signed in there), nobody ("") once signed out. */
	private String olderScreensUser = "";
	private final Genson genson = new Genson();
	private int nextSeq = 100;
	/** The CDN downloads issued and not yet ended: each one's product and hash ("id/hash"), by its number. */
	private final Map<Integer, String> cdnDownloads = new LinkedHashMap<>();
	private boolean bulletinEnded;
	/** The catalogue's provisioning variants ("provisions") the store gave each user (by id) or country (by code). */
	private final Map<String, Set<String>> provisioned = new LinkedHashMap<>();
	private HttpServer server;

	@SuppressWarnings("unchecked")
	public StoreServer() throws IOException {
		String text = new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), StandardCharsets.UTF_8);
		catalogue = genson.deserialize(text, Map.class);
		products = (List<Map<String, Object>>) catalogue.get("products");
		reviews = new ArrayList<>((List<Map<String, Object>>) catalogue.get("reviews"));
		wishes.put(user("userId"), new LinkedHashSet<>((List<String>) catalogue.get("wishes")));
		purchases.put(user("userId"), new LinkedHashSet<>((List<String>) catalogue.get("purchases")));
	}

	/** Starts on a free port of 127.0.0.1 and returns the port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Points the app at the server on this machine through its own test settings: TestConfig reads
	 * the default SharedPreferences in BaseActivity.onCreate, and the older screens read
	 * LGApplication's _TEST_DEVSERVER_ fields. TestConfig puts the region code in place of the
	 * first two characters of edit_domain; they stand in a user-info part, so the host stays
	 * localhost with or without a region.
	 */
	public static void pointApp(Context context, int port) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("enable_testserver", true)
				.putString("edit_domain", "xx@localhost")
				.putString("edit_img_domain", "localhost")
				.putString("edit_port", Integer.toString(port))
				.putBoolean("enable_http", true)
				.commit();
		// read now, not only at the next BaseActivity.onCreate
		TestConfig.init(context);
		// the older screens: a dev domain of three parts as a user-info part before localhost; the web pages that
		// put a country in place of its first part (the registration's "US-dev.appstore.example@localhost") stay here too
		LGApplication._TEST_DEVSERVER_ = true;
		LGApplication._TEST_USE_HTTPS_ = false;
		LGApplication._TESTSERVER_DOMAIN_ = "us-dev.appstore.example@localhost";
		LGApplication._TESTSERVER_PORT_ = Integer.toString(port);
		LGApplication._TESTSERVER_IMG_DOMAIN_ = "127.0.0.1:" + port;
	}

	/** An account as the older API's requests left it (registration, profile changes, withdrawal), or null. */
	public synchronized Map<String, String> account(String id) {
		return accounts.get(id);
	}

	/** The smart bulletin's service ends: later widget answers say so. */
	public synchronized void endBulletin() {
		bulletinEnded = true;
	}

	/**
	 * The store gives a user (by id) or a country (by code) one of the catalogue's provisioning variants (an ended service,
	 * new terms, missing user info, ...): later provisioning answers to that country or user carry it, until the user's
	 * answer ends it (the terms agreed to, the info given, the marketing question answered, the free use ended).
	 */
	public synchronized void provision(String who, String variant) {
		provisioned.computeIfAbsent(who, k -> new LinkedHashSet<>()).add(variant);
	}

	/** The problems reported so far, each as its report sent it. */
	public synchronized List<Map<String, String>> problems() {
		return problems;
	}

	/** A seller's new version of a product: later answers and downloads carry it. */
	public synchronized void release(String id, String version, String versionName) {
		find("id", id).put("version", version);
		find("id", id).put("versionName", versionName);
	}

	/** The store's new version of this client, as its 8-digit code (10000100 is 1.0.1): later answers (the older meta info's version, provisioning) offer it. */
	public synchronized void releaseClient(String versionNo) {
		map(catalogue.get("client")).put("versionNo", versionNo);
	}

	/** Start command: runs the server until the process is stopped. */
	public static void main(String[] args) throws Exception {
		int port = new StoreServer().start();
		System.out.println("store server on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	// ---- dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
			Map<String, String> q = params(ex);
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png(path));
			} else if (path.startsWith("/mobile/APIs/LGWC/Business/getWebView")) {
				legacyWebView(ex, path.substring(path.lastIndexOf('/') + 1), q);
			} else if (path.startsWith("/mobile/APIs/LGWC/")) {
				legacy(ex, path.substring(path.lastIndexOf('/') + 1), q);
			} else if (path.startsWith("/store/webview/")) {
				webview(ex, path.substring("/store/webview/".length()), q);
			} else if (path.startsWith("/store/apis/")) {
				store(ex, ex.getRequestMethod(), path.substring("/store/apis/".length()).split("/"), q);
			} else {
				send(ex, 404, JSON, error(404, "Not found").getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(ex, 200, JSON, error(1008, String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Query and form body together; a JSON body is kept whole under "_body". */
	private Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> q = new LinkedHashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), q);
		String body;
		try (InputStream in = ex.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
		if (body.startsWith("{")) {
			q.put("_body", body);
		} else {
			parseForm(body, q);
		}
		return q;
	}

	private static void parseForm(String s, Map<String, String> q) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private synchronized void store(HttpExchange ex, String method, String[] s, Map<String, String> q) throws IOException {
		String group = s[0];
		String token = ex.getRequestHeaders().getFirst("X-LG-Token");
		// a request without a token is nobody's (""): no user's wishes, purchases or reviews
		me = tokenUser(token);
		// the request for a new token is answered whatever token it still bears
		if (expiredTokens.contains(token) && !String.join("/", s).equals("securities/authToken")) {
			send(ex, 200, JSON, error(100, "Invalid token").getBytes(StandardCharsets.UTF_8));
			return;
		}
		Object out = null;
		if (group.equals("clients")) {
			if (s[1].equals("provision")) out = provision(q, ex.getRequestHeaders().getFirst("X-LG-Country"));
			else if (s[1].equals("apps")) { sendFile(ex, clientApk(), APK); return; }
			else if (s[1].equals("events")) out = events(method, s.length > 2 ? s[2] : "", q);
			else if (s.length > 2 && s[2].equals("slidebar")) out = drawer(s[1]);
		} else if (group.equals("informations")) {
			if (s[1].equals("countries")) out = countries();
			else if (s[1].equals("states")) out = m("states", list("states"));
			else if (s[1].equals("models")) out = m("models", list("models"));
			else if (s[1].equals("categorylist")) out = categoryList();
			else if (s.length > 2 && s[2].equals("mypage")) out = myPage(s[1]);
			else if (s[1].equals("inapp") && s.length > 4) out = inappMapping(s[3], s[4]);
		} else if (group.equals("securities")) {
			if (s[1].equals("authToken")) out = authToken(q.get("token"));
			// The licence checks always refuse: NOT_LICENSED (312) in the signed data the client reads, unsigned; no licence URL
			else if (s[1].equals("coconut")) out = m("result", message(900, "success"), "data", String.join("|", "312", q.getOrDefault("nonce", "0"),
					q.getOrDefault("packageName", ""), q.getOrDefault("versionCode", ""), String.valueOf(System.currentTimeMillis())), "signature", "");
			else if (s[1].equals("licenseUrl")) out = error(312, "NOT_LICENSED");
		} else if (group.equals("products")) {
			out = products(ex, method, s, q);
			if (out == null) return;
		} else if (group.equals("notices")) {
			// the drawer's notice page, a web page
			StringBuilder page = new StringBuilder("<html><body>");
			for (Object o : list("notices")) page.append("<h3>").append(map(o).get("title")).append("</h3><p>").append(map(o).get("text")).append("</p>");
			// a signed-out user may sign in from the page (the page's bridge: common); Close leaves it
			page.append(me.isEmpty() ? button("common.bridgeGoToSignIn()", "Sign in") : "").append(button("common.exit()", "Close"));
			// as it loads, the page names the home's screen, as the drawer's other pages do
			page.append("<script>common.setTitle('Notices')</script>");
			send(ex, 200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
			return;
		} else if (group.equals("externalApi")) {
			out = m("pmtList", m("list", promotions(ex.getRequestHeaders().getFirst("Host"))), "fontList", m("contents", contentsOf(filter(p -> "font".equals(p.get("kind"))))),
					"themeList", m("contents", contentsOf(filter(p -> "theme".equals(p.get("kind"))))), "serviceFlag", bulletinEnded ? "N" : "Y");
		}
		if (out == null) out = error(1008, "Unknown request");
		send(ex, 200, JSON, (out instanceof String ? (String) out : genson.serialize(out)).getBytes(StandardCharsets.UTF_8));
	}

	/** Answers the product group; null when the answer was already sent (files). */
	private Object products(HttpExchange ex, String method, String[] s, Map<String, String> q) throws IOException {
		if (s[1].equals("apps") && s.length > 3) {
			// a package name, a product id, or the PID segment of its image path
			Map<String, Object> p = find("pkg", s[3]);
			if (p == null) p = find("id", s[3].startsWith("PID") ? s[3].substring(3) : s[3]);
			if (p == null) return error(1008, "No such app");
			// the link to its detail here, also for an app sold in another store
			Map<String, Object> own = new LinkedHashMap<>(p);
			own.remove("otherStore");
			return m("apps", Arrays.asList(m("id", p.get("id"), "link", link(own))));
		}
		String dev = s[1];
		String what = s.length > 2 ? s[2] : "";
		String arg = s.length > 3 ? s[3] : null;
		switch (what) {
			case "tabs":
				return m("tabs", tabs(dev, arg, q.get("id")));
			case "tags":
				return tags(dev, q.get("id"));
			case "cards":
			case "customs":
				return home(dev, what.equals("customs") ? arg : null, ex.getRequestHeaders().getFirst("Host"), q);
			case "id":
			case "pkg":
			case "accessory":
				return detail(find(what.equals("pkg") ? "pkg" : "id", arg));
			case "wishes":
				// a user's list: only a signed-in request (one with the token the server issued) has one
				if (ex.getRequestHeaders().getFirst("X-LG-Token") == null) return error(1008, "Sign in first");
				if (arg == null) return page(filter(p -> wishes().contains(p.get("id")) && dev.equals(p.get("device")) && wishTab(q.get("tab"), p)), q);
				if (method.equals("DELETE")) wishes().remove(arg); else if (wishFull(arg)) return message(102, "Wish list full"); else wishes().add(arg);
				return message(900, "success");
			case "purchases":
				return page(filter(p -> purchases().contains(p.get("id")) && dev.equals(p.get("device"))), q);
			case "preloads":
				// the watch's default apps: those the catalogue marks as coming with the watch
				return page(filter(p -> "watch".equals(p.get("device")) && "Y".equals(p.get("preload"))), q);
			case "previews":
				return themePreview();
			case "cartRegistration":
				// Only kept in the cart: nothing is billed
				cart().add(Map.of("productId", dev, "subContentId", q.getOrDefault("subContentId", ""), "orderCnt", q.getOrDefault("orderCnt", "1"),
						"subOptId", q.getOrDefault("subOptId", ""), "pickupStoreId", q.getOrDefault("pickupStoreId", ""),
						"pack", "Y".equals(q.get("giftpackYn")) ? "gift pack" : "Y".equals(q.get("rentalYn")) ? "rental" : ""));
				return message(900, "success");
			case "coupons":
				// a coupon's download, as the client reads a success
				return message(900, "success");
			case "stocks":
				return m("options", Arrays.asList(m("id", arg + "-1", "color", "000000", "name", "Black", "stock", "Y")), "status", "A", "rsvSeq", "");
			case "apps":
				return apps(ex, dev, arg, s.length > 4 ? s[4] : "", q);
		}
		if (arg != null && arg.startsWith("review")) return review(what, arg, q);
		if (!Arrays.asList("mains", "categories", "themes", "premiums", "events", "sellers", "reviews", "relates").contains(what.toLowerCase())) return error(1008, "Unknown list");
		return page(forModel(list(dev, what, arg, q.get("tab")), q.get("targetModel")), q);
	}

	/** An accessory list for a model (targetModel): the accessories the catalogue makes for it (their models), and those it names no model for. */
	private static List<Map<String, Object>> forModel(List<Map<String, Object>> items, String model) {
		if (model != null) items.removeIf(p -> !((List<?>) p.getOrDefault("models", Arrays.asList(model))).contains(model));
		return items;
	}

	private Object apps(HttpExchange ex, String dev, String what, String sub, Map<String, String> q) throws IOException {
		Map<String, Object> p = find("id", q.get("id"));
		// a download without a token is the older screens': theirs is the user signed in there
		if (me.isEmpty()) me = olderScreensUser;
		if (what.equals("update")) return message(900, "success");
		if (p == null) return error(1008, "No such content");
		boolean unpaid = !free(p) && !purchases().contains(p.get("id"));
		if (what.equals("urls")) {
			if (unpaid) return error(1008, "Not purchased");
			return m("downloadUrl", Arrays.asList(m("url", "/store/apis/products/" + dev + "/apps/files?id=" + p.get("id") + "&type=" + q.get("type") + "&otp=" + (nextSeq++))));
		}
		byte[] file = content(p);
		int parts = Math.max(1, (file.length + CDN_PART - 1) / CDN_PART);
		if (what.equals("cdn") && sub.equals("urls")) {
			if (unpaid) return error(1008, "Not purchased");
			// a download of its own (n) with its hash; the client takes part s as key n*1000+s, the first from authurl, the others in downloadurl's last key
			int n = nextSeq++;
			String hash = Integer.toHexString((p.get("id") + "/" + n + "/" + me).hashCode());
			cdnDownloads.put(n, p.get("id") + "/" + hash);
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/store/apis/products/" + dev + "/apps/cdn/reqFreeAppCdnDownload?id=" + p.get("id") + "&hash=" + hash + "&key=";
			return m("totalcount", parts, "authurl", base + (n * 1000 + 1), "downloadurl", base + "0");
		}
		// files and the CDN download: the content itself, or the XML refusal of an unpaid item
		if (unpaid) {
			send(ex, 200, XML, xml(m("code", "0", "msg", "Not purchased")).getBytes(StandardCharsets.UTF_8));
			return null;
		}
		if (what.equals("cdn")) {
			// a part of a download the store issued, with its hash: its bytes; the last part ends the download
			long key = q.getOrDefault("key", "").matches("\\d{4,18}") ? Long.parseLong(q.get("key")) : 0;
			int part = (int) (key % 1000);
			if (!(p.get("id") + "/" + q.get("hash")).equals(cdnDownloads.get((int) (key / 1000))) || part < 1 || part > parts) {
				send(ex, 200, XML, xml(m("code", "0", "msg", "Invalid key")).getBytes(StandardCharsets.UTF_8));
				return null;
			}
			if (part == parts) cdnDownloads.remove((int) (key / 1000));
			file = Arrays.copyOfRange(file, (part - 1) * CDN_PART, Math.min(file.length, part * CDN_PART));
		}
		if (!ex.getRequestHeaders().containsKey("Range") && !me.isEmpty()) purchases().add((String) p.get("id"));
		sendFile(ex, file, mime(p));
		return null;
	}

	// ---- store answers

	private Object provision(Map<String, String> q, String country) {
		Map<String, Object> c = map(catalogue.get("client"));
		// an update exists when the client that asks is older than the catalogue's
		boolean older = q.containsKey("versionNo") && Integer.parseInt(q.get("versionNo")) < Integer.parseInt((String) c.get("versionNo"));
		Map<String, Object> out = m("versionId", c.get("versionId"), "versionNo", c.get("versionNo"), "updatedVersionExist", older ? "Y" : "N", "forceUpdate", "N",
				"phoneDisplay", "Y", "agreeTerms", "N", "tokenExpired", "N", "userAddInfo", "N", "link", "", "periodPw", "N",
				"cdnFlag", "N", "pushAdExpiredFlag", "N", "watchSupportFlag", "Y", "modelSuffix", "", "optProvFlag", "N",
				"easyMember", "N", "serviceFlag", "Y");
		// the variants given to the asking country and user; a page's link names the user it asks
		for (String who : Arrays.asList(country, me)) for (String v : provisioned.getOrDefault(who, Set.of())) out.putAll(map(map(catalogue.get("provisions")).get(v)));
		if (!out.get("link").equals("")) out.put("link", out.get("link") + "?user=" + me);
		return out;
	}

	/** The tokens issued to the user so far expire: the app must ask for a new one. */
	public synchronized void expireTokens(String user) {
		for (Map.Entry<String, String> t : tokenUsers.entrySet()) if (t.getValue().equals(user)) expiredTokens.add(t.getKey());
	}

	/** The user's answer ends a provisioning variant given to them. */
	private void answered(String user, String variant) {
		provisioned.getOrDefault(user, new LinkedHashSet<>()).remove(variant);
	}

	private Object events(String method, String sub, Map<String, String> q) {
		if (method.equals("POST")) {
			Map<String, Object> body = map(genson.deserialize(q.getOrDefault("_body", "{}"), Map.class));
			for (Object e : (List<?>) body.getOrDefault("events", new ArrayList<>())) postedEvents.put(me + "/" + map(e).get("type"), e);
			// the free use ended, the marketing question answered
			if (q.getOrDefault("_body", "").contains("\"INIT\"")) answered(me, "easyMember");
			if (q.getOrDefault("_body", "").contains("\"PUS_AD\"")) answered(me, "marketing");
			return message(900, "success");
		}
		if (sub.equals("init")) {
			postedEvents.keySet().removeIf(k -> k.startsWith(me + "/"));
			return message(900, "success");
		}
		String type = q.getOrDefault("type", "");
		Object e = postedEvents.getOrDefault(me + "/" + type, m("type", type, "value", "N", "eventDt", "", "msg", ""));
		return m("events", Arrays.asList(type.equals("PUS_AD") ? pushAd(e) : e));
	}

	/** The marketing push's state with the catalogue's notice of it (title, text, terms id and language) that Settings shows. */
	private Object pushAd(Object state) {
		Map<String, Object> out = new LinkedHashMap<>(map(state));
		out.putAll(map(catalogue.get("pushAd")));
		return out;
	}

	/** The drawer: each catalogue section an index ("01") over its menus as groups ("02"), or over the store's categories where it names none. */
	private Object drawer(String dev) {
		List<Object> menus = new ArrayList<>();
		int seq = 1;
		for (Object o : list("drawer")) {
			Map<String, Object> d = map(o);
			List<Object> groups = new ArrayList<>();
			if (d.containsKey("menus")) {
				for (Object g : (List<?>) d.get("menus"))
					if (dev.equals(map(g).getOrDefault("device", dev)))
						groups.add(menu(map(g).get("actionType"), map(g).get("code"), "", seq++, map(g).get("name"), "02", (String) map(g).getOrDefault("url", "/store/apis/products/" + dev + "/purchases"), d.get("code"), drawerChildren(map(g))));
			} else {
				// an accessory category opens as the client's accessory list ("AL")
				for (Object c : list("categories")) if (dev.equals(map(c).get("device")))
					groups.add(menu("accessory".equals(map(c).get("kind")) ? "AL" : "CA", "category-" + map(c).get("id"), map(c).get("id"), seq++, map(c).get("name"), "02", "/store/apis/products/" + dev + "/categories/" + map(c).get("id"), d.get("code"), null));
			}
			menus.add(menu("", d.get("code"), "", seq++, d.get("name"), "01", "", "", groups));
		}
		List<Object> header = Arrays.asList(m("actionType", "MA", "cnt", String.valueOf(purchases().size()), "name", "My apps", "url", "/store/apis/products/" + dev + "/purchases"),
				m("actionType", "WL", "cnt", String.valueOf(wishes().size()), "name", "Wish list", "url", "/store/apis/products/" + dev + "/wishes?tab=apps"),
				m("actionType", "mycartlist", "cnt", String.valueOf(cart().size()), "name", "Cart", "url", "/store/webview/carts/cartList.dev?storeGubunCode=OM"));
		return m("header", header, "menus", menus);
	}

	/** A drawer group's children ("03"), from its catalogue entry's menus; null for a leaf. */
	private static List<Object> drawerChildren(Map<String, Object> g) {
		if (!g.containsKey("menus")) return null;
		List<Object> children = new ArrayList<>();
		int seq = 1;
		for (Object c : (List<?>) g.get("menus"))
			children.add(menu(map(c).get("actionType"), map(c).get("code"), "", seq++, map(c).get("name"), "03", (String) map(c).get("url"), g.get("code"), null));
		return children;
	}

	/** A leaf (submenus null) sends no sub list: the client takes any list, even an empty one, for a group's children. */
	private static Map<String, Object> menu(Object actionType, Object code, Object mappingCode, int seq, Object name, String type, String url, Object parentCode, List<Object> submenus) {
		Map<String, Object> menu = m("actionType", actionType, "code", code, "mappingCode", mappingCode, "seq", seq, "name", name, "imgUrl", "/img/menu-" + code + ".png", "extensionYn", "N",
				"discountType", "", "parentCode", parentCode, "link", m("type", type, "title", name, "url", url));
		if (submenus != null) menu.put("submenus", submenus);
		return menu;
	}

	private Object countries() {
		List<Object> out = new ArrayList<>();
		for (Object o : list("countries")) {
			Map<String, Object> c = map(o);
			out.add(m("cntryCode", c.get("code"), "langCode", c.get("lang"), "cntryName", c.get("name"), "langName", c.get("langName"),
					"cntryNativeName", c.get("name"), "langNativeName", c.get("langName"), "defaultYn", c.get("default")));
		}
		return m("countries", out);
	}

	/** An older Korean in-app request's item: its id, the store's id of the app it belongs to (the app that asks, by id or package) and its name. */
	private Object inappMapping(String motherAppId, String itemId) {
		Map<String, Object> app = find("id", motherAppId);
		if (app == null) app = find("pkg", motherAppId);
		for (Object o : list("inapps")) {
			Map<String, Object> item = map(o);
			if (app != null && item.get("id").equals(itemId) && item.get("product").equals(app.get("id")))
				return m("first", itemId, "second", app.get("id"), "third", item.get("name"));
		}
		return error(1008, "No such in-app item");
	}

	private Object categoryList() {
		List<Object> out = new ArrayList<>();
		int no = 1;
		for (Object o : list("categories")) out.add(m("categoryNo", String.valueOf(no++), "categoryId", map(o).get("id"), "categoryName", map(o).get("name")));
		return m("categoryList", out);
	}

	private Object myPage(String dev) {
		List<Object> out = new ArrayList<>();
		for (Object o : list("mypage")) {
			Map<String, Object> d = map(o);
			String l = (String) d.getOrDefault("list", "");
			int count = l.equals("purchases") ? countOn(dev, purchases()) : l.equals("wishes") ? countOn(dev, wishes()) : l.equals("reviews") ? (int) reviews.stream().filter(r -> me.equals(r.get("user"))).count() : l.equals("cart") ? cart().size() : 0;
			// the web pages (coupons, reviews) name their own url; a row with no list counts nothing
			out.add(m("actionType", d.get("actionType"), "cnt", l.isEmpty() ? "" : String.valueOf(count), "name", d.get("name"), "url", d.getOrDefault("url", "/store/apis/products/phone/" + l)));
		}
		return m("menus", out);
	}

	/** How many of the products (the user's purchases or wishes) are the device's, as the lists My page opens hold them. */
	private int countOn(String dev, Set<String> ids) {
		return filter(p -> ids.contains(p.get("id")) && dev.equals(p.get("device"))).size();
	}

	private List<Object> tabs(String dev, String list, String categoryId) {
		List<Object> out = new ArrayList<>();
		boolean category = "categories".equals(list);
		// an accessory category sorts its accessories (top, new) in place of free and paid
		Map<String, Object> of = category ? find("categories", categoryId) : null;
		String set = !category ? dev : of != null && "accessory".equals(of.get("kind")) ? "accessory" : "category";
		int seq = 1;
		for (Object o : (List<?>) map(catalogue.get("tabs")).get(set)) {
			Map<String, Object> t = map(o);
			String url = String.format((String) t.get("url"), dev, categoryId);
			out.add(m("seq", String.valueOf(seq++), "rankFlag", "N", "name", t.get("name"), "type", t.get("type"), "url", url));
		}
		return out;
	}

	/** A category page's tags: that category's own lists (the catalogue's category tabs), under its name. */
	private Object tags(String dev, String categoryId) {
		Map<String, Object> category = find("categories", categoryId);
		return m("tags", tabs(dev, "categories", categoryId), "keyVisualImgUrl", "/img/tags-" + categoryId + ".png", "keyVisualBgColor", "dde6f0",
				"keyVisualText", category == null ? "" : category.get("name"));
	}

	/**
	 * The home cards, or a custom page's (the catalogue's "page"); the same answer binds as CustomizedInfo and as HomeInfo.
	 * An offset (from 1) and size ask for a part; the footer, linking to the terms page, comes with the last part.
	 */
	private Object home(String dev, String page, String host, Map<String, String> q) {
		List<Object> cards = new ArrayList<>();
		for (Object o : list("cards")) {
			Map<String, Object> c = map(o);
			if (!dev.equals(c.get("device")) || !String.valueOf(page).equals(String.valueOf(c.get("page")))) continue;
			cards.add(m("type", c.get("type"), "imgUrl", "/img/card-" + c.get("type") + ".png", "bgColor", "f0f0f0", "title", c.get("title"),
					"titleColor", c.getOrDefault("titleColor", "222222"), "subTitle", c.get("subTitle"), "link", c.getOrDefault("link", ""), "contents", cardContents(c, host)));
		}
		int from = Math.min(cards.size(), Integer.parseInt(q.getOrDefault("offset", "1")) - 1);
		int to = Math.min(cards.size(), from + Integer.parseInt(q.getOrDefault("size", String.valueOf(cards.size()))));
		Map<String, Object> out = m("petName", "G6", "totCount", cards.size(), "totPage", 1, "pageSize", cards.size(), "curPage", 1, "cards", cards.subList(from, to));
		// Korea's footer shows the store's notice page (link) and two more links
		if (to == cards.size()) out.put("footer", m("copyright", "Sample store", "description", "A stand-in store", "link", "/store/webview/custom/main/retrieveMainSellerInfo.dev", "title", "Sample store",
				"links", Arrays.asList(m("type", "W", "title", "Terms and conditions", "url", "http://" + host + "/mobile/APIs/LGWC/Business/getTermsNConditions"),
						m("type", "W", "title", "Privacy policy", "url", "http://" + host + "/store/webview/privacy.dev"),
						m("type", "W", "title", "Sellers", "url", "http://" + host + "/store/webview/custom/main/retrieveMainSellerInfo.dev"),
						m("type", "W", "title", "Store news", "urlTitle", "Store news", "url", "/store/webview/news.dev"))));
		return out;
	}

	/** A card's items: its products, then the pages it links to: categories, events (their web page) and products' videos. */
	private List<Object> cardContents(Map<String, Object> c, String host) {
		List<Map<String, Object>> items = new ArrayList<>();
		for (Object id : (List<?>) c.getOrDefault("products", new ArrayList<>())) items.add(find("id", (String) id));
		List<Object> out = contentsOf(items);
		for (Object id : (List<?>) c.getOrDefault("categories", new ArrayList<>())) {
			Map<String, Object> category = find("categories", (String) id);
			out.add(m("id", id, "imgUrl", "/img/cat-" + id + ".png", "bgColor", "dde6f0", "title", category.get("name"), "category", category.get("name"),
					"link", m("type", "L", "title", category.get("name"), "url", "/store/apis/products/" + category.get("device") + "/categories?id=" + id)));
		}
		for (Object id : (List<?>) c.getOrDefault("events", new ArrayList<>())) {
			Map<String, Object> event = find("events", (String) id);
			out.add(m("id", id, "imgUrl", "/img/event-" + id + ".png", "bgColor", "203040", "title", event.get("title"), "fullImgFlag", "Y",
					"link", m("type", "W", "title", event.get("title"), "url", "/store/webview/events/retrieveEvent.dev?eventId=" + id)));
		}
		for (Object id : (List<?>) c.getOrDefault("videos", new ArrayList<>())) {
			Map<String, Object> video = contents(find("id", (String) id));
			video.put("link", m("type", "V", "title", video.get("title"), "url", "http://" + host + "/store/webview/videos/" + id));
			out.add(video);
		}
		return out;
	}

	private Object detail(Map<String, Object> p) {
		if (p == null) return error(1008, "No such content");
		List<String> shots = Arrays.asList("/img/shot-" + p.get("id") + "-1.png", "/img/shot-" + p.get("id") + "-2.png");
		List<Map<String, Object>> related = filter(o -> o != p && o.get("category").equals(p.get("category")));
		List<Object> relatePrd = new ArrayList<>();
		for (Map<String, Object> r : related) relatePrd.add(m("img", img(r), "name", r.get("title"), "url", link(r).get("url")));
		List<Map<String, Object>> seller = list((String) p.get("device"), "sellers", (String) p.get("seller"), null);
		seller.remove(p);
		boolean accessory = "accessory".equals(p.get("kind"));
		Map<String, Object> detail = m("contents", guestCartQuery(contents(p)), "screenshots", shots, "thumbnails", shots, "preview", p.containsKey("video") ? m("type", "YOUTUBE", "url", p.get("video"), "blurFlag", "N") : m("type", "IMAGE", "url", shots.get(0), "blurFlag", "N"),
				"description", p.get("description"), "descriptionUrl", p.getOrDefault("descriptionUrl", ""), "refundPolicy", p.get("refundPolicy"), "snsUrl", p.getOrDefault("snsUrl", ""),
				"relates", Arrays.asList(m("type", "S", "contents", contentsOf(seller), "link", m("type", "L", "url", "/store/apis/products/" + p.get("device") + "/sellers/" + p.get("seller")), "more", "Y"),
						m("type", "B", "contents", contentsOf(related), "link", m("type", "L", "url", "/store/apis/products/" + p.get("device") + "/categories/" + p.get("category")), "more", "Y")),
				"relatePrd", relatePrd, "relateTags", tags(p),
				"options", accessory ? options(p, shots) : new ArrayList<>(),
				"cs", m("delivery", m("price", p.getOrDefault("delivery", "0")), "desc", "Delivery: " + delivery(p)), "giftPack", m("giftpackYn", "gift".equals(p.get("pack")) ? "Y" : "N", "rentalYn", "rental".equals(p.get("pack")) ? "Y" : "N"),
				"wish", wishes().contains(p.get("id")) ? "Y" : "N", "dp", p.getOrDefault("dp", "Y"));
		// a second choice (a size) only where the catalogue gives one: the client asks for one whenever the list comes
		List<Object> seconds = new ArrayList<>();
		for (Object o : (List<?>) p.getOrDefault("secondOptions", new ArrayList<>())) seconds.add(m("id", p.get("id") + "-s" + (seconds.size() + 1), "title", o));
		if (!seconds.isEmpty()) detail.put("secondOptions", seconds);
		// a download promotion (N asks first with its init message; another type shows its disable message), as the catalogue gives it
		if (p.containsKey("elsaPromotion")) detail.put("elsaPromotion", p.get("elsaPromotion"));
		// pictures the detail shows stretched behind each one centred (blurFlag Y), as the catalogue gives it
		if (p.containsKey("blurFlag")) map(detail.get("preview")).put("blurFlag", p.get("blurFlag"));
		detail.put("relates", relates(p, (List<?>) detail.get("relates")));
		return detail;
	}

	/** A detail's related lists: its seller's and category's, then its related contents (R) and custom-made goods (C) where the catalogue names them. */
	private List<Object> relates(Map<String, Object> p, List<?> first) {
		List<Object> out = new ArrayList<>(first);
		for (String type : new String[] {"R", "C"}) {
			List<Map<String, Object>> items = list((String) p.get("device"), "relates", (String) p.get("id"), type);
			if (!items.isEmpty()) out.add(m("type", type, "contents", contentsOf(items), "link", m("type", "L", "url", "/store/apis/products/" + p.get("device") + "/relates/" + p.get("id") + "?tab=" + type), "more", "Y"));
		}
		return out;
	}

	/** The product's tags from the catalogue, each a keyword the client searches for. */
	private static List<Object> tags(Map<String, Object> p) {
		List<Object> out = new ArrayList<>();
		for (Object tag : (List<?>) p.getOrDefault("tags", new ArrayList<>())) out.add(m("seq", String.valueOf(out.size() + 1), "name", tag, "url", ""));
		return out;
	}

	/** An accessory's options, the catalogue's (a colour grid, or a list where it names optType 02) or one in black; each shows the product's pictures. */
	private static List<Object> options(Map<String, Object> p, List<String> shots) {
		List<Object> out = new ArrayList<>();
		for (Object o : (List<?>) p.getOrDefault("options", Arrays.asList(m("title", "Black", "color", "000000", "stock", "Y")))) {
			Map<String, Object> c = map(o);
			out.add(m("id", p.get("id") + "-" + (out.size() + 1), "optId", String.valueOf(out.size() + 1), "title", c.get("title"), "optType", p.getOrDefault("optType", "01"),
					"stock", c.get("stock"), "color", c.getOrDefault("color", ""), "screenshots", shots));
		}
		return out;
	}

	private Object themePreview() {
		List<Object> items = new ArrayList<>();
		int rank = 1;
		for (Map<String, Object> p : filter(o -> "theme".equals(o.get("kind")))) {
			items.add(m("id", p.get("id"), "rank", String.valueOf(rank++), "version", p.get("version"), "pId", p.get("id"), "imgUrl", img(p), "name", p.get("pkg")));
		}
		return m("totalCount", String.valueOf(items.size()), "totalPage", "1", "pageSize", String.valueOf(items.size()), "curPage", "1", "item", items);
	}

	private Object review(String productId, String action, Map<String, String> q) {
		if (action.equals("reviewRegistration")) {
			if (banned(q.getOrDefault("desc", ""))) return m("bannedWord", "Y", "code", "900", "msg", "success");
			Map<String, Object> own = ownReview(productId);
			if (own == null) {
				own = new LinkedHashMap<>();
				own.put("seq", String.valueOf(nextSeq++));
				own.put("product", productId);
				own.put("user", me);
				reviews.add(own);
			}
			own.put("rating", q.getOrDefault("rating", "5"));
			own.put("contents", q.getOrDefault("desc", ""));
			own.put("date", java.time.LocalDate.now().toString());
			return m("bannedWord", "N", "seqid", own.get("seq"), "code", "900", "msg", "success");
		}
		if (action.equals("reviewDeletion")) {
			reviews.removeIf(r -> me.equals(r.get("user")) && r.get("seq").equals(q.get("reviewId")));
			return message(900, "success");
		}
		List<Object> out = new ArrayList<>();
		int count = 0;
		for (Map<String, Object> r : reviews) {
			if (productId.equals(r.get("product")) && count++ < REVIEW_PAGE) out.add(reviewRow(productId, r));
		}
		Map<String, Object> own = ownReview(productId);
		String base = "/store/apis/products/phone/" + productId + "/";
		return m("totCount", String.valueOf(count), "totPage", String.valueOf((count + REVIEW_PAGE - 1) / REVIEW_PAGE), "pageSize", String.valueOf(REVIEW_PAGE), "curPage", "1", "productId", productId,
				"ownReview", own == null ? m("flag", "N") : m("flag", "U", "id", own.get("seq"), "contents", own.get("contents"), "rating", own.get("rating"), "date", date(own.get("date"))),
				"reviews", out, "viewAll", m("type", "W", "url", "/store/webview/products/" + productId + "/reviews.dev"), "register", m("type", "L", "url", base + "reviewRegistration"),
				"update", m("type", "L", "url", base + "reviewRegistration"), "delete", m("type", "L", "url", base + "reviewDeletion"));
	}

	/** Whether a review's text holds one of the catalogue's banned words ("bannedWords"): the store keeps no such review. */
	private boolean banned(String text) {
		for (Object word : (List<?>) catalogue.getOrDefault("bannedWords", new ArrayList<>()))
			if (text.toLowerCase().contains(((String) word).toLowerCase())) return true;
		return false;
	}

	/** The detail's review list holds the first page of a product's reviews; its view-all page holds them all. */
	private static final int REVIEW_PAGE = 5;

	/** A review as the detail reads it, with the seller's reply (its text, the seller, the date) where the catalogue gives one. */
	private Map<String, Object> reviewRow(String productId, Map<String, Object> r) {
		Map<String, Object> row = m("seq", r.get("seq"), "id", r.get("seq"), "contents", r.get("contents"), "rating", r.get("rating"), "user", r.get("user"), "date", date(r.get("date")));
		if (r.containsKey("reply")) row.put("reply", Arrays.asList(r.get("reply"), find("sellers", (String) find("id", productId).get("seller")).get("name"), date(r.get("date"))));
		return row;
	}

	/** A wish list's tab: "store" holds the accessories, "apps" the rest, and no tab all of them. */
	private static boolean wishTab(String tab, Map<String, Object> p) {
		return tab == null || tab.equals("store") == "accessory".equals(p.get("kind"));
	}

	/** Whether the user's wish list holds the catalogue's most ("wishLimit") and not the product: the store takes no more. */
	private boolean wishFull(String id) {
		return !wishes().contains(id) && wishes().size() >= ((Number) catalogue.getOrDefault("wishLimit", Integer.MAX_VALUE)).intValue();
	}

	/** The wish list of the request's user. */
	private Set<String> wishes() {
		return wishes.computeIfAbsent(me, k -> new LinkedHashSet<>());
	}

	/** The user an auth token stands for; nobody ("") without one. */
	private String tokenUser(String token) {
		return token == null ? "" : tokenUsers.getOrDefault(token, user("userId"));
	}

	/** The cart of the request's user. */
	private List<Map<String, String>> cart() {
		return carts.computeIfAbsent(me, k -> new ArrayList<>());
	}

	/** What the request's user bought; nobody (a request without a token) bought none. */
	private Set<String> purchases() {
		return me.isEmpty() ? Set.of() : purchases.computeIfAbsent(me, k -> new LinkedHashSet<>());
	}

	private Map<String, Object> ownReview(String productId) {
		for (Map<String, Object> r : reviews) if (productId.equals(r.get("product")) && me.equals(r.get("user"))) return r;
		return null;
	}

	private List<Object> promotions(String host) {
		List<Object> out = new ArrayList<>();
		for (Object o : list("events")) {
			Map<String, Object> e = map(o);
			out.add(m("imgUrl", "/img/event-" + e.get("id") + ".png", "url", "/store/webview/events/retrieveEvent.dev?eventId=" + e.get("id"), "type", "EV", "pid", e.get("id"), "title", e.get("title"), "titleColor", "ffffff"));
		}
		// the other promotions: a web page to browse (NE, at its full address on this server, as a browser opens it), a product's ad (AD)
		for (Object o : list("promotions")) {
			Map<String, Object> e = map(o);
			out.add(m("imgUrl", "/img/promotion-" + e.get("type") + ".png", "url", e.containsKey("url") ? "http://" + host + e.get("url") : "", "type", e.get("type"), "pid", e.getOrDefault("pid", ""), "title", e.get("title"), "titleColor", "ffffff"));
		}
		return out;
	}

	// ---- product lists

	/** Products of a list: group mains, categories, themes, premiums, events, sellers, reviews (own); tab sorts or filters. */
	private List<Map<String, Object>> list(String dev, String group, String id, String tab) {
		String t = tab == null ? "" : tab.toLowerCase();
		List<Map<String, Object>> out = filter(p -> {
			if (!dev.equals(p.get("device"))) return false;
			switch (group.toLowerCase()) {
				case "categories": return id == null || id.equals(p.get("category"));
				case "themes": return "theme".equals(p.get("kind"));
				case "premiums": return !free(p);
				case "events": return inList("events", id, p);
				case "sellers": return id == null || id.equals(p.get("seller"));
				case "reviews": return ownReview((String) p.get("id")) != null;
				case "relates": return ((List<?>) find("id", id).getOrDefault(t.equals("c") ? "goods" : "related", new ArrayList<>())).contains(p.get("id"));
				default: return t.equals("accessory") == "accessory".equals(p.get("kind"));
			}
		});
		if (t.equals("free")) out.removeIf(p -> !free(p));
		if (t.equals("paid")) out.removeIf(StoreServer::free);
		if (t.equals("accessory")) out.removeIf(p -> !"accessory".equals(p.get("kind")));
		if (t.equals("new")) out.sort(Comparator.comparing((Map<String, Object> p) -> (String) p.get("date")).reversed());
		if (t.equals("top") || t.isEmpty()) out.sort(Comparator.comparing((Map<String, Object> p) -> ((Number) p.get("downloads")).longValue()).reversed());
		if (t.startsWith("price")) out.sort(Comparator.comparing((Map<String, Object> p) -> Double.parseDouble((String) p.get("price"))));
		if (t.equals("price+")) java.util.Collections.reverse(out);
		return out;
	}

	private boolean inList(String key, String id, Map<String, Object> p) {
		for (Object o : list(key)) if (map(o).get("id").equals(id)) return ((List<?>) map(o).get("products")).contains(p.get("id"));
		return false;
	}

	/** One page as ProductListInfo: page from 1, size 24 unless asked. */
	private Object page(List<Map<String, Object>> all, Map<String, String> q) {
		int size = Math.max(1, Integer.parseInt(q.getOrDefault("size", "24")));
		int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
		List<Map<String, Object>> part = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
		return m("totCount", all.size(), "totPage", (all.size() + size - 1) / size, "pageSize", size, "curPage", page,
				"keyVisualImgUrl", "/img/list-visual.png", "contents", contentsOf(part));
	}

	private List<Object> contentsOf(List<Map<String, Object>> items) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> p : items) out.add(contents(p));
		return out;
	}

	/** One product as the client's Contents. */
	private Map<String, Object> contents(Map<String, Object> p) {
		String id = (String) p.get("id");
		Map<String, Object> seller = map(find("sellers", (String) p.get("seller")));
		Map<String, Object> category = map(find("categories", (String) p.get("category")));
		// a catalogue "size" is the size the store gives a large file (an app's bytes here stay small; a video's file is that large)
		Map<String, Object> app = m("deviceType", "watch".equals(p.get("device")) ? "W" : "P", "certified", "N", "type", type(p), "grade", p.getOrDefault("grade", "4"), "update", "N", "preload", p.getOrDefault("preload", "N"),
				"genre", category.get("name"), "fontLimit", "N", "meta", m("title", p.get("title"), "release", date(p.get("date")), "genre", category.get("name"), "artist", p.getOrDefault("artist", "")),
				"name", p.get("pkg"), "version", code(p), "cdn", "N", "subId", "", "versionName", p.get("versionName"), "drm", m("use", p.getOrDefault("drm", "N"), "end", String.valueOf(p.getOrDefault("rightsUntil", "")).replace("-", "")),
				"updateDate", date(p.get("date")), "link", link(p), "file", m("name", p.get("pkg") + "." + ext(p), "size", p.getOrDefault("size", String.valueOf(content(p).length)), "ext", ext(p)), "appId", id);
		long count = reviews.stream().filter(r -> id.equals(r.get("product"))).count();
		List<Object> coupons = coupons(p);
		Map<String, Object> out = m("id", id, "imgType", "I", "imgUrl", img(p), "categoryId", p.get("category"), "category", category.get("name"), "bgColor", "ffffff",
				"title", p.get("title"), "titleColor", "000000", "subTitle", p.get("subTitle"), "subTitleColor", "555555", "apps", Arrays.asList(app),
				"seller", m("name", seller.get("name"), "tel", seller.get("tel"), "email", seller.get("email"), "address", seller.get("address"), "homepage", seller.get("homepage"),
						"inquiry", m("type", "M", "title", "Contact", "url", "mailto:" + seller.get("email")), "sns", new ArrayList<>(),
						// the seller's pages a Korean store links: its site, terms and privacy policy, its page on the store, and the store's report form
						"serviceHomepage", seller.get("homepage"), "servicePolicy", seller.get("homepage") + "/terms", "privacyPolicy", seller.get("homepage") + "/privacy",
						"sellerInfo", "/store/webview/sellers/" + seller.get("id") + ".dev", "reportInfo", "http://store.example/report?product=" + id),
				"link", link(p), "rating", m("average", p.get("rating"), "count", String.valueOf(count), "myself", ownReview(id) == null ? "N" : "Y"),
				"certified", "N", "purchased", purchases().contains(id) ? "Y" : "N",
				"price", price(p),
				"wish", wishes().contains(id) ? "Y" : "N", "coupon", coupons.isEmpty() ? m("type", "N") : coupons.get(0), "couponList", coupons, "inApp", m("use", p.getOrDefault("inApp", "N"), "purchased", "N", "more", "N", "items", new ArrayList<>()), "productType", "accessory".equals(p.get("kind")) ? p.getOrDefault("productType", "LC") : "", "singer", p.getOrDefault("artist", ""),
				"prdStatusYn", p.containsKey("soldOut") ? "N" : "Y", "prdStatusMsg", p.getOrDefault("soldOut", ""), "isRental", "rental".equals(p.get("pack")) ? "R" : "N");
		if ("accessory".equals(p.get("kind"))) {
			// the cart pages, as paths on this server; a list row queries the guest one with its product (a detail's: guestCartQuery)
			out.put("cartListLink", m("type", "W", "title", "Cart", "url", "/store/webview/carts/cartList.dev?storeGubunCode=OM"));
			out.put("cartListLinkNotMember", m("url", "/store/webview/carts/guestCart.dev"));
			// shipping: the help page and the stores to pick it up at, unless the catalogue says it is only sent
			out.put("pickUpFlag", p.getOrDefault("pickUpFlag", "Y"));
			out.put("shippingInfoLink", m("type", "W", "url", "/store/webview/shipping.dev?productId=" + id));
			out.put("pickUpSelLink", m("type", "W", "url", "/store/webview/pickup.dev"));
			// its delivery charges, which the detail links in the UAE
			out.put("deveryPricelLink", m("type", "W", "url", "/store/webview/deliveryPrice.dev?productId=" + id));
			// a description the catalogue gives as a page (htmlUrl), at its full address on this server, as the detail's web view loads it
			if (p.containsKey("htmlUrl")) out.putAll(m("htmlFlag", "Y", "htmlUrl", "http://127.0.0.1:" + server.getAddress().getPort() + p.get("htmlUrl")));
		}
		// its category's icon, which a wish list's and My apps' row shows beside the category's name
		out.put("categoryIcon", "/img/cat-" + p.get("category") + ".png");
		// the devices a list row's icons name: DIO the phone, WDI the watch and the phone (none: the watch)
		if (p.containsKey("iconType")) out.put("iconType", p.get("iconType"));
		// a product not made for this phone (isPhoneSupport N): a tap on its row opens the store's page that says so
		if (p.containsKey("isPhoneSupport")) out.put("isPhoneSupport", p.get("isPhoneSupport"));
		// a product Brazil's rating certified (certified Y), rated by its grade
		if (p.containsKey("certified")) out.put("certified", p.get("certified"));
		return out;
	}

	/** The product's price: free, its standard price, or, on sale, the sale price with the standard one and the percent off; an accessory's delivery charge. */
	private static Map<String, Object> price(Map<String, Object> p) {
		return m("type", free(p) ? "FREE" : p.containsKey("sale") ? "DISCOUNT" : "STANDARD", "currency", "USD", "settle", p.getOrDefault("sale", p.get("price")), "standard", p.get("price"),
				"percent", p.getOrDefault("percent", "0"), "delivery", p.getOrDefault("delivery", "0"));
	}

	/** A detail's guest cart link carries its store's query, which the detail extends with "&"; a list row's is the bare page it queries itself. */
	private static Map<String, Object> guestCartQuery(Map<String, Object> contents) {
		if (contents.containsKey("cartListLinkNotMember")) contents.put("cartListLinkNotMember", m("url", "/store/webview/carts/guestCart.dev?storeGubunCode=OM"));
		return contents;
	}

	/**
	 * The product's coupons as the client's Coupon: each an amount off (or a percent, type R), downloaded by a POST to
	 * its link; a reward coupon (reward Y) is earned, not downloaded, and links its terms page.
	 */
	private static List<Object> coupons(Map<String, Object> p) {
		List<Object> out = new ArrayList<>();
		for (Object o : (List<?>) p.getOrDefault("coupons", new ArrayList<>())) {
			Map<String, Object> c = map(o);
			Map<String, Object> coupon = m("type", c.getOrDefault("type", "A"), "name", c.get("name"), "code", c.get("code"), "amount", c.get("amount"), "realAmount", c.get("amount"), "validFrom", c.get("validFrom"),
					"validTo", c.get("validTo"), "count", c.get("count"), "download", "N", "cpnGubun", c.getOrDefault("gubun", "G"), "cpnMethod", c.getOrDefault("lgpay", "N"), "productYn", "Y", "rewardCpnType", "N",
					"link", m("type", "L", "url", "/store/apis/products/" + p.get("device") + "/coupons/" + c.get("code")));
			if ("Y".equals(c.get("reward")))
				coupon.putAll(m("type", "N", "rewardCpnType", "A", "rewardCpnAmount", c.get("amount"), "rewardCpnNm", c.get("name"), "rewardValidFrom", c.get("validFrom"),
						"rewardValidTo", c.get("validTo"), "rewardInfoLink", m("type", "W", "url", "/store/webview/rewards.dev?code=" + c.get("code"))));
			out.add(coupon);
		}
		return out;
	}

	/** A catalogue date (yyyy-MM-dd) as the client parses it: yyyyMMdd. */
	private static String date(Object iso) {
		return String.valueOf(iso).replace("-", "");
	}

	/** Signs in the account behind the account app's token (the stand-in's token begins with its user id and "|"). */
	private Object authToken(String token) {
		String user = token != null && token.contains("|") ? token.substring(0, token.indexOf('|')) : user("userId");
		String issued = "token-" + Integer.toHexString(String.valueOf(token).hashCode());
		tokenUsers.put(issued, user);
		// issued again, an expired token is new
		expiredTokens.remove(issued);
		return m("result", m("userId", user, "idType", user("idType"), "otpFlag", "N", "authToken", issued, "expireTime", "2099-12-31 23:59:59"));
	}

	/** The web pages: an event with its products, the member's cart, and a guest's cart holding the option it was sent. */
	private synchronized void webview(HttpExchange ex, String page, Map<String, String> q) throws IOException {
		// the app's web views load a page with its request headers: the member's pages are the token's user's
		me = tokenUser(ex.getRequestHeaders().getFirst("X-LG-Token"));
		StringBuilder html = new StringBuilder("<html><body>");
		if (page.startsWith("events/")) {
			Map<String, Object> event = olderEvent(q.get("eventId"));
			if (event != null) {
				html.append("<h1>").append(event.get("title")).append("</h1><ul>");
				boolean newer = list("events").contains(event);
				for (Object id : (List<?>) event.get("products")) html.append("<li>").append(eventButton(newer, find("id", (String) id))).append("</li>");
				// the newer screens' page names itself in the bar; the older theme list's bridge has no title call
				html.append("</ul>").append(newer ? "<script>common.setTitle('" + event.get("title") + "')</script>" : "");
			}
		} else if (page.startsWith("news")) {
			for (Object o : list("notices")) html.append("<h3>").append(map(o).get("title")).append("</h3><p>").append(map(o).get("text")).append("</p>");
		} else if (page.startsWith("custom/main/")) {
			html.append("<h1>Sellers</h1><ul>");
			for (Object o : list("sellers")) html.append("<li>").append(map(o).get("name")).append("</li>");
			html.append("</ul>");
		} else if (page.startsWith("videos/")) {
			html.append("<h1>").append(find("id", page.substring("videos/".length())).get("title")).append("</h1><p>A short video.</p>");
		} else if (page.startsWith("carts/")) {
			html.append("<h1>Cart</h1><ul>");
			List<Map<String, String>> items = page.contains("guest") ? Arrays.asList(q) : cart();
			for (Map<String, String> item : items) {
				Map<String, Object> p = find("id", item.get("productId"));
				if (p != null) html.append("<li>").append(p.get("title")).append(" (").append(item.get("subContentId")).append(") x ").append(item.get("orderCnt")).append(cartShipping(item)).append("</li>");
			}
			html.append("</ul><p>Nothing is billed here.</p><script>common.setTitle('Cart')</script>");
			cartOrder(html, page, items);
		} else if (page.startsWith("products/search/")) {
			search(html, q.getOrDefault("keyword", "").trim());
		} else if (page.startsWith("products/") && page.endsWith("/reviews.dev")) {
			// every review of the product, with the seller's replies
			String id = page.substring("products/".length(), page.length() - "/reviews.dev".length());
			Map<String, Object> product = find("id", id);
			html.append("<h1>Reviews of ").append(product.get("title")).append("</h1><ul>");
			for (Map<String, Object> r : reviews) if (id.equals(r.get("product"))) {
				html.append("<li>").append(r.get("rating")).append("/5 ").append(r.get("user")).append(": ").append(r.get("contents"));
				if (r.containsKey("reply")) html.append("<br>").append(find("sellers", (String) product.get("seller")).get("name")).append(": ").append(r.get("reply"));
				html.append("</li>");
			}
			html.append("</ul>");
		} else if (page.startsWith("sellers/")) {
			Map<String, Object> seller = find("sellers", page.substring("sellers/".length()).replace(".dev", ""));
			if (seller != null) html.append("<h1>").append(seller.get("name")).append("</h1><p>").append(seller.get("address")).append("<br>").append(seller.get("tel")).append("<br>").append(seller.get("email")).append("</p>");
		} else if (page.startsWith("rewards")) {
			for (Map<String, Object> p : products) for (Object o : (List<?>) p.getOrDefault("coupons", new ArrayList<>()))
				if (map(o).get("code").equals(q.get("code"))) html.append("<h1>").append(map(o).get("name")).append("</h1><p>Buy ").append(p.get("title")).append(" to earn it.</p>");
		} else if (page.startsWith("coupons")) {
			coupons(html, page);
		} else if (page.startsWith("storeCoupons")) {
			// the accessory store's coupons, each opening its accessory's detail
			html.append("<h1>Store coupons</h1><ul>");
			couponItems(html, (p, c) -> "accessory".equals(p.get("kind")));
			html.append("</ul><script>common.setTitle('Store coupons')</script>");
		} else if (page.startsWith("credits")) {
			// nothing is ever billed here, so no credit is earned
			html.append("<h1>Credit</h1><p>USD0.00</p><script>common.setTitle('Credit')</script>");
		} else if (page.startsWith("descriptions/")) {
			Map<String, Object> product = find("id", page.substring("descriptions/".length()).replace(".dev", ""));
			html.append("<h1>").append(product.get("title")).append("</h1><p>").append(product.get("description")).append("</p>");
		} else if (page.startsWith("shipping")) {
			// the product's own delivery charge (productId), as its detail's shipping button tells it
			html.append("<h1>Shipping</h1><p>Standard shipping: ").append(delivery(find("id", q.getOrDefault("productId", "")))).append(" Picked up at a store, it is ready the next day.</p>");
		} else if (page.startsWith("pickup")) {
			// each store hands its choice back to the detail through the page's bridge (detail.setPickUpLocation), and the page closes (common.exit)
			html.append("<h1>Pick up at</h1><ul>");
			for (Object o : list("stores")) html.append("<li><a href=\"javascript:detail.setPickUpLocation('").append(map(o).get("id")).append("','").append(map(o).get("name")).append("');common.exit()\">").append(map(o).get("name")).append("</a></li>");
			html.append("</ul>");
		} else if (page.startsWith("terms/newTerms")) {
			// the new terms: the user's answer comes here (an agreement ends the ask) and is handed back to the app
			if (q.containsKey("agree")) {
				if (q.get("agree").equals("Y")) answered(q.get("user"), "newTerms");
				html.append("<h1>Thank you</h1>").append(button("regiUser.setAgreeTerms('" + q.get("agree") + "')", "OK"));
			} else {
				html.append("<script>regiUser.brideSetTitle('New terms of use')</script>");
				html.append("<h1>New terms of use</h1><p>The store's terms have changed.</p><form><input type=\"hidden\" name=\"user\" value=\"").append(q.get("user"))
						.append("\"><button name=\"agree\" value=\"Y\">Agree</button><button name=\"agree\" value=\"N\">Disagree</button></form>");
			}
		} else if (page.startsWith("members/addInfo")) {
			// the user's missing info: the form sends it here, which ends the ask and hands the page back to the app
			if (q.containsKey("birthDate")) {
				answered(q.get("user"), "userInfo");
				html.append("<h1>Saved</h1>").append(button("regiUser.bridgeAuthResult(0)", "Done"));
			} else {
				html.append("<script>regiUser.brideSetTitle('Your details')</script>");
				html.append("<h1>Your details</h1><form><input type=\"hidden\" name=\"user\" value=\"").append(q.get("user"))
						.append("\"><p>Birth date <input name=\"birthDate\"></p><button type=\"submit\">Save</button></form>");
			}
		} else if (page.startsWith("reviews")) {
			myReviews(html);
		} else if (page.startsWith("questions")) {
			myQuestions(html);
		} else if (page.startsWith("question.")) {
			askQuestion(html, q);
		} else if (page.startsWith("faq")) {
			html.append("<h1>FAQ</h1><dl>");
			for (Object o : list("faq")) html.append("<dt>").append(map(o).get("q")).append("</dt><dd>").append(map(o).get("a")).append("</dd>");
			html.append("</dl><script>common.setTitle('FAQ')</script>");
		} else if (page.startsWith("bill/")) {
			billing(html, page, q);
		} else if (page.startsWith("accounts/")) {
			accountPage(html, page, q);
		} else if (page.startsWith("terms/terms/retriveDvcTerms")) {
			freeUseTerms(html);
		} else if (page.startsWith("deliveryPrice")) {
			deliveryPrice(html, q);
		} else if (page.startsWith("store/")) {
			storeMain(html);
		} else if (page.startsWith("zipcode")) {
			zipCode(html, q);
		}
		send(ex, 200, "text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** An accessory's delivery charges (productId): the catalogue's delivery charge, anywhere in the country. */
	private void deliveryPrice(StringBuilder html, Map<String, String> q) {
		Map<String, Object> p = find("id", q.getOrDefault("productId", ""));
		html.append("<h1>Delivery</h1><p>").append(p.get("title")).append(": ").append(delivery(p)).append("</p>");
	}

	/** A product's delivery charge, as its detail and its delivery page say it: the catalogue's, anywhere in the country. */
	private static String delivery(Map<String, Object> p) {
		return (p.containsKey("delivery") ? "USD" + p.get("delivery") : "free") + ", anywhere in the country.";
	}

	/** My page's review page: the member's own reviews, each under its product; as it loads, the page names the screen. */
	private void myReviews(StringBuilder html) {
		html.append("<h1>My reviews</h1><ul>");
		for (Map<String, Object> r : reviews) if (me.equals(r.get("user")))
			html.append("<li>").append(find("id", (String) r.get("product")).get("title")).append(": ").append(r.get("rating")).append("/5 ").append(r.get("contents")).append("</li>");
		html.append("</ul><script>common.setTitle('My reviews')</script>");
	}

	/** My questions: the problems the member reported on products, each under its product, or a line saying there are none; as it loads, the page names the screen. */
	private void myQuestions(StringBuilder html) {
		html.append("<h1>My questions</h1><ul>");
		List<Map<String, String>> own = problems.stream().filter(p -> me.equals(p.get("user"))).toList();
		for (Map<String, String> p : own)
			html.append("<li>").append(p.containsKey("id") ? find("id", p.get("id")).get("title") + ": " : "").append(p.get("title")).append(" ").append(p.get("content")).append("</li>");
		html.append("</ul>").append(own.isEmpty() ? "<p>You have asked no questions.</p>" : "").append("<script>common.setTitle('My questions')</script>");
	}

	/**
	 * Ask a question (the drawer's Help): a form for the member's question, which names them as the page's request headers did (its
	 * sending carries no headers), or a sign-in for a signed-out user; a question sent is kept as a problem report is, with its user, so
	 * My questions lists it; as it loads, the page names the screen.
	 */
	private void askQuestion(StringBuilder html, Map<String, String> q) {
		html.append("<h1>Ask a question</h1>");
		if (q.containsKey("content")) {
			problems.add(new LinkedHashMap<>(q));
			html.append("<p>Your question was sent.</p>");
		} else if (me.isEmpty()) {
			html.append(button("common.bridgeGoToSignIn()", "Sign in"));
		} else {
			html.append("<form><input type=\"hidden\" name=\"user\" value=\"").append(me)
					.append("\"><p>Subject <input name=\"title\"></p><p><textarea name=\"content\"></textarea></p><button type=\"submit\">Send</button></form>");
		}
		html.append("<script>common.setTitle('Ask a question')</script>");
	}

	/** The home's Store tab: the store's accessories, each opening its detail through the page's bridge. */
	private void storeMain(StringBuilder html) {
		html.append("<h1>Store</h1><ul>");
		for (Map<String, Object> p : filter(p -> "accessory".equals(p.get("kind")))) html.append(productRow(p));
		html.append("</ul>");
	}

	/**
	 * The watch drawer's zip code page (a US member's): a form for the member's state and zip code, which names them as the page's
	 * request headers did (its sending carries no headers); the code sent is kept in their account, which the profile then answers,
	 * and OK hands the page back to the app (bridgeAuthResult 0); as it loads, the page names the screen.
	 */
	private void zipCode(StringBuilder html, Map<String, String> q) {
		html.append("<script>regiUser.brideSetTitle('Zip code')</script><h1>Zip code</h1>");
		if (q.containsKey("zipCode")) {
			Map<String, String> a = accounts.computeIfAbsent(q.get("user"), k -> new LinkedHashMap<>());
			a.put("stateCode", q.get("stateCode"));
			a.put("zipCode", q.get("zipCode"));
			html.append("<p>Saved.</p>").append(button("regiUser.bridgeAuthResult(0)", "OK"));
		} else {
			html.append("<form><input type=\"hidden\" name=\"user\" value=\"").append(me).append("\"><p>State <select name=\"stateCode\">");
			for (Object o : list("states")) html.append("<option value=\"").append(map(o).get("code")).append("\">").append(map(o).get("name")).append("</option>");
			html.append("</select></p><p>Zip code <input name=\"zipCode\"></p><button type=\"submit\">Save</button></form>");
		}
	}

	/** A problem report as it was sent, kept with its user (the older API's). */
	private Map<String, String> report(Map<String, String> q) {
		Map<String, String> report = new LinkedHashMap<>(q);
		report.put("user", me);
		return report;
	}

	/** The coupon page: the catalogue's coupons (or the one coupons/CODE.dev names), each opening its product's detail through the page's bridge; as it loads, the page names the screen. */
	private void coupons(StringBuilder html, String page) {
		html.append("<h1>Coupons</h1><ul>");
		couponItems(html, (p, c) -> page.equals("coupons.dev") || page.equals("coupons/" + c.get("code") + ".dev"));
		html.append("</ul><script>common.setTitle('Coupons')</script>");
	}

	/** The catalogue's coupons that which takes (by product and coupon), each a list item opening its product's detail through the page's bridge. */
	private void couponItems(StringBuilder html, java.util.function.BiPredicate<Map<String, Object>, Map<String, Object>> which) {
		for (Map<String, Object> p : products) for (Object o : (List<?>) p.getOrDefault("coupons", new ArrayList<>()))
			if (which.test(p, map(o)))
				html.append("<li>").append(map(o).get("name")).append(detailButton(p)).append("</li>");
	}

	/** The search page: its box, and for a keyword the phone products whose title, subtitle or tags hold it, each opening its detail through the page's bridge. */
	private void search(StringBuilder html, String keyword) {
		html.append("<form><input name=\"keyword\" value=\"").append(keyword).append("\"><button type=\"submit\">Search</button></form>");
		if (keyword.isEmpty()) return;
		String word = keyword.toLowerCase(java.util.Locale.ROOT);
		List<Map<String, Object>> found = filter(p -> "phone".equals(p.get("device")) && (p.get("title") + " " + p.get("subTitle") + " " + p.getOrDefault("tags", "")).toLowerCase(java.util.Locale.ROOT).contains(word));
		html.append("<h1>").append(found.size()).append(" results for ").append(keyword).append("</h1><ul>");
		for (Map<String, Object> p : found) html.append(productRow(p));
		html.append("</ul>");
		searchCategories(html, word);
	}

	/** The search page's categories whose name holds the word, each opening its category through the page's bridge (goToPage CA, an accessories' AL). */
	private void searchCategories(StringBuilder html, String word) {
		for (Object o : list("categories")) {
			Map<String, Object> c = map(o);
			if (!String.valueOf(c.get("name")).toLowerCase(java.util.Locale.ROOT).contains(word)) continue;
			String where = "accessory".equals(c.get("kind")) ? "AL" : "CA";
			html.append("<p>").append(button("common.goToPage('" + where + "','/store/apis/products/" + c.get("device") + "/categories?id=" + c.get("id") + "','" + c.get("name") + "')", (String) c.get("name"))).append("</p>");
		}
	}

	/** A page's row of a product: its button, which opens its detail, and its price. */
	private String productRow(Map<String, Object> p) {
		return "<li>" + detailButton(p) + " (" + (free(p) ? "Free" : "USD" + p.get("price")) + ")</li>";
	}

	/** A page's button with the product's title, which opens its detail through the page's bridge. */
	private String detailButton(Map<String, Object> p) {
		return button("common.goToPage('DE','" + link(p).get("url") + "','')", (String) p.get("title"));
	}

	/** The member's cart page orders what it holds: Order opens the cart's billing page through the page's bridge (goToPage WEB), as the store's cart page does. */
	private static void cartOrder(StringBuilder html, String page, List<Map<String, String>> items) {
		if (!page.contains("guest") && !items.isEmpty()) html.append(button("common.goToPage('WEB','/store/webview/bill/purchase/cartBasketView.dev?storeGubunCode=OM','Cart')", "Order"));
	}

	/** An event page's product: an older-only event's page (not newer) is the older theme list's, whose bridge (eventdetail) opens the older detail. */
	private String eventButton(boolean newer, Map<String, Object> p) {
		return newer ? detailButton(p) : button("eventdetail.gotodetail('" + p.get("id") + "')", (String) p.get("title"));
	}

	/** A cart entry's size, whether it is a gift pack or a rental, and the store it is picked up at, where it has them. */
	private String cartShipping(Map<String, String> item) {
		String out = (item.getOrDefault("subOptId", "").isEmpty() ? "" : ", " + item.get("subOptId")) + (item.getOrDefault("pack", "").isEmpty() ? "" : ", " + item.get("pack"));
		Map<String, Object> store = item.getOrDefault("pickupStoreId", "").isEmpty() ? null : find("stores", item.get("pickupStoreId"));
		return store == null ? out : out + ", picked up at " + store.get("name");
	}

	/**
	 * The billing pages. Their buttons call the app's bridge (SendApp) as the store's pages do: the password page confirms or
	 * cancels, the card page holds no card, and an order or the cart takes no payment (2101, with its message; an in-app item's order
	 * 0 through bridgeInappEnd) or is cancelled (2999).
	 */
	private void billing(StringBuilder html, String page, Map<String, String> q) {
		if (page.contains("loginOrConfirmPassword")) {
			html.append("<h1>Confirm your password</h1>").append(button("SendApp.doEndConfirmPwd(0,'ok','','')", "Confirm")).append(button("SendApp.cancelEndConfirmPwd()", "Cancel"));
		} else if (page.contains("requestCreditCardReg")) {
			html.append("<h1>Cards</h1><p>No card is registered here.</p>").append(button("SendApp.bridgeEnd('2201','')", "Close"));
		} else if (page.contains("retrieveTelesalesInfo")) {
			intermediaryNotice(html, q);
		} else if (page.contains("retrieveNotPhoneSuppory")) {
			notForThisPhone(html, q);
		} else {
			Map<String, Object> p = find("id", q.getOrDefault("productId", ""));
			// an app's in-app item (iab_mode Y) ends through the in-app call, not billed (0)
			String unpaid = "Y".equals(q.get("iab_mode")) ? "SendApp.bridgeInappEnd('0','Nothing is billed here.','','')" : "SendApp.bridgeEnd('2101','Nothing is billed here.')";
			unpaid = soldOut(goods(p), unpaid);
			html.append("<h1>").append(p == null ? "Cart: " + cart().size() : p.get("title") + " USD" + p.get("price")).append("</h1>")
					.append(button(unpaid, "Pay")).append(button("SendApp.bridgeEnd('2999','')", "Cancel"));
			// as it loads, the page gives the screen its title
			html.append("<script>SendApp.setTitle('Purchase')</script>");
			cardPayment(html, unpaid);
			deliveryState(html, goods(p));
		}
	}

	/**
	 * An order's payment with the member's card: Pay by card asks the app for the password first (checkPassword); once it is
	 * confirmed the app calls the page back (paymentForGLCardCallback), which takes no payment either.
	 */
	private static void cardPayment(StringBuilder html, String unpaid) {
		html.append(button("SendApp.checkPassword('')", "Pay by card")).append("<script>function paymentForGLCardCallback() { ").append(unpaid).append("; }</script>");
	}

	/** The accessories an order sends: the order form's product, or the cart's. */
	private List<Map<String, Object>> goods(Map<String, Object> p) {
		List<Map<String, Object>> out = new ArrayList<>();
		if (p != null) out.add(p);
		else for (Map<String, String> item : cart()) out.add(find("id", item.get("productId")));
		out.removeIf(g -> g == null || !"accessory".equals(g.get("kind")));
		return out;
	}

	/** An order holding an accessory the catalogue marks sold out has Pay answer that its stock is gone (3000), billing nothing. */
	private static String soldOut(List<Map<String, Object>> goods, String unpaid) {
		for (Map<String, Object> g : goods) if (g.containsKey("soldOut")) return "SendApp.bridgeEnd('3000','" + g.get("soldOut") + "')";
		return unpaid;
	}

	/**
	 * An order of goods has a Delivery state link, which opens the app's choice of the catalogue's states (bridgeEndPopupDialog,
	 * the first chosen); the app hands the chosen one back (bridgeStartPopupDialog), and the page shows it with its delivery charge.
	 */
	private void deliveryState(StringBuilder html, List<Map<String, Object>> goods) {
		if (goods.isEmpty()) return;
		List<String> names = new ArrayList<>(), urls = new ArrayList<>();
		for (Object o : list("states")) {
			names.add((String) map(o).get("name"));
			urls.add("/store/webview/deliveryPrice.dev?productId=" + goods.get(0).get("id"));
		}
		html.append("<p>Delivery state: <span id=\"state\"></span></p><iframe id=\"delivery\"></iframe>")
				.append(button("SendApp.bridgeEndPopupDialog('" + String.join("^", names) + "','" + String.join("^", urls) + "','','0')", "Delivery state"))
				.append("<script>function bridgeStartPopupDialog(name, url, list, i) { document.getElementById('state').textContent = name; document.getElementById('delivery').src = url; }</script>");
	}

	/**
	 * The Korean store's notice, before a paid app's billing, that the store only mediates the seller's sale, shown on the account
	 * screen: as it loads, the page names the screen's title (brideSetTitle); OK hands the purchase on to billing (bridgeAuthResult 0).
	 */
	private void intermediaryNotice(StringBuilder html, Map<String, String> q) {
		Map<String, Object> p = find("id", q.getOrDefault("productId", ""));
		html.append("<script>regiUser.brideSetTitle('Intermediary notice')</script>");
		html.append("<h1>").append(p.get("title")).append("</h1><p>The store mediates this sale; ").append(find("sellers", (String) p.get("seller")).get("name"))
				.append(" sells the app.</p>").append(button("regiUser.bridgeAuthResult(0)", "OK"));
	}

	/** The page a tap on a product not made for this phone opens over the list (applId: the product's id); the pop-up's Close closes it. */
	private void notForThisPhone(StringBuilder html, Map<String, String> q) {
		html.append("<h1>").append(find("id", q.getOrDefault("applId", "")).get("title")).append("</h1><p>This app is not made for this phone.</p>");
	}

	/** A page's answer to the account screen's step button pressed (bridgeStart with its key): it presses its own button of that key. */
	private static final String BRIDGE_START = "<script>function bridgeStart(id) { for (var b of document.getElementsByTagName('button')) if (b.textContent == id) b.click(); }</script>";

	private static String button(String call, String label) {
		return "<button onclick=\"" + call + "\">" + label + "</button>";
	}

	private static Map<String, Object> link(Map<String, Object> p) {
		String search = "accessory".equals(p.get("kind")) ? "accessory" : "id";
		// an app sold in another store ("G") links its page there
		return m("type", "D", "title", p.get("title"), "url", p.getOrDefault("otherStore", "/store/apis/products/" + p.get("device") + "/" + search + "/" + p.get("id")));
	}

	private static String type(Map<String, Object> p) {
		// the client's codes: APK themes "D", ringtones "T" (tones), watch apps "I" (an IPK for the watch), a camera or Video Studio asset "B" (a zip)
		switch ((String) p.get("kind")) {
			case "theme":
			case "font": return "D";
			case "ringtone": return "T";
			case "wallpaper": return "W";
			case "accessory": return "S";
			case "video": return "V";
			case "asset": return "B";
			default: return "watch".equals(p.get("device")) ? "I" : p.containsKey("otherStore") ? "G" : "A";
		}
	}

	private static boolean free(Map<String, Object> p) {
		return Double.parseDouble((String) p.get("price")) == 0;
	}

	private static String img(Map<String, Object> p) {
		return "/img/PID" + p.get("id") + "/icon.png";
	}

	// ---- the older XML API

	private synchronized void legacy(HttpExchange ex, String api, Map<String, String> q) throws IOException {
		me = legacyUser(ex);
		olderScreensUser = me;
		Map<String, Object> r = m("code", "900", "msg", "success");
		String host = ex.getRequestHeaders().getFirst("Host");
		List<Map<String, Object>> items = null;
		Map<String, Object> held = heldAccount(api, q, host);
		if (held != null) {
			send(ex, 200, XML, xml(held).getBytes(StandardCharsets.UTF_8));
			return;
		}
		switch (api) {
			case "getMetaInfo":
				r.put("version", map(catalogue.get("client")).get("versionNo"));
				r.put("accountType", accountType());
				// the home screen's uis (MetaData.getBanners(MAIN_HOME)) holds its banners, the "LS" one naming the maker's apps list
				r.put("uis", Arrays.asList(m("type", "main", "code", "home", "banners", Arrays.asList(
						m("type", "PM", "url", "/mobile/APIs/LGWC/Business/getEventList"),
						m("type", "LS", "url", "/mobile/APIs/LGWC/AppsInfomation/getLGAppsList?max=8&od=TOP"),
						m("type", "LC", "url", "/mobile/APIs/LGWC/AppsInfomation/getLocalAppsList?max=8&od=TOP")), "tabs", Arrays.asList(
						m("name", "Top", "url", "/mobile/APIs/LGWC/AppsInformation/getAppsList?od=TOP&ot=a", "seqflag", "1"),
						m("name", "Featured", "url", "/mobile/APIs/LGWC/AppsInformation/getAppsList?od=FEA&ot=a", "seqflag", "2"),
						m("name", "New", "url", "/mobile/APIs/LGWC/AppsInformation/getAppsList?od=NEW&ot=a", "seqflag", "3")))));
				r.put("domains", Arrays.asList(m("country", "US", "language", "en", "api-domain", host, "etc-domain", host, "api-sslport", port(host), "etc-sslport", port(host))));
				// the web pages as paths, which the older screens put after the domain they build
				Map<String, Object> views = new LinkedHashMap<>();
				for (int i = 1; i <= 9; i++) views.put("url" + i, "/mobile/APIs/LGWC/Business/getWebView" + i);
				r.put("webviews", Arrays.asList(views));
				// the 3D and HD zones: a tab per category (its url names category and genre), a banner per zone's product
				r.put("uis3d", zone("3d", "Z01", "1002"));
				r.put("uishd", zone("hd", "H01", "1003"));
				break;
			case "getUrlInfo":
				r.put("domains", m("country", "US", "language", "en", "api-domain", host, "etc-domain", host, "api-sslport", port(host), "etc-sslport", port(host), "accountType", user("idType")));
				r.put("urlInfo", Arrays.asList(m("name", "terms", "url", "http://" + host + "/mobile/APIs/LGWC/Business/getTermsNConditions")));
				// the words of the account pages' step buttons, by the key a page names
				r.putAll(m("next", "Next", "previous", "Previous", "change", "Change", "signIn", "Sign in", "home", "Home", "register", "Register", "cancel", "Cancel", "ok", "OK", "agree", "Agree", "disagree", "Disagree"));
				break;
			case "getIntentMappingInfo":
				// a deep link's product (by id or package) or category
				Map<String, Object> linked = "CATEGORY".equals(q.get("dataType")) ? find("categories", q.get("categoryCode")) : find("id", q.get("prdtId"));
				if (linked == null && !"CATEGORY".equals(q.get("dataType"))) linked = find("pkg", q.get("prdtId"));
				r.put("count", linked == null ? "0" : "1");
				// a category's link type is C (a collection's another)
				r.put("linkType", "CATEGORY".equals(q.get("dataType")) ? "C" : "DETAIL");
				if (linked != null && "CATEGORY".equals(q.get("dataType"))) {
					r.put("categoryId", linked.get("id"));
					r.put("categoryName", linked.get("name"));
					r.put("categoryListTpCode", q.getOrDefault("categoryListTpCode", ""));
					r.put("isCategory", "true");
				} else if (linked != null) {
					r.put("applicationId", linked.get("id"));
				}
				break;
			case "getRoIssueRequestInfo":
			case "checkCoconut":
				// rights objects and licences are never issued
				r = m("code", "0", "msg", "NOT_LICENSED");
				break;
			case "getCountryInfo":
				List<Object> cs = new ArrayList<>();
				for (Object o : list("countries")) cs.add(m("countryCode", map(o).get("code"), "languageCode", map(o).get("lang"), "name", map(o).get("name"), "country", map(o).get("name"), "language", map(o).get("langName"),
						"countryNativeName", map(o).get("name"), "languageNativeName", map(o).get("langName")));
				r.put("item", cs);
				break;
			case "getCarrierList":
				r.put("item", carriers(q.getOrDefault("ccode", "")));
				break;
			case "getStateList":
				List<Object> st = new ArrayList<>();
				for (Object o : list("states")) st.add(m("stateCode", map(o).get("code"), "stateName", map(o).get("name")));
				r.put("item", st);
				break;
			case "reqProblemRegistration":
				problems.add(report(q));
				break;
			case "getReportProblemType":
				r.put("item", Arrays.asList(m("hCode", "01", "hName", "Does not start", "sCode", "01", "sName", "Crash"), m("hCode", "02", "hName", "Other", "sCode", "02", "sName", "Other")));
				break;
			case "getCategoryList":
			case "getSubCategoryList":
			case "getBrandList":
				List<Object> cats = new ArrayList<>();
				for (Object o : list("categories")) cats.add(m("id", map(o).get("id"), "title", map(o).get("name"), "name", map(o).get("name"), "imgurl", "/img/cat-" + map(o).get("id") + ".png", "count", "0"));
				// the brand list reads its row's icon as image1
				if (api.equals("getBrandList")) for (Object c : cats) map(c).put("image1", map(c).get("imgurl"));
				r.put("item", cats);
				break;
			case "getAppDetailInfo":
			case "getAppProductInfo":
				Map<String, Object> p = find("id", q.getOrDefault("id", q.get("pid")));
				if (p == null) r = m("code", "0", "msg", "No such content");
				else r.putAll(legacyItem(p));
				break;
			case "getReviewInfo":
				List<Object> rs = new ArrayList<>();
				int no = 1;
				for (Map<String, Object> rv : reviews) if (rv.get("product").equals(q.get("id"))) rs.add(m("seqid", rv.get("seq"), "no", String.valueOf(no++), "title", rv.get("contents"),
						"description", rv.get("contents"), "score", rv.get("rating"), "reguser", rv.get("user"), "regdate", String.valueOf(rv.get("date")).replace("-", "")));
				r.put("lastflag", "Y");
				r.put("writeflag", ownReview(String.valueOf(q.get("id"))) == null ? "Y" : "N");
				r.put("count", String.valueOf(rs.size()));
				r.put("item", rs);
				break;
			case "reqReviewRegistration":
				review(q.getOrDefault("id", ""), "reviewRegistration", q);
				break;
			case "reqAddingToWishList":
				if (wishFull(q.get("id"))) r = m("code", "102", "msg", "Wish list full");
				else wishes().add(q.get("id"));
				break;
			case "reqRemovingFromWishList":
				wishes().remove(q.get("id"));
				break;
			case "getWishList":
				items = filter(o -> wishes().contains(o.get("id")));
				break;
			case "getUpdatedAppsList":
			case "getDownloadedAppsList":
				items = filter(o -> purchases().contains(o.get("id")));
				break;
			case "reqFreeAppDownload":
			case "reqUpdatedAppDownload":
			case "reqFreeAppCdnUrl":
				Map<String, Object> d = find("id", q.get("id"));
				if (d == null || !free(d) && !purchases().contains(d.get("id"))) r = m("code", "0", "msg", "Not purchased");
				else r.put("url", "http://" + host + "/store/apis/products/" + d.get("device") + "/apps/files?id=" + d.get("id"));
				break;
			case "reqPhoneClientAppDownload":
			case "getLatestClientInfo":
			case "getLatestPhoneVersionInfo":
				r.put("version", map(catalogue.get("client")).get("versionNo"));
				r.put("url", "http://" + host + "/store/apis/clients/apps/files");
				break;
			case "setUserDeviceInfo":
				// the device signing in (tmodel) takes the place of the one the user gave up (smodel, else the first)
				Map<String, String> devices = account(q);
				devices.put(devices.getOrDefault("pmodel2", "").equals(q.get("smodel")) ? "pmodel2" : "pmodel1", q.getOrDefault("tmodel", ""));
				break;
			case "checkUserID":
				// an id the store has (the catalogue's user, a registered account) is in use
				if (q.getOrDefault("userid", "").equals(user("userId")) || accounts.containsKey(q.get("userid"))) r = m("code", "208", "msg", "ID in use");
				break;
			case "reqUserWithdrawal":
				account(q).put("withdrawn", q.getOrDefault("reason", ""));
				break;
			case "getCtoWithdrawalInfo":
				// the withdrawal page's notice and the password rule the password page shows
				r.putAll(map(catalogue.get("withdrawal")));
				break;
			case "reqLogIn":
			case "reqCtoLogIn":
			case "checkUserIDnPW":
			case "setUserInfo":
			case "reqUserRegistration":
				if (accounts.containsKey(q.get("userid")) && accounts.get(q.get("userid")).containsKey("withdrawn")) {
					r = m("code", "202", "msg", "ID not exist");
					break;
				}
				if (!passwordHolds(api, q)) {
					r = api.equals("setUserInfo") ? m("code", "204", "msg", "Wrong password") : m("code", "203", "msg", "Sign in failed");
					break;
				}
				// registration and profile changes keep what they send (type and id aside)
				if (api.equals("setUserInfo") || api.equals("reqUserRegistration"))
					for (Map.Entry<String, String> e : q.entrySet()) if (!e.getKey().equals("type") && !e.getKey().equals("userid")) account(q).put(e.getKey(), e.getValue());
				// the device signing in (pmodel3): the model the request names; the account's first becomes its registered one (pmodel1)
				String model = String.valueOf(ex.getRequestHeaders().getFirst("X-LG-Model")).split(";")[0];
				account(q).putIfAbsent("pmodel1", model);
				// the notice pages' last request (changeflag) and the changed-terms page's (type T) agree to the terms
				if (api.equals("setUserInfo") && ("Y".equals(q.get("changeflag")) || "T".equals(q.get("type")) && "Y".equals(q.get("value"))))
					account(q).put("tncChange", "Y");
				r.putAll(profile(q));
				if (api.equals("reqCtoLogIn")) r.putAll(words());
				r.put("pmodel3", model);
				modelImages(r);
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + Integer.toHexString(String.valueOf(q.get("userid")).hashCode()));
				break;
			case "getAppsForYouInfo":
				r.put("downloadflag", "Y");
				items = filter(o -> "phone".equals(o.get("device")) && "app".equals(o.get("kind")));
				break;
			case "getEventList":
				// the promotions: each names its products' list (the theme list's PM_URL)
				List<Object> ev = new ArrayList<>();
				for (Object o : olderEvents()) ev.add(m("id", map(o).get("id"), "title", map(o).get("title"), "image", "/img/event-" + map(o).get("id") + ".png",
						"url", "/mobile/APIs/LGWC/Business/getEventAppsList?id=" + map(o).get("id") + "&idx=1&max=20", "acturl", map(o).containsKey("page") ? "http://" + host + map(o).get("page") : "",
						"type", map(o).getOrDefault("olderType", "AL"), "startDate", "20261201", "endDate", "20261231"));
				r.put("totalcount", String.valueOf(ev.size()));
				r.put("count", String.valueOf(ev.size()));
				r.put("item", ev);
				break;
			case "getEventAppsList":
				Map<String, Object> event = olderEvent(q.get("id"));
				items = filter(o -> event != null && ((List<?>) event.get("products")).contains(o.get("id")));
				break;
			case "checkZipCodeExist":
				// a zip code lies in a state when it starts with the state's first zip digits
				boolean inState = false;
				for (Object o : list("states"))
					inState |= map(o).get("code").equals(q.get("stateCode")) && q.getOrDefault("zipCode", "").startsWith((String) map(o).get("zip"));
				r.put("zipFlag", inState ? "Y" : "N");
				r.put("stateCode", q.getOrDefault("stateCode", ""));
				r.put("zipCode", q.getOrDefault("zipCode", ""));
				break;
			case "getRelatedAppsInfo":
				// the older detail's Related tab: the products the catalogue relates to the product (its "related")
				items = list("phone", "relates", q.get("id"), "R");
				break;
			case "getPayMethodList":
			case "getCardSetInfo":
				r.put("count", "0");
				break;
			default:
				if (api.startsWith("get") && (api.contains("Apps") || api.contains("Widget") || api.contains("Event") || api.contains("Search"))) {
					String word = q.getOrDefault("sw", "").toLowerCase();
					String od = q.getOrDefault("od", "TOP");
					items = list("phone", "mains", null, od.equals("NEW") ? "new" : "top");
					// the featured list (od=FEA) holds the home's featured products
					if (od.equals("FEA")) items.removeIf(o -> !featured().contains(o.get("id")));
					items.removeIf(o -> !String.valueOf(o.get("title")).toLowerCase().contains(word));
					// a brand's or category's list (cp, ca) holds its products
					String category = q.getOrDefault("cp", q.getOrDefault("ca", ""));
					if (!category.isEmpty()) items = filter(o -> category.equals(o.get("category")));
					// a paid store's widget lists: its paid (ac=P) or free (ac=F) products
					if (q.containsKey("ac")) items.removeIf(o -> free(o) == q.get("ac").equals("P"));
				}
				break;
		}
		if (items != null) {
			// an empty max or idx (a list whose meta url names none) takes the default
			int max = Integer.parseInt(q.getOrDefault("max", "").isEmpty() ? "25" : q.get("max"));
			int idx = Math.max(1, Integer.parseInt(q.getOrDefault("idx", "").isEmpty() ? "1" : q.get("idx")));
			// a camera or Video Studio asset (B) has no kind the older screens show
			items.removeIf(o -> type(o).equals("B"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> o : items.subList(Math.min(items.size(), (idx - 1) * max), Math.min(items.size(), idx * max))) out.add(legacyItem(o));
			r.put("totalcount", String.valueOf(items.size()));
			r.put("count", String.valueOf(out.size()));
			// N while later pages remain: the paged lists offer their "Show more" then
			r.put("lastflag", idx * max < items.size() ? "N" : "Y");
			// apps for you sends its items inside <entry>
			r.put(api.equals("getAppsForYouInfo") ? "entry" : "item", out);
		}
		send(ex, 200, XML, xml(r).getBytes(StandardCharsets.UTF_8));
	}

	/** One product as the older screens read an item and its detail; the price as the code FREE, STANDARD or DISCOUNT (a sale, paid at its sale price) with its amounts, and its age grade. */
	private Map<String, Object> legacyItem(Map<String, Object> p) {
		String price = (String) p.get("price");
		Map<String, Object> seller = map(find("sellers", (String) p.get("seller")));
		Map<String, Object> r = m("id", p.get("id"), "appid", p.get("id"), "aid", p.get("id"), "title", p.get("title"), "name", p.get("title"), "imgurl", img(p),
				"viewprice", free(p) ? "FREE" : p.containsKey("sale") ? "DISCOUNT" : "STANDARD", "rating", p.get("rating"), "genrecode", p.get("category"), "category", map(find("categories", (String) p.get("category"))).get("name"),
				"co", seller.get("name"), "yeargrade", p.getOrDefault("grade", "4"), "updateFlag", "N", "installedFlag", "N", "currency", "$", "minstandardprice", price, "maxstandardprice", price,
				"minsettleprice", p.getOrDefault("sale", price), "maxsettleprice", p.getOrDefault("sale", price), "apptype", legacyType(p), "execpath", p.get("pkg"), "regpackagename", p.get("pkg"),
				"downVersionCode", p.get("version"), "description", p.get("description"), "countryCode", "US", "url", link(p).get("url"));
		// the detail's fields: version, size (whole KB, the unit the older screens show below 1 KB), date (yyyyMMdd), whether the user has it, and the audience statistics
		r.putAll(m("categoryid", p.get("category"), "version", p.get("versionName"), "versionCode", p.get("version"), "email", seller.get("email"),
				"filesize", String.valueOf((content(p).length + 1023) / 1024), "updatedate", String.valueOf(p.get("date")).replace("-", ""),
				"download", purchases().contains(p.get("id")) ? "Y" : "N", "orderflag", purchases().contains(p.get("id")) ? "Y" : "N", "wishflag", wishes().contains(p.get("id")) ? "Y" : "N",
				"review", String.valueOf(reviews.stream().filter(rv -> p.get("id").equals(rv.get("product"))).count()), "grade", "3", "downloadflag", "Y",
				"statsman", "55", "statswoman", "45", "stats10", "10", "stats20", "35", "stats30", "30", "stats40", "15", "stats50", "10"));
		for (String k : new String[] {"reviewseq", "myrating", "regname", "getjar", "fsns", "tsns", "tags", "videotype", "preloadgubun"}) r.put(k, "");
		legacyVideo(p, r);
		legacyOverview(p, r);
		return r;
	}

	/**
	 * The older detail's images as paths: its thumbnail (imgurl1; imgurl2, which the detail loads and doesn't show, is the icon
	 * too) and its three screenshots (imgurl3-5); and the catalogue's notice of the product (its title, then three lines).
	 */
	private static void legacyOverview(Map<String, Object> p, Map<String, Object> r) {
		r.put("imgurl1", img(p));
		r.put("imgurl2", img(p));
		for (int i = 1; i <= 3; i++) r.put("imgurl" + (i + 2), "/img/shot-" + p.get("id") + "-" + i + ".png");
		List<?> notice = (List<?>) p.getOrDefault("notice", Arrays.asList("", "", "", ""));
		for (int i = 0; i < 4; i++) r.put(i == 0 ? "notititle" : "notidesc0" + i, notice.get(i));
	}

	/** The carriers of a country (ccode) as the older API lists them: the catalogue's, then Other (00), which every country has. */
	private List<Object> carriers(String country) {
		List<Object> out = new ArrayList<>();
		for (Object o : list("countries"))
			if (country.equals(map(o).get("code")) && out.isEmpty())
				for (Object c : (List<?>) map(o).getOrDefault("carriers", new ArrayList<>())) out.add(m("networkcode", map(c).get("code"), "networkname", map(c).get("name")));
		out.add(m("networkcode", "00", "networkname", "Other"));
		return out;
	}

	/** The older API's kind of a product: an app (A), ringtone (T), wallpaper (W) or video (V); an APK theme or font, or an app another store sells (G), is an app there. */
	private static String legacyType(Map<String, Object> p) {
		return type(p).matches("D|G") ? "A" : type(p);
	}

	/** A product's genre (a 3D game, Z01), a video's play time and the date its rights run to (yyyyMMdd); the older API's 3D video genre (Z02) is downloaded under DRM. */
	private static void legacyVideo(Map<String, Object> p, Map<String, Object> r) {
		if (p.containsKey("genre")) r.put("genrecode", p.get("genre"));
		r.put("playtime", p.getOrDefault("playTime", ""));
		r.put("drmenddate", String.valueOf(p.getOrDefault("rightsUntil", "")).replace("-", ""));
	}

	/**
	 * The older API's answer for a catalogue account an older service still holds, else null. One to move ("move") is an
	 * integration target to the id check (209) and gives its email to its own password (212: another); a duplicate
	 * membership ("duplicate") is refused its sign-in with its code (214 with the page that tells of it, 215); one the
	 * account site moves ("cto") is sent there by its sign-in (216, with its case) until a sign-in makes it the store's.
	 */
	private Map<String, Object> heldAccount(String api, Map<String, String> q, String host) throws IOException {
		Map<String, Object> a = find("heldAccounts", q.get("userid"));
		if (a == null || accounts.containsKey(q.get("userid"))) return null;
		switch (api + " " + a.get("state")) {
			case "checkUserID move":
				return m("code", "209", "msg", "Account to move");
			case "checkUserIDnPW move":
				try {
					String sha = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest((a.get("id") + "" + a.get("password")).getBytes(StandardCharsets.UTF_8)));
					return sha.equals(q.get("passwordex")) ? m("code", "900", "msg", "success", "email", a.get("email")) : m("code", "212", "msg", "Wrong password");
				} catch (NoSuchAlgorithmException e) {
					throw new IOException(e);
				}
			case "reqCtoLogIn duplicate":
			case "reqLogIn duplicate":
				return m("code", a.get("code"), "msg", "Duplicated membership", "url", "http://" + host + "/store/webview/accounts/duplicate.dev?id=" + a.get("id"));
			case "reqCtoLogIn cto":
				moving.put((String) a.get("id"), q.getOrDefault("passwordaes", ""));
				Map<String, Object> r = m("code", "216", "msg", "Account moves", "caseno", a.get("case"), "acturl", "/store/webview/accounts/" + a.get("id"), "param", "userid=" + a.get("id"),
						"notice", "", "countryCode", "US", "languageCode", "en");
				r.putAll(words());
				return r;
		}
		return null;
	}

	/** The picture of each of the user's phones (imgpath1-3 beside pmodel1-3), a path on the image server; none for no phone. */
	private static void modelImages(Map<String, Object> r) {
		for (int i = 1; i <= 3; i++)
			r.put("imgpath" + i, "".equals(r.getOrDefault("pmodel" + i, "")) ? "" : "/img/model-" + r.get("pmodel" + i) + ".png");
	}

	/** The words of the account screens' buttons, which the sign-in's answers carry (a move's, and a signed-in one's) for the screens after it. */
	private static Map<String, Object> words() {
		return m("back", "Back", "close", "Close", "done", "Done", "idemailcheck", "Check ID or email", "next", "Next", "idoremail", "ID or email", "change", "Change", "ok", "OK", "send", "Send", "signin", "Sign in");
	}

	/**
	 * The account site's pages: the one that tells of a duplicate membership, and an account's move (case 241), whose answer to
	 * each of the screen's buttons (bridgeStart with the button's id) is a call of the screen's bridge (CTOLogin): OK hands back
	 * the password it signed in with, Next ends the move, Close asks for the id or email, which goes back to the sign-in.
	 */
	private void accountPage(StringBuilder html, String page, Map<String, String> q) {
		if (page.startsWith("accounts/duplicate")) {
			html.append("<h1>Duplicated membership</h1><p>The ID ").append(q.get("id")).append(" is held by another membership. Sign in with the ID you keep.</p>");
			return;
		}
		String id = page.substring("accounts/".length());
		html.append("<h1>Your account moves</h1><p>The ID ").append(id).append(" of the older service moves to the store and keeps its password.</p><div style=\"display:none\">");
		String[][] answers = {{"214", "bridgeEndCase241OK('900','" + moving.getOrDefault(id, "") + "')"}, {"215", "bridgeEndCase241Close('900')"}, {"216", "bridgeEndCase241Step1Next('900')"},
				{"217", "bridgeEndCase241Step1Back('900')"}, {"218", "bridgeEndCase241IDEmailChk('900')"}, {"219", "bridgeEndCase241PWDNext('900','" + id + "')"}, {"419", "bridgeEndCase241PWDBack('900')"}};
		for (String[] answer : answers) html.append(button("CTOLogin." + answer[1], answer[0]));
		html.append("</div>").append(BRIDGE_START);
	}

	/**
	 * The terms of free use (My page's, the drawer's, a detail's): as it loads, the page names the screen's title (brideSetTitle) and asks
	 * for its step buttons, Disagree and Agree (bridgeResponse with their keys), and its answer to the one pressed (bridgeStart with the key) hands the choice back.
	 */
	private static void freeUseTerms(StringBuilder html) {
		html.append("<script>regiUser.brideSetTitle('Terms of free use')</script>");
		html.append("<h1>Terms of free use</h1><p>Free use lets this phone download free apps without an account. Disagree, and free use ends.</p><div style=\"display:none\">")
				.append(button("regiUser.setAgreeTerms('N')", "disagree")).append(button("regiUser.setAgreeTerms('Y')", "agree"))
				.append("</div><script>regiUser.bridgeResponse(0,2,'disagree','agree')</script>").append(BRIDGE_START);
	}

	/**
	 * The older API's web pages, the meta info's getWebView paths: My coupons (2), finding the ID by its email (3), the password (4)
	 * and the payment cards (6), whose Close calls the screen's bridge (SendApp) as the billing pages do, and the registration (9).
	 */
	private synchronized void legacyWebView(HttpExchange ex, String page, Map<String, String> q) throws IOException {
		StringBuilder html = new StringBuilder("<html><body>");
		if (page.equals("getWebView2")) {
			html.append("<h1>My coupons</h1><ul>");
			for (Map<String, Object> p : products) for (Object o : (List<?>) p.getOrDefault("coupons", new ArrayList<>())) html.append("<li>").append(map(o).get("name")).append("</li>");
			html.append("</ul>");
		} else if (page.equals("getWebView3") && q.containsKey("email")) {
			List<String> ids = new ArrayList<>();
			for (String id : accounts.keySet()) if (q.get("email").equals(accounts.get(id).getOrDefault("email", id))) ids.add(id);
			html.append("<h1>Find your ID</h1><p>").append(ids.isEmpty() ? "No ID has the email " + q.get("email") : "Your ID: " + String.join(" ", ids)).append("</p>");
		} else if (page.equals("getWebView3")) {
			html.append("<h1>Find your ID</h1><form method=\"post\"><p>Email <input name=\"email\"></p><button>Find</button></form>");
		} else if (page.equals("getWebView4")) {
			html.append("<h1>Find your password</h1><p>No mail is sent here: sign in with the password you registered.</p>");
		} else if (page.equals("getWebView6")) {
			html.append("<h1>Cards</h1><p>No card is registered here.</p>").append(button("SendApp.bridgeEnd('2201','')", "Close"));
		} else if (page.equals("getWebView9")) {
			legacyRegistration(html, q);
		}
		if (page.matches("getWebView[234]")) html.append(button("SendApp.bridgeEnd('0','')", "Close"));
		send(ex, 200, "text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The older registration (RegisterUserActivity's page, its bridge regiUser): the ID, then three steps (the password; email and name;
	 * birth date and gender), each a form that the screen's buttons send (bridgeStart with their ids: 101, 112, 122, 132, back 111, 121,
	 * 131). As each answer loads it tells the screen the step reached; an ID in use is case 141, whose Sign in hands the ID back to the
	 * sign-in. Done registers the account; OK (141) hands the screen its user info, the password in the client's AES form.
	 */
	private void legacyRegistration(StringBuilder html, Map<String, String> q) {
		String id = q.getOrDefault("userid", "");
		int step = Integer.parseInt(q.getOrDefault("back", q.getOrDefault("step", "0")));
		if (step == 1 && (id.equals(user("userId")) || accounts.containsKey(id))) {
			html.append("<script>regiUser.bridgeEndIDEmailChk('900','141','')</script><h1>").append(id).append(" is registered</h1><p>Sign in with it, or give another ID.</p>")
					.append("<form method=\"post\" style=\"display:none\">").append(button("regiUser.bridgeEndCase141Signin('900','" + id + "')", "201"))
					.append("<button name=\"step\" value=\"0\" onclick=\"regiUser.bridgeEndCase141Close('900','").append(id).append("')\">202</button>")
					.append("<button name=\"step\" value=\"0\" onclick=\"regiUser.bridgeEndCase141Back('900')\">212</button></form>").append(BRIDGE_START);
			return;
		}
		String[] told = {"", "bridgeEndIDEmailChk('900','110','')", "bridgeEndStep1('900')", "bridgeEndStep2('900')", "bridgeEndStep3('900')"};
		if (step > 0 || q.containsKey("back")) html.append("<script>regiUser.").append(q.containsKey("back") ? "bridgeBackStep" + (step + 1) + "('900')" : told[step]).append("</script>");
		if (step == 4) {
			Map<String, String> a = accounts.computeIfAbsent(id, k -> new LinkedHashMap<>());
			for (String k : new String[] {"email", "fname", "lname", "bdate", "gender"}) a.put(k, q.getOrDefault(k, ""));
			try {
				a.put("pwd", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest((id + q.get("password")).getBytes(StandardCharsets.UTF_8))));
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			String info = xml(profile(new LinkedHashMap<>(Map.of("userid", id, "passwordaes", com.lge.lgworld.lib.util.AES.EncryptAES(q.get("password"))))));
			html.append("<h1>Welcome</h1><p>The ID ").append(id).append(" is registered.</p><div style=\"display:none\">")
					.append(button("regiUser.bridgeEndComplete('900','" + info.substring(info.indexOf("<result>")) + "')", "141")).append("</div>").append(BRIDGE_START);
			return;
		}
		String[][] fields = {{"userid", "ID or email"}, {"password", "Password"}, {"email", "Email", "fname", "First name", "lname", "Last name"}, {"bdate", "Birth date", "gender", "Gender"}};
		html.append("<h1>Register</h1><form method=\"post\">");
		for (int s = 0; s < step; s++) for (int i = 0; i < fields[s].length; i += 2)
			html.append("<input type=\"hidden\" name=\"").append(fields[s][i]).append("\" value=\"").append(q.getOrDefault(fields[s][i], "")).append("\">");
		for (int i = 0; i < fields[step].length; i += 2)
			html.append("<p>").append(fields[step][i + 1]).append(" <input name=\"").append(fields[step][i]).append("\" value=\"").append(q.getOrDefault(fields[step][i], "")).append("\"></p>");
		html.append("<div style=\"display:none\"><button name=\"step\" value=\"").append(step + 1).append("\">").append(new String[] {"101", "112", "122", "132"}[step]).append("</button>");
		if (step > 0) html.append("<button name=\"back\" value=\"").append(step - 1).append("\">").append(new String[] {"111", "121", "131"}[step - 1]).append("</button>");
		html.append("</div></form>").append(BRIDGE_START);
	}

	/** The products the phone home's featured card (B01) picks. */
	private List<?> featured() {
		for (Object c : list("cards")) if ("phone".equals(map(c).get("device")) && "B01".equals(map(c).get("type"))) return (List<?>) map(c).get("products");
		return new ArrayList<>();
	}

	/** The older API's kind of store: "PD" where the catalogue sells a paid product, "FR" where everything is free. */
	private String accountType() {
		return products.stream().allMatch(StoreServer::free) ? "FR" : "PD";
	}

	/** A 3D or HD zone of the meta info: one tab per phone app category, one banner naming a product. */
	private Map<String, Object> zone(String code, String genre, String bannerId) {
		List<Object> tabs = new ArrayList<>();
		for (Object o : list("categories")) if ("phone".equals(map(o).get("device")) && "app".equals(map(o).get("kind")))
			tabs.add(m("name", map(o).get("name"), "url", "/mobile/APIs/LGWC/AppsInformation/getAppsList?ca=" + map(o).get("id") + "&genrecode=" + genre, "imgurl", "/img/cat-" + map(o).get("id") + ".png"));
		Map<String, Object> p = find("id", bannerId);
		return m("type", code, "code", code, "count", String.valueOf(tabs.size()), "url", "", "tabs", tabs,
				"banner", Arrays.asList(m("id", bannerId, "title", p.get("title"), "imgurl1", img(p), "imgurl2", img(p))));
	}

	/**
	 * Whether a sign-in's password (passwordex) or a password change's current one (originpwd) is the account's: the one
	 * registration (pwd) or the last change (changepwd) set, as SHA-512 of id and password; an account the store never saw
	 * a password of takes any.
	 */
	private boolean passwordHolds(String api, Map<String, String> q) {
		Map<String, String> a = accounts.getOrDefault(q.get("userid"), new LinkedHashMap<>());
		String password = a.getOrDefault("changepwd", a.get("pwd"));
		String given = api.equals("setUserInfo") ? q.get("originpwd") : api.equals("reqUserRegistration") ? null : q.get("passwordex");
		return password == null || given == null || password.equals(given);
	}

	private String stateName(String code) {
		for (Object o : list("states")) if (code.equals(map(o).get("code"))) return (String) map(o).get("name");
		return "";
	}

	/**
	 * The older API's user: the account (the catalogue's user or one the store holds) whose id's MD5 ends the request's X-LG-Agent
	 * (the client's signed-in user); a signed-out client's agent names none, and it is nobody's (""), as the newer API's request without a token.
	 */
	private String legacyUser(HttpExchange ex) throws IOException {
		String agent = String.valueOf(ex.getRequestHeaders().getFirst("X-LG-Agent"));
		Set<String> ids = new LinkedHashSet<>(accounts.keySet());
		ids.add(user("userId"));
		try {
			for (String id : ids)
				if (agent.endsWith(";" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8))))) return id;
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		return "";
	}

	private Map<String, String> account(Map<String, String> q) {
		return accounts.computeIfAbsent(q.getOrDefault("userid", me), k -> new LinkedHashMap<>());
	}

	private Map<String, Object> profile(Map<String, String> q) {
		String id = q.getOrDefault("userid", me);
		// passwordaes goes back as the client sent it (its own AES form), nothing decrypted here
		Map<String, String> a = accounts.getOrDefault(id, new LinkedHashMap<>());
		return m("userid", id, "id", id, "passwordaes", q.getOrDefault("passwordaes", ""), "useq", Integer.toString(Math.abs(id.hashCode())), "sessionId", Integer.toHexString(id.hashCode()), "email", a.getOrDefault("email", id),
				"firstname", a.getOrDefault("fname", user("name")), "lastname", a.getOrDefault("lname", ""), "countryCode", "US", "languageCode", "en", "stateCode", a.getOrDefault("stateCode", "CA"), "stateName", stateName(a.getOrDefault("stateCode", "CA")),
				"zipCode", a.getOrDefault("zipCode", ""), "gender", a.getOrDefault("gender", "M"), "bdate", a.getOrDefault("bdate", "19900101"),
				// the receive-information choices: registration sends smse and smsu, Settings smsevent and smsupdate
				"maile", a.getOrDefault("maile", "N"), "smse", a.getOrDefault("smsevent", a.getOrDefault("smse", "N")), "smsu", a.getOrDefault("smsupdate", a.getOrDefault("smsu", "N")), "network", a.getOrDefault("network", "00"), "billnetwork", "00",
				// the terms: a member agreed to them long ago; an account registered here (its request's changeflag) agrees on the notice pages that follow
				"appsuseflag", a.getOrDefault("appsuseflag", "Y"), "privacyFlag", a.getOrDefault("privacyFlag", "Y"), "tnc", "N", "tncChange", a.getOrDefault("tncChange", a.containsKey("changeflag") ? "N" : "Y"),
				"pmodel1", a.getOrDefault("pmodel1", ""), "pmodel2", a.getOrDefault("pmodel2", ""), "pdate", "", "zipFlag", "N", "pwdnotice", "N", "nscore", "0");
	}

	// ---- content: files and images made in code

	/** The file behind a download: a small APK (zip) for apps and themes (and a zip for an asset), an IPK for watch apps, an MP3 for ringtones, a PNG for wallpapers. */
	private static byte[] content(Map<String, Object> p) {
		try {
			switch (type(p)) {
				case "T": return mp3();
				case "V": return VIDEOS.computeIfAbsent(Integer.parseInt((String) p.getOrDefault("size", "32")), StoreServer::video);
				case "W": return png("/img/" + p.get("pkg") + ".png");
				case "I": return ipk((String) p.get("pkg"), (String) p.get("versionName"));
				default: return apk((String) p.get("pkg"), (String) p.get("version"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String mime(Map<String, Object> p) {
		String type = type(p);
		return type.equals("T") ? "audio/mpeg" : type.equals("W") ? "image/png" : type.equals("I") ? "application/octet-stream" : type.equals("V") ? "video/mp4" : type.equals("B") ? "application/zip" : APK;
	}

	private static String ext(Map<String, Object> p) {
		String type = type(p);
		return type.equals("T") ? "mp3" : type.equals("W") ? "png" : type.equals("I") ? "ipk" : type.equals("V") ? "mp4" : type.equals("B") ? "zip" : "apk";
	}

	private byte[] clientApk() throws IOException {
		return apk("com.lge.lgworld", (String) map(catalogue.get("client")).get("versionNo"));
	}

	private static byte[] apk(String pkg, String version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// fixed entry times: every request, and so a resumed one, gets the same bytes
			zip.putNextEntry(entry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\nPackage: " + pkg + "\nVersion: " + version + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(entry("assets/placeholder.txt"));
			zip.write(new byte[4096]);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/**
	 * A product's version code as the client reads it: a watch app's is its version name packed as the client packs
	 * the version the watch reports (up to five parts of three digits, then one more step: "1.2" is 1002000000000000).
	 */
	private static String code(Map<String, Object> p) {
		if (!type(p).equals("I")) return (String) p.get("version");
		String[] parts = ((String) p.get("versionName")).split("\\.");
		long code = 0;
		for (int i = 0; i < 5; i++) code = (code + (i < parts.length ? Long.parseLong(parts[i]) : 0)) * 1000;
		return String.valueOf(code);
	}

	/** A watch app's package: an ar archive of debian-binary and a control file naming the package and its version name. */
	private static byte[] ipk(String pkg, String version) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.writeBytes("!<arch>\n".getBytes(StandardCharsets.US_ASCII));
		String[][] members = {{"debian-binary", "2.0\n"}, {"control", "Package: " + pkg + "\nVersion: " + version + "\nArchitecture: all\n"}};
		for (String[] member : members) {
			byte[] data = member[1].getBytes(StandardCharsets.UTF_8);
			bytes.writeBytes(String.format("%-16s%-12s%-6s%-6s%-8s%-10s`\n", member[0], "0", "0", "0", "100644", data.length).getBytes(StandardCharsets.US_ASCII));
			bytes.writeBytes(data);
			if (data.length % 2 == 1) bytes.write('\n');
		}
		return bytes.toByteArray();
	}

	private static ZipEntry entry(String name) {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(0);
		return entry;
	}

	/**
	 * A second of silence as MP3 (MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono): 38 frames of 417 bytes, each a frame
	 * header and empty side info, which a decoder plays as silence.
	 */
	private static byte[] mp3() {
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(38 * 417);
		for (int i = 0; i < 38; i++) b.position(i * 417).putInt(0xFFFB90C4);
		return b.array();
	}

	/** A video file of the size: an MP4 file-type box and a media box of zeros filling the rest, as a player recognises the file. */
	private static byte[] video(int size) {
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(size);
		b.putInt(24).put("ftypisom".getBytes()).putInt(512).put("isommp41".getBytes()).putInt(size - 24).put("mdat".getBytes());
		return b.array();
	}

	/** A plain PNG in one colour taken from the name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() * 0x9E3779B9 >>> 24) / 255f, 0.5f, 0.85f));
		g.fillRect(0, 0, 96, 96);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** A whole file, or its tail from "Range: bytes=N-" with 206 and Content-Range. */
	private static void sendFile(HttpExchange ex, byte[] data, String type) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0;
		if (range != null && range.startsWith("bytes=")) from = Math.min(data.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
		if (range != null) ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		send(ex, range != null ? 206 : 200, type, Arrays.copyOfRange(data, from, data.length));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- small helpers

	private static String port(String host) {
		return host.substring(host.indexOf(':') + 1);
	}

	private static Map<String, Object> message(int code, String msg) {
		return m("code", code, "msg", msg);
	}

	/** The client's error envelope. */
	private static String error(int code, String msg) {
		return "{\"error\":{\"code\":" + code + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
	}

	private String user(String key) {
		return (String) map(catalogue.get("user")).get(key);
	}

	/** The older event list: the catalogue's events, then its olderEvents, which only the older list sends. */
	private List<Object> olderEvents() {
		List<Object> out = new ArrayList<>(list("events"));
		out.addAll((List<?>) catalogue.getOrDefault("olderEvents", new ArrayList<>()));
		return out;
	}

	private Map<String, Object> olderEvent(String id) {
		for (Object o : olderEvents()) if (map(o).get("id").equals(id)) return map(o);
		return null;
	}

	private List<?> list(String key) {
		return (List<?>) catalogue.get(key);
	}

	private List<Map<String, Object>> filter(Predicate<Map<String, Object>> test) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : products) if (test.test(p)) out.add(p);
		return out;
	}

	/** A product by "id" or "pkg", or an entry of another catalogue list by its id. */
	private Map<String, Object> find(String key, String value) {
		List<?> in = key.equals("id") || key.equals("pkg") ? products : list(key);
		for (Object o : in) if (map(o).get(key.equals("pkg") ? "pkg" : "id").equals(value)) return map(o);
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
		return out;
	}

	/** XML in the reply shape the readers take: <result> with fields, nested lists as repeated <item>. */
	private static String xml(Map<String, Object> r) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml(sb, "result", r);
		return sb.toString();
	}

	private static void xml(StringBuilder sb, String tag, Object v) {
		if (v instanceof List && tag.equals("item")) {
			for (Object o : (List<?>) v) xml(sb, "item", o);
			return;
		}
		sb.append('<').append(tag).append('>');
		if (v instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) xml(sb, (String) e.getKey(), e.getValue());
		} else if (v instanceof List) {
			for (Object o : (List<?>) v) xml(sb, "item", o);
		} else if (v != null) {
			sb.append(String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		sb.append("</").append(tag).append('>');
	}
}
