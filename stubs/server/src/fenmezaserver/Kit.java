/*
 * Answers the tool routes from the sections of kit.json loaded at construction and from the car
 * table Server read, cutting 市, 省 or 特别行政区 from a place name to find its city entry. Unknown
 * cities, car ids, non-positive or unparsable numbers and malformed plates end in fail(), which
 * Server.handle turns into an error answer with code 500003.
 */
package fenmezaserver;

import static fenmezaserver.Content.l;
import static fenmezaserver.Content.m;
import static fenmezaserver.Content.str;
import static fenmezaserver.Server.fail;
import static fenmezaserver.Server.map;
import static fenmezaserver.Server.ok;

import java.io.IOException;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tools: weather, traffic restriction, inspection dates, fuel rating, maintenance items, plates, phone books. */
class Kit {
	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	final Server server;
	final Map<String, Object> json;

	Kit(Server server) throws IOException {
		this.server = server;
		json = Content.cast(server.load("kit.json"));
	}

	Map<String, Object> get(String key) {
		return m(json.get(key));
	}

	static String city(String location) {
		return location.replaceAll("(市|省|特别行政区)$", "");
	}

	Map<String, Object> weather(String location) {
		String city = city(location);
		List<Object> w = l(get("weather").get(city));
		if (w == null) {
			throw fail("暂无" + location + "的天气信息");
		}
		String sky = str(w.get(0)), icon = "qing";
		for (Map.Entry<String, Object> e : get("weatherIcons").entrySet()) {
			if (sky.contains(e.getKey())) {
				icon = str(e.getValue());
			}
		}
		String wash = sky.contains("雨") || sky.contains("雪") ? "不宜洗车" : sky.contains("阴") ? "较适宜洗车" : "适宜洗车";
		return ok(map("carwash", wash, "weather", sky, "wind", w.get(2), "pm25", w.get(3), "image2", Content.IMG
				+ "weather/128/" + icon + ".png", "image1", Content.IMG + "weather/64/" + icon + ".png", "temperature",
				w.get(1), "location", city));
	}

	/** Today's restricted plate tails (Monday to Friday rule of the city), or none. */
	Map<String, Object> limitLine(String location) {
		String city = city(location);
		List<Object> rule = l(get("limit").get(city));
		DayOfWeek day = LocalDate.now(ZONE).getDayOfWeek();
		String text = rule == null || day.getValue() > 5 ? city + "今日不限行"
				: city + "今日限行尾号" + rule.get(day.getValue() - 1);
		return ok(map("text", text));
	}

	/**
	 * Next inspections from the registration date: non-operating small cars every 2 years up to 6 years
	 * (cars under 7 seats without an injury accident are exempt from the line test then), yearly up to 15,
	 * then every 6 months; operating cars yearly up to 5 years, then every 6 months.
	 */
	Map<String, Object> vehicleCheck(Server.Req r) {
		List<Object> items = new ArrayList<Object>();
		Matcher d = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(r.get("cardate"));
		try {
			LocalDate reg = d.find() ? LocalDate.of(Integer.parseInt(d.group(1)), Integer.parseInt(d.group(2)),
					Integer.parseInt(d.group(3))) : null;
			int type = r.num("cartype", 1);
			boolean accident = r.get("carshigu").equals("2");
			LocalDate today = LocalDate.now(ZONE);
			for (int months = 0; reg != null && reg.getYear() > 1950 && items.size() < 3;) {
				int age = months / 12;
				months += type == 3 ? (age < 5 ? 12 : 6) : age < 6 ? 24 : age < 15 ? 12 : 6;
				LocalDate due = reg.plusMonths(months);
				if (due.isAfter(today)) {
					boolean exempt = type == 1 && !accident && due.isBefore(reg.plusYears(6));
					items.add(map("checkdate", due.getYear() + "年" + due.getMonthValue() + "月" + due.getDayOfMonth() + "日",
							"checktype", exempt ? "免检,申领检验标志" : "上线检测"));
				}
			}
		} catch (DateTimeException e) {
			items.clear();
		}
		return ok(map("count", items.size(), "item", items));
	}

	String[] car(String autoid) {
		String[] car = server.cars.get(autoid);
		if (car == null) {
			throw fail("未知车型");
		}
		return car;
	}

	static double positive(String v, String message) {
		try {
			double d = Double.parseDouble(v);
			if (d > 0) {
				return d;
			}
		} catch (NumberFormatException e) {
		}
		throw fail(message);
	}

	Map<String, Object> oilWearLevel(Server.Req r) {
		String[] car = car(r.get("autoid"));
		double wear = positive(r.get("oilwear"), "请输入正确的油耗");
		Object figure = get("oil").get(car[1]);
		if (figure == null) {
			throw fail("暂无该车型的油耗数据");
		}
		double ref = ((Number) figure).doubleValue();
		long pct = Math.round((wear - ref) / ref * 100);
		String level = pct <= -10 ? "优秀" : pct <= 5 ? "良好" : pct <= 20 ? "一般" : "偏高";
		return ok(map("level", "油耗" + level + ",比同车型参考值" + ref + "升/百公里" + (pct < 0 ? "低" + -pct : "高" + pct)
				+ "%"));
	}

	/** Items due at the service stop reached at mileage dis (the brand's service interval). */
	Map<String, Object> maintainItems(Server.Req r) {
		String[] car = car(r.get("id"));
		double dis = positive(r.get("dis"), "请输入正确的里程");
		Object km = get("serviceKm").get(car[0]);
		long base = km == null ? 5000 : ((Number) km).longValue();
		long stop = (long) Math.ceil(dis / base) * base;
		List<Object> item = new ArrayList<Object>();
		for (Object o : l(json.get("items"))) {
			long every = ((Number) l(o).get(1)).longValue();
			if (every == 0 || stop / every > (stop - base) / every) {
				item.add(l(o).get(0));
			}
		}
		for (int i = 0; i < item.size() - 1; i++) {
			item.set(i, item.get(i) + "、");
		}
		return ok(map("item", item, "mileage", String.valueOf(stop)));
	}

	Map<String, Object> carNumber(String number) {
		String plate = number.trim().toUpperCase();
		Matcher p = Pattern.compile("(\\p{IsHan})([A-Z])([A-Z0-9]{5,6})").matcher(plate);
		if (!p.matches() || get("plates").get(p.group(1)) == null) {
			throw fail("车牌号格式不正确");
		}
		Object city = get("plateCities").get(p.group(1) + p.group(2));
		String place = city != null ? str(city) : str(get("plates").get(p.group(1)));
		String digits = p.group(3).replaceAll("\\D", ""), tail = plate.substring(plate.length() - 1);
		int lucky = digits.replaceAll("[^689]", "").length();
		return ok(map("title", plate + ":" + place + "号牌" + (tail.matches("\\d") ? ",尾号" + tail : "")
				+ (lucky > 2 ? ",含" + lucky + "个吉利数字" : "")));
	}

	static Map<String, Object> phone(Object name, Object telephone, Object desp, String shortname) {
		return map("name", name, "shortname", shortname, "telephone", telephone, "desp", desp);
	}

	/** area (事故 and 高速 numbers of a province), broadcast, or the bx / rescue / logo lists. */
	List<Object> phones(String type, String province) {
		List<Object> result = new ArrayList<Object>();
		if (type.equals("shigu") || type.equals("high")) {
			for (Object p : l(json.get("provinces"))) {
				if (province == null || province.equals(p)) {
					result.add(phone(l(json.get(type)).get(0), l(json.get(type)).get(1), l(json.get(type)).get(0), str(p)));
				}
			}
		} else if (json.get(type) instanceof List) {
			for (Object o : l(json.get(type))) {
				result.add(phone(l(o).get(0), l(o).get(1), l(o).get(2), str(l(o).get(0))));
			}
		}
		return result;
	}

	Map<String, Object> sosTelephone(Server.Req r) {
		String type = r.get("type"), province = city(r.get("province"));
		if (type.equals("area")) {
			return ok(map("shigu", map("result", phones("shigu", province)), "high", map("result", phones("high", province))));
		}
		List<Object> result = new ArrayList<Object>();
		if (type.equals("broadcast")) {
			Object b = get("broadcast").get(province);
			List<Object> station = l(b != null ? b : get("broadcast").get(""));
			result.add(map("id", String.valueOf(l(json.get("provinces")).indexOf(province) + 1), "shortname", station.get(0),
					"telephone", station.get(1)));
		} else if (type.matches("bx|rescue|logo")) {
			result = phones(type, null);
		}
		return ok(map("result", result));
	}
}
