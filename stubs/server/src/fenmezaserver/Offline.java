/*
 * Builds one in-memory zip per PACKAGES entry at construction, filled with the same answers
 * Content and Kit give the API plus placeholder images. Each zip gets a timestamp in seconds: the
 * car database file's modification time for package 14, and the newest data file's for the others.
 * list() reports sizes and timestamps from these two maps, and serve() sends a zip whole or as one
 * byte range.
 */
package fenmezaserver;

import static fenmezaserver.Server.map;
import static fenmezaserver.Server.ok;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The offline packages: zips made at start from the data, in the folders the app reads after unzipping. */
class Offline {
	static final Object[][] PACKAGES = { { 1, "操作指南", "常用功能的操作方法" }, { 2, "故障灯", "仪表故障灯图解" },
			{ 3, "日常用车", "验车、违章、保险和检查知识" }, { 4, "出行必读", "自驾出行须知" }, { 5, "应急知识", "紧急情况的处理方法" },
			{ 6, "应急电话", "事故、高速、保险、救援和品牌售后电话" }, { 14, "车型数据库", "最新的品牌和车型数据" } };
	final Server server;
	final Map<String, byte[]> zips = new LinkedHashMap<String, byte[]>();
	final Map<String, String> stamps = new LinkedHashMap<String, String>();
	final byte[] png, jpg;

	Offline(Server server) throws IOException {
		this.server = server;
		png = Files.readAllBytes(new File(server.data, "placeholder.png").toPath());
		jpg = Files.readAllBytes(new File(server.data, "placeholder.jpg").toPath());
		long newest = 0;
		for (File f : server.data.listFiles()) {
			newest = Math.max(newest, f.lastModified());
		}
		for (Object[] p : PACKAGES) {
			Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
			build((Integer) p[0], files);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(b)) {
				for (Map.Entry<String, byte[]> e : files.entrySet()) {
					z.putNextEntry(new ZipEntry(e.getKey()));
					z.write(e.getValue());
				}
			}
			zips.put(String.valueOf(p[0]), b.toByteArray());
			stamps.put(String.valueOf(p[0]), String.valueOf((p[0].equals(14) ? server.carDb.lastModified() : newest) / 1000));
		}
	}

	static byte[] json(Object answer) {
		return Json.write(answer).getBytes(StandardCharsets.UTF_8);
	}

	void news(String folder, String module, Map<String, byte[]> files) {
		List<Object> docs = server.content.news(module, "", true);
		files.put(folder + "/newsList.json." + module + ".json", json(ok(docs)));
		for (Object d : docs) {
			String ids = Content.str(Content.m(d).get("id"));
			files.put(folder + "/contentInfo.json." + ids + ".artical.json", json(ok(server.content.info(server.content.article(ids), true))));
			files.put(folder + "/images/" + ids + ".jpg", jpg);
		}
	}

	void build(int id, Map<String, byte[]> files) throws IOException {
		Content c = server.content;
		if (id == 1) {
			files.put("operationGuide/getAutoOperationGuide.json", json(ok(c.guides("", true))));
			for (Object g : c.guides) {
				String cat = Content.str(Content.m(g).get("id"));
				files.put("operationGuide/getAutoOperationGuideCategoryList.json." + cat + ".json",
						json(ok(map("list", c.guideVariants("", cat, true)))));
				for (Object v : Content.l(Content.m(g).get("variants"))) {
					String vid = Content.str(Content.m(v).get("id"));
					files.put("operationGuide/images/" + vid + "_s.png", png);
					files.put("operationGuide/images/" + vid + "_g.png", png);
					files.put("operationGuide/images/" + vid + ".jpg", jpg);
				}
			}
		} else if (id == 2) {
			files.put("lamp/lampList.json", json(ok(map("result", c.lampList("", 200, true)))));
			for (int shape = 1; shape <= 9; shape++) {
				files.put("lamp/lampList.json." + shape + ".json", json(ok(map("result", c.lampList("" + shape, 200, true)))));
			}
			for (Object o : c.lamps) {
				files.put("lamp/images/" + Content.l(o).get(0) + ".png", png);
			}
		} else if (id == 3) {
			for (String module : new String[] { "69", "70", "71", "72" }) {
				news("usecar", module, files);
			}
		} else if (id == 4) {
			news("spring", "73", files);
		} else if (id == 5) {
			for (Object o : c.howtodo) {
				String h = Content.str(Content.m(o).get("id"));
				files.put("baiKeEntry/howToDo.json." + h + ".json", json(c.howToDo(h, true)));
				files.put("baiKeEntry/images/" + h + ".png", png);
				for (int n = 1; n <= Content.l(Content.m(o).get("chapters")).size(); n++) {
					// The app reads the chapter pages from "baikeEntry" (YiJianYingJiFinalPageActivity).
					files.put("baikeEntry/" + h + "_" + n + ".html", c.chapter(h, n, true).getBytes(StandardCharsets.UTF_8));
				}
			}
		} else if (id == 6) {
			for (String t : new String[] { "shigu", "high", "bx", "rescue", "logo" }) {
				files.put("dictionary/sosTelephone.json." + t + ".json", json(ok(map("result", server.kit.phones(t, null)))));
			}
		} else {
			files.put("android/FenmeZa.db", Files.readAllBytes(server.carDb.toPath()));
		}
	}

	Map<String, Object> list() {
		List<Object> result = new ArrayList<Object>();
		for (Object[] p : PACKAGES) {
			String id = String.valueOf(p[0]);
			result.add(map("id", id, "name", p[1], "desp", p[2], "size", String.valueOf(zips.get(id).length), "zipurl",
					"http://api.offline-data.example/appOfflineData/download/" + id + ".zip", "timestamp", stamps.get(id)));
		}
		return ok(map("result", result));
	}

	/** The zip with Content-Length, and a single "Range: bytes=a-b" part for resumed downloads. */
	void serve(HttpExchange x, String id) throws IOException {
		byte[] zip = zips.get(id);
		if (zip == null) {
			Server.send(x, 404, "text/plain; charset=utf-8", "没有这个离线包".getBytes(StandardCharsets.UTF_8));
			return;
		}
		x.getResponseHeaders().set("Accept-Ranges", "bytes");
		Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(x.getRequestHeaders().getFirst("Range")));
		if (m.matches() && !(m.group(1) + m.group(2)).isEmpty()) {
			// A suffix range longer than the zip makes from negative and is answered with 416
			// here, whereas HTTP serves the whole zip for such a range.
			int from = m.group(1).isEmpty() ? zip.length - Integer.parseInt(m.group(2)) : Integer.parseInt(m.group(1));
			int to = m.group(1).isEmpty() || m.group(2).isEmpty() ? zip.length - 1
					: Math.min(Integer.parseInt(m.group(2)), zip.length - 1);
			if (from < 0 || from > to) {
				x.getResponseHeaders().set("Content-Range", "bytes */" + zip.length);
				Server.send(x, 416, "application/zip", new byte[0]);
				return;
			}
			x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + zip.length);
			byte[] part = new byte[to - from + 1];
			System.arraycopy(zip, from, part, 0, part.length);
			Server.send(x, 206, "application/zip", part);
		} else {
			Server.send(x, 200, "application/zip", zip);
		}
	}
}
