/*
 * Answers every content request from JSON files that are read once in the constructor, so nothing
 * is stored or changed while the server runs. Edits to those files show only after the server is
 * restarted.
 */
package fenmezaserver;

import static fenmezaserver.Server.fail;
import static fenmezaserver.Server.map;
import static fenmezaserver.Server.ok;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Articles, properties, lamps, guides, emergency how-tos and shops, answered from the data files. */
class Content {
	static final String CSS = "body{font-size:16px;line-height:1.6;color:#333;padding:8px}h1{font-size:20px}"
			+ "img{max-width:100%}.date{color:#999}";
	static final String IMG = "http://www.carapp.example/uploads/";
	final Server server;
	final Map<String, Object> json;
	final List<Object> articles, guides, lamps, howtodo, shops;

	Content(Server server) throws IOException {
		this.server = server;
		json = cast(server.load("content.json"));
		articles = cast(server.load("articles.json"));
		guides = cast(server.load("guides.json"));
		lamps = cast(server.load("lamps.json"));
		howtodo = cast(server.load("howtodo.json"));
		shops = cast(server.load("shops.json"));
		Collections.sort(articles, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				return str(m(b).get("time")).compareTo(str(m(a).get("time")));
			}
		});
	}

	@SuppressWarnings("unchecked")
	static <T> T cast(Object o) {
		return (T) o;
	}

	static Map<String, Object> m(Object o) {
		return cast(o);
	}

	static List<Object> l(Object o) {
		return cast(o);
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** "[2012,2013]" as the app splits it. */
	static String ids(Object list) {
		return str(list).replace(" ", "");
	}

	static boolean has(Object list, String v) {
		for (Object o : l(list)) {
			if (str(o).equals(v)) {
				return true;
			}
		}
		return false;
	}

	/** Empty, "0", "-1" and "null" all mean no filter. */
	static boolean any(String v) {
		return v.isEmpty() || v.equals("0") || v.equals("-1") || v.equals("null");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title><style>" + CSS + "</style></head><body><h1>" + title + "</h1>" + body
				+ "</body></html>";
	}

	static String paragraphs(Object text) {
		return "<p>" + str(text).replace("|", "</p><p>") + "</p>";
	}

	static List<Object> records(List<Object> from, int start, int size) {
		List<Object> page = new ArrayList<Object>();
		for (int i = Math.max(start, 0); i < from.size() && page.size() < size; i++) {
			page.add(from.get(i));
		}
		return page;
	}

	Map<String, Object> columns(Server.Req r) {
		List<Object> result = new ArrayList<Object>();
		Object cols = m(json.get("columns")).get(any(r.get("type")) ? "1" : r.get("type"));
		if (cols != null) {
			for (Object o : l(cols)) {
				result.add(map("id", str(l(o).get(0)), "name", l(o).get(1), "sort", String.valueOf(result.size() + 1)));
			}
		}
		return ok(map("result", result));
	}

	Map<String, Object> article(String ids) {
		for (Object a : articles) {
			if (str(m(a).get("ids")).equals(ids)) {
				return m(a);
			}
		}
		return null;
	}

	/** One list entry; offline entries point at the package's images folder ("%@" is the app's placeholder). */
	Map<String, Object> doc(Map<String, Object> a, boolean offline) {
		String ids = str(a.get("ids"));
		return map("id", ids, "ids", a.get("ids"), "title", a.get("title"), "summary", a.get("summary"), "image_path",
				offline ? "%@images" : IMG + a.get("type") + "/" + ids, "image_name", ids + ".jpg", "editorname",
				a.get("editor"), "addtime_str", a.get("time"), "type", a.get("type"), "sign_id", str(a.get("sign")),
				"property_value", ids(a.get("props")), "catesubclassid", str(a.get("series")));
	}

	boolean seriesOk(Map<String, Object> a, String series) {
		return any(series) || str(a.get("series")).equals("0") || str(a.get("series")).equals(series);
	}

	/** problemList, casesList and articalList: by column, series and property, paged, with the total in count. */
	Map<String, Object> list(Server.Req r, String type) {
		String col = r.get("columnid"), prop = r.get("property_value_or");
		List<Object> hit = new ArrayList<Object>();
		for (Object o : articles) {
			Map<String, Object> a = m(o);
			if (type.equals(a.get("type")) && (any(col) || col.equals(str(a.get("col"))))
					&& seriesOk(a, r.get("catesubclassid")) && (any(prop) || has(a.get("props"), prop))) {
				hit.add(doc(a, false));
			}
		}
		int size = Math.max(r.num("pagesize", 20), 1);
		int page = Math.max(r.num("page", 1), 1);
		return ok(map("info", map("count", hit.size(), "docs", records(hit, (page - 1) * size, size))));
	}

	List<Object> news(String module, String series, boolean offline) {
		List<Object> data = new ArrayList<Object>();
		for (Object o : articles) {
			if (has(m(o).get("mod"), module) && seriesOk(m(o), series)) {
				data.add(doc(m(o), offline));
			}
		}
		return data;
	}

	Map<String, Object> newsList(Server.Req r) {
		return ok(news(r.get("appmoduleid"), r.get("catesubclassid"), false));
	}

	String body(Map<String, Object> a, boolean offline) {
		String ids = str(a.get("ids"));
		return paragraphs(a.get("body")) + "<p><img src=\"" + (offline ? "%@/images/" : "http://www.motorpage.example/uploads/"
				+ a.get("type") + "/" + ids + "/640/") + ids + ".jpg\"></p>";
	}

	Map<String, Object> contentInfo(Server.Req r) {
		Map<String, Object> a = article(r.get("pid"));
		if (a == null) {
			throw fail("内容不存在");
		}
		return ok(info(a, false));
	}

	Map<String, Object> info(Map<String, Object> a, boolean offline) {
		List<Object> content = new ArrayList<Object>();
		content.add(map("content", body(a, offline), "title", a.get("title")));
		return map("content", content, "css", CSS);
	}

	static Map<String, Object> property(List<Object> e) {
		return map("id", str(e.get(0)), "property", e.get(1), "sign", "p" + str(e.get(0)));
	}

	Map<String, Object> allPropertys() {
		List<Object> result = new ArrayList<Object>();
		for (Object top : l(json.get("allPropertys"))) {
			List<Object> second = new ArrayList<Object>();
			for (Object e : l(l(top).get(1))) {
				List<Object> third = new ArrayList<Object>();
				for (Object t : l(l(e).get(2))) {
					third.add(property(l(t)));
				}
				Map<String, Object> p = property(l(e));
				p.put("propertys", third);
				second.add(p);
			}
			result.add(map("property", l(top).get(0), "propertys", second));
		}
		return ok(map("result", result));
	}

	/** problemFilter (problem filter), business (categoryid 9, the shops' trades) and addtion (extra services). */
	Map<String, Object> properties(String key, String categoryid) {
		String cat = key.equals("business") ? "9" : key.equals("addtion") ? "10" : "7";
		List<Object> result = new ArrayList<Object>();
		if (categoryid.isEmpty() || categoryid.equals(cat)) {
			for (Object o : l(json.get(key))) {
				List<Object> e = l(o);
				result.add(map("id", str(e.get(0)), "property", e.get(1), "categoryid", cat, "category_sign", key,
						"parentid", "0", "iscategory", "0", "sign", str(e.get(2)).toLowerCase() + e.get(0), "alpha", e.get(2),
						"sort", String.valueOf(result.size() + 1), "code", str(e.get(0)), "status", "1", "ishot",
						e.size() > 3 ? str(e.get(3)) : "0"));
			}
		}
		return ok(map("result", result));
	}

	List<Object> lampList(String shape, int max, boolean offline) {
		List<Object> result = new ArrayList<Object>();
		for (Object o : lamps) {
			List<Object> e = l(o);
			if ((shape.isEmpty() || shape.equals(str(e.get(1)))) && result.size() < max) {
				result.add(map("id", str(e.get(0)), "title", e.get(2), "content", e.get(3), "image_prefix",
						offline ? "%@images" : IMG + "lamp", "image_suffix", e.get(0) + ".png", "shape", str(e.get(1)), "dt",
						"2015-03-01"));
			}
		}
		return result;
	}

	Map<String, Object> lamps(Server.Req r) {
		return ok(map("result", lampList(r.get("shape"), r.num("pagesize", 200), false)));
	}

	Map<String, Object> focus() {
		List<Object> result = new ArrayList<Object>();
		for (Object ids : l(json.get("focus"))) {
			result.add(map("image_name", ids + ".jpg", "image_path", IMG + "focus", "title", article(str(ids)).get("title"),
					"url", "http://www.motorpage.example/article/mobile/" + ids + "/"));
		}
		return ok(map("result", result));
	}

	Map<String, Object> guide(Map<String, Object> cat, Map<String, Object> v, boolean offline) {
		String p = offline ? "%@/images" : IMG + "guide", id = str(v.get("id"));
		return map("id", id, "category", cat.get("name"), "categoryid", str(cat.get("id")), "operation", v.get("op"),
				"content", v.get("content"), "thumb_prefix", p, "thumb_suffix", id + "_s.png", "thumb_prefix1", p,
				"thumb_suffix1", id + "_g.png", "image_prefix", p, "image_suffix", id + ".jpg", "dt", "2015-06-01");
	}

	/** Per category the variant for the car's brand (looked up in the car database), else the first. */
	List<Object> guides(String autoid, boolean offline) {
		String[] car = server.cars.get(autoid);
		List<Object> data = new ArrayList<Object>();
		for (Object o : guides) {
			Object pick = l(m(o).get("variants")).get(0);
			for (Object v : l(m(o).get("variants"))) {
				if (car != null && has(m(v).get("brands"), car[0])) {
					pick = v;
				}
			}
			data.add(guide(m(o), m(pick), offline));
		}
		return data;
	}

	List<Object> guideVariants(String autoid, String categoryid, boolean offline) {
		List<Object> list = new ArrayList<Object>();
		for (Object o : guides) {
			if (str(m(o).get("id")).equals(categoryid)) {
				for (Object v : l(m(o).get("variants"))) {
					list.add(guide(m(o), m(v), offline));
				}
			}
		}
		return list;
	}

	Map<String, Object> howToDoList() {
		List<Object> result = new ArrayList<Object>();
		for (Object o : howtodo) {
			Map<String, Object> h = m(o);
			result.add(map("id", str(h.get("id")), "title_1", h.get("title"), "summary", h.get("summary"), "images",
					"http://www.autoservice.example/baiKeEntry/images/160/" + h.get("id") + ".png"));
		}
		return ok(map("result", result));
	}

	Map<String, Object> howTo(String id) {
		for (Object o : howtodo) {
			if (str(m(o).get("id")).equals(id)) {
				return m(o);
			}
		}
		return null;
	}

	Map<String, Object> howToDo(String id, boolean offline) {
		Map<String, Object> h = howTo(id);
		if (h == null) {
			throw fail("内容不存在");
		}
		List<Object> chapters = new ArrayList<Object>();
		for (Object ch : l(h.get("chapters"))) {
			String cid = id + "_" + (chapters.size() + 1);
			chapters.add(map("id", cid, "title", l(ch).get(0), "apphtmlurl",
					(offline ? "%@/" : "http://www.autoservice.example/baiKeEntry/") + cid + ".html"));
		}
		return ok(map("result", map("id", id, "title_1", h.get("title"), "chapters", chapters)));
	}

	String chapter(String id, int n, boolean offline) {
		Map<String, Object> h = howTo(id);
		if (h == null || n < 1 || n > l(h.get("chapters")).size()) {
			return null;
		}
		List<Object> ch = l(l(h.get("chapters")).get(n - 1));
		return html(str(ch.get(0)), paragraphs(ch.get(1)) + "<p><img src=\"" + (offline ? "%@/"
				: "http://www.autoservice.example/baiKeEntry/images/320/") + id + ".png\"></p>");
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Article share pages, how-to chapters, the car score share page and the pages named in content.json. */
	String page(String path, Map<String, String> p) {
		Matcher a = Pattern.compile("/\\w+/mobile/(\\d+)/?").matcher(path);
		Matcher h = Pattern.compile("/baiKeEntry/(\\d+)_(\\d+)\\.html").matcher(path);
		Object named = m(json.get("pages")).get(path);
		if (a.matches() && article(a.group(1)) != null) {
			Map<String, Object> art = article(a.group(1));
			return html(str(art.get("title")), "<p class=\"date\">" + art.get("time") + " " + art.get("editor") + "</p>"
					+ body(art, false));
		} else if (h.matches()) {
			return chapter(h.group(1), Integer.parseInt(h.group(2)), false);
		} else if (path.equals("/appshare/")) {
			String[] car = server.cars.get(p.get("autoid"));
			return html(escape(str(p.get("name"))) + "的爱车", "<p>车型:" + (car == null ? "" : escape(car[2])) + "</p><p>车主得分:"
					+ escape(str(p.get("score"))) + "</p><p>行驶里程:" + escape(str(p.get("mileage"))) + "公里</p><p>平均油耗:"
					+ escape(str(p.get("oilwear"))) + "升/百公里</p><p>到期提醒:" + escape(str(p.get("notice"))) + "项</p>");
		} else if (named != null) {
			// Named pages are plain title-and-paragraph text from content.json; no other content
			// source is consulted.
			return html(str(l(named).get(0)), paragraphs(l(named).get(1)));
		}
		return null;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	/** Shops by brand (signid) and trade (yewu_id) within d km if given, nearest first from baidu_location or by popularity, paged. */
	Map<String, Object> sellers(Server.Req r) {
		String[] loc = r.get("baidu_location").split(",");
		final boolean located = loc.length == 2 && loc[0].matches("-?[\\d.]+") && loc[1].matches("-?[\\d.]+");
		String sign = r.get("signid"), yewu = r.get("yewu_id");
		int within = r.num("d", 0);
		List<Object> hit = new ArrayList<Object>();
		for (Object o : shops) {
			Map<String, Object> e = m(o);
			double km = located ? distance(Double.parseDouble(loc[0]), Double.parseDouble(loc[1]), (Double) e.get("lat"),
					(Double) e.get("lng")) : 0;
			if ((any(sign) || l(e.get("brands")).isEmpty() || has(e.get("brands"), sign)) && (any(yewu) || has(e.get("biz"), yewu))
					&& (!located || within <= 0 || km <= within)) {
				Map<String, Object> d = map("id", str(e.get("id")), "fullname", e.get("fullname"), "shortname",
						e.get("shortname"), "isspecialize", str(e.get("spec")), "address", e.get("address"), "telephone",
						e.get("telephone"), "image_path", "/uploads/seller/" + e.get("id"), "image_name", e.get("id") + ".jpg",
						"isrecommend", str(e.get("rec")), "istrust", str(e.get("trust")), "evaluate", e.get("evaluate"),
						"property_value", ids(e.get("biz")), "auto_relation", ids(e.get("brands")), "dis",
						located ? String.format(Locale.ROOT, "%.2f", km) : "未知",
						"baidu_location", e.get("lat") + "," + e.get("lng"), "baidu_location_lat", str(e.get("lat")),
						"baidu_location_lng", str(e.get("lng")), "level", str(e.get("level")), "cwx_score", e.get("score"),
						"evaluatenum", str(e.get("evaluatenum")));
				hit.add(d);
			}
		}
		final boolean hot = r.get("sort").equals("hot");
		Collections.sort(hit, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				if (hot) {
					return Integer.parseInt(str(m(b).get("evaluatenum"))) - Integer.parseInt(str(m(a).get("evaluatenum")));
				}
				return located ? Double.compare(Double.parseDouble(str(m(a).get("dis"))), Double.parseDouble(str(m(b)
						.get("dis")))) : 0;
			}
		});
		int size = Math.max(r.num("pagesize", 20), 1);
		int page = Math.max(r.num("page", 1), 1);
		return ok(map("info", map("count", hit.size(), "docs", records(hit, (page - 1) * size, size))));
	}

	Map<String, Object> seller(String id) {
		for (Object o : shops) {
			Map<String, Object> e = m(o);
			if (str(e.get("id")).equals(id)) {
				String add = ids(e.get("add")).replace(",", "__");
				return ok(map("result", map("id", id, "adminid", String.valueOf(1000 + Integer.parseInt(id)), "fullname",
						e.get("fullname"), "shortname", e.get("shortname"), "type", "1", "isspecialize", str(e.get("spec")),
						"province", e.get("province"), "city", e.get("city"), "region", e.get("region"), "gblevel",
						str(e.get("gblevel")), "zone", e.get("region"), "business", "", "address", e.get("address"),
						"landmark", e.get("landmark"), "telephone", e.get("telephone"), "surface", "", "banner", "",
						"image_path", "/uploads/seller/" + id, "image_name", id + ".jpg", "level", str(e.get("level")),
						"cwx_score_detail", "技术:" + e.get("score") + ",服务:" + e.get("score"), "cwx_score", e.get("score"),
						"isrecommend", str(e.get("rec")), "istrust", str(e.get("trust")), "evaluate", e.get("evaluate"),
						"evaluatenum", str(e.get("evaluatenum")), "album", "", "officetime", e.get("officetime"),
						"newyearoff", str(e.get("officetime")).startsWith("00:00") ? "春节照常营业" : "除夕至初二休息", "otheroff", "", "opendate", e.get("opendate"), "area", str(e.get("area")),
						"workers", str(e.get("workers")), "stations", str(e.get("stations")), "stationsdesp", "", "summary",
						e.get("summary"), "addtime", e.get("opendate"), "status", "1", "runstatus", "1", "property_value",
						ids(e.get("biz")), "auto_relation", ids(e.get("brands")), "paymethod", e.get("paymethod"),
						"man_cost", e.get("mancost"), "addtion_property", add, "source", "app", "baidu_location",
						e.get("lat") + "," + e.get("lng"), "baidu_location_lat", str(e.get("lat")), "baidu_location_lng",
						str(e.get("lng")), "baidu_uid", "", "insurance", "", "devices", "", "rescueprice",
						str(e.get("rescueprice")), "rescuephone", str(e.get("rescuephone")))));
			}
		}
		throw fail("商户不存在");
	}
}
