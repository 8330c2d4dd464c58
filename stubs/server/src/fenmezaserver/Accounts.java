/*
 * Keeps every account, car, upload, feedback line and device id only in the maps below, so all of
 * it is gone when the server stops. Text-message codes, e-mail checks and feedback are printed to
 * standard output and are not sent anywhere, so a verification code can only be read from the
 * server console.
 */
package fenmezaserver;

import static fenmezaserver.Server.env;
import static fenmezaserver.Server.fail;
import static fenmezaserver.Server.map;
import static fenmezaserver.Server.md5;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Accounts, their cars, uploads, feedback and device ids, kept in memory while the server runs. */
class Accounts {
	final Server server;
	final SecureRandom random = new SecureRandom();
	/** uid -> id, username, mobile, salt, pwd (md5 of salt + password), token, usertoken, thumbimage, gender */
	final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, String> codes = new ConcurrentHashMap<String, String>(), tokens = new HashMap<String, String>(),
			platforms = new HashMap<String, String>();
	/** uid -> autoid -> car fields as sent */
	final Map<String, Map<String, Map<String, String>>> cars = new HashMap<String, Map<String, Map<String, String>>>();
	final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	final List<String> feedback = new ArrayList<String>();
	final Set<String> machines = new LinkedHashSet<String>();
	int nextId = 10001;

	Accounts(Server server) {
		this.server = server;
	}

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder h = new StringBuilder();
		for (byte x : b) {
			h.append(String.format("%02x", x));
		}
		return h.toString();
	}

	Map<String, String> find(String key, String value) {
		for (Map<String, String> u : users.values()) {
			if (!value.isEmpty() && value.equals(u.get(key))) {
				return u;
			}
		}
		return null;
	}

	Map<String, String> user(Server.Req r) {
		Map<String, String> u = users.get(r.get("uid"));
		if (u == null) {
			throw fail("用户不存在");
		}
		return u;
	}

	void sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("短信验证码 " + mobile + ": " + code);
	}

	Map<String, String> create(String username, String mobile, String password, String thumbimage, String gender) {
		Map<String, String> u = new HashMap<String, String>();
		u.put("id", String.valueOf(nextId++));
		u.put("username", username);
		u.put("mobile", mobile);
		u.put("salt", hex(4));
		u.put("pwd", password == null ? "" : md5(u.get("salt") + password));
		u.put("token", hex(16));
		u.put("usertoken", hex(16));
		u.put("thumbimage", thumbimage);
		u.put("gender", gender);
		users.put(u.get("id"), u);
		return u;
	}

	void checkPassword(String password) {
		if (password.length() < 6) {
			throw fail("密码至少6位");
		}
	}

	synchronized Map<String, Object> verifyMobile(Server.Req r) {
		String mobile = r.get("mobilephone");
		Map<String, String> u = find("mobile", mobile);
		if ("1".equals(r.get("step"))) {
			if (!mobile.matches("1\\d{10}")) {
				throw fail("请输入正确的手机号");
			}
			if (u != null) {
				throw fail("该手机号已注册");
			}
			sendCode(mobile);
			return env(200, "短信发送成功", map());
		}
		if (r.get("code").isEmpty() || !r.get("code").equals(codes.get(mobile))) {
			throw fail("验证码错误");
		}
		if ("0".equals(r.get("checkexist")) && u == null) {
			throw fail("该手机号未注册");
		}
		codes.remove(mobile);
		String token = hex(16);
		tokens.put(token, mobile);
		return env(200, "验证成功", map("token", token, "uid", u == null ? "" : u.get("id"), "usertoken",
				u == null ? "" : u.get("usertoken"), "salt", u == null ? "" : u.get("salt")));
	}

	synchronized Map<String, Object> register(Server.Req r) {
		String mobile = r.get("mobilephone"), name = r.get("username");
		if (!mobile.equals(tokens.get(r.get("token")))) {
			throw fail("验证已失效,请重新验证手机");
		}
		if (name.isEmpty()) {
			throw fail("请输入用户名");
		}
		checkPassword(r.get("password"));
		if (find("username", name) != null) {
			throw fail("用户名已存在");
		}
		if (find("mobile", mobile) != null) {
			throw fail("该手机号已注册");
		}
		tokens.remove(r.get("token"));
		return env(200, "注册成功", map("id", create(name, mobile, r.get("password"), "", "").get("id")));
	}

	synchronized Map<String, Object> login(Server.Req r) {
		String account = r.get("account");
		Map<String, String> u = find("username", account);
		if (u == null) {
			u = find("mobile", account);
		}
		if (u == null) {
			throw fail("账号不存在");
		}
		if (u.get("pwd").isEmpty() || !u.get("pwd").equals(md5(u.get("salt") + r.get("password")))) {
			throw fail("密码错误");
		}
		return env(200, "登录成功", map("id", u.get("id")));
	}

	synchronized Map<String, Object> resetPwdByMobile(Server.Req r) {
		if (find("mobile", r.get("mobilephone")) == null) {
			throw fail("该手机号未注册");
		}
		sendCode(r.get("mobilephone"));
		return env(200, "短信发送成功", map());
	}

	Map<String, Object> verifyEmail(Server.Req r) {
		if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw fail("请输入正确的邮箱");
		}
		System.out.println("验证邮件 " + r.get("email") + " " + r.get("scene"));
		return env(200, "验证邮件已发送,请查收", map());
	}

	synchronized Map<String, Object> changePassword(Server.Req r) {
		Map<String, String> u = user(r);
		if (!u.get("usertoken").equals(r.get("usertoken")) || !u.get("salt").equals(r.get("salt"))) {
			throw fail("验证信息错误,请重新验证手机");
		}
		checkPassword(r.get("password"));
		u.put("pwd", md5(u.get("salt") + r.get("password")));
		u.put("usertoken", hex(16));
		return env(200, "密码修改成功", map());
	}

	synchronized Map<String, Object> loginFromPlatForm(Server.Req r) {
		if (r.get("platformid").isEmpty()) {
			return env(500003, "参数错误", map("err", "dataError"));
		}
		String uid = platforms.get(r.get("platform") + ":" + r.get("platformid"));
		if (uid == null) {
			return env(500003, "用户不存在", map("err", "newUser"));
		}
		return env(200, "登录成功", map("id", uid));
	}

	synchronized Map<String, Object> registerFromPlatForm(Server.Req r) {
		String key = r.get("platform") + ":" + r.get("platformid"), name = r.get("username");
		if (r.get("platformid").isEmpty() || name.isEmpty()) {
			return env(500003, "参数错误", map("err", "dataError"));
		}
		if (!platforms.containsKey(key)) {
			if (find("username", name) != null) {
				throw fail("用户名已存在");
			}
			platforms.put(key, create(name, "", null, r.get("thumbimage"), r.get("gender")).get("id"));
		}
		return env(200, "注册成功", map("id", platforms.get(key)));
	}

	synchronized Map<String, Object> info(Server.Req r) {
		Map<String, String> u = user(r);
		Map<String, Map<String, String>> mine = cars.get(u.get("id"));
		Map<String, String> car = mine == null || mine.isEmpty() ? null : mine.values().iterator().next();
		String thumb = u.get("thumbimage");
		return Server.ok(map("id", u.get("id"), "userName", u.get("username"), "thumbimage",
				thumb.isEmpty() ? "http://www.carapp.example/static/avatar/120/default.png" : thumb, "autoid",
				car == null ? "0" : car.get("autoid"), "autoname", car == null ? "" : car.get("autoname"), "token",
				u.get("token")));
	}

	synchronized Map<String, Object> update(Server.Req r) {
		Map<String, String> u = user(r);
		if (!u.get("token").equals(r.get("token"))) {
			throw fail("验证信息错误,请重新登录");
		}
		u.put("thumbimage", r.get("thumbimage"));
		return env(200, "修改成功", map());
	}

	/** Multipart upload without the signature fields; verifyToken = md5(md5(sign key) + seconds)[2..22). */
	synchronized Map<String, Object> uploadImage(Server.Req r) {
		byte[] image = r.files.get("image");
		if (image == null || image.length == 0) {
			throw fail("请选择图片");
		}
		long ts = r.num("timestamp", 0);
		String verifyToken = r.get("verifyToken");
		if (!verifyToken.equals(md5(md5(Server.SIGN_KEY) + ts).substring(2, 22))
				&& !verifyToken.equals(md5(md5(Server.SIGN_KEY) + (ts + 1)).substring(2, 22))) {
			throw new Server.Fail(500002, "秘钥验证失败！", map());
		}
		String path = "/upload/" + r.get("cate") + "/" + (uploads.size() + 1) + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
		uploads.put(path, image);
		List<Object> urls = new ArrayList<Object>();
		urls.add(map("url", "http://" + r.host + path));
		return env(200, "上传成功", urls);
	}

	synchronized Map<String, Object> feedBack(Server.Req r) {
		if (r.get("content").isEmpty()) {
			throw fail("请输入反馈内容");
		}
		feedback.add(r.get("content"));
		System.out.println("意见反馈 " + r.get("appid") + ": " + r.get("content"));
		return env(200, "提交成功,感谢您的反馈!", map());
	}

	synchronized Map<String, Object> machineId(Server.Req r) {
		machines.add(r.get("id"));
		return env(200, "记录成功", map());
	}

	static String number(String v) {
		try {
			Double.parseDouble(v);
			return v;
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	/** createUserCar and updateUserCar: one car per (uid, autoid), replaced when sent again. */
	synchronized Map<String, Object> saveCar(Server.Req r) {
		user(r);
		if (!r.get("autoid").matches("\\d+")) {
			throw fail("车型参数错误");
		}
		Map<String, String> car = new HashMap<String, String>();
		for (String k : new String[] { "autoid", "signid", "seriesclassid", "autoname", "milage", "petrol", "carcard",
				"cardate", "nickname", "seriesclassname" }) {
			car.put(k, r.get(k));
		}
		Map<String, Map<String, String>> mine = cars.get(r.get("uid"));
		if (mine == null) {
			cars.put(r.get("uid"), mine = new LinkedHashMap<String, Map<String, String>>());
		}
		String msg = mine.containsKey(car.get("autoid")) ? "修改成功" : "添加成功";
		mine.put(car.get("autoid"), car);
		return env(200, msg, map());
	}

	/** One car by autoid, or all of the user's cars when no autoid is sent. */
	synchronized Map<String, Object> deleteCar(Server.Req r) {
		Map<String, Map<String, String>> mine = cars.get(r.get("uid"));
		if (mine != null) {
			if (r.get("autoid").isEmpty()) {
				mine.clear();
			} else {
				mine.remove(r.get("autoid"));
			}
		}
		return env(200, "删除成功", map());
	}

	synchronized Map<String, Object> carList(Server.Req r) {
		List<Object> result = new ArrayList<Object>();
		Map<String, Map<String, String>> mine = cars.get(r.get("uid"));
		if (mine != null) {
			for (Map<String, String> c : mine.values()) {
				Matcher d = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(c.get("cardate"));
				boolean date = d.find();
				result.add(map("autoid", c.get("autoid"), "signid", c.get("signid").matches("\\d+") ? c.get("signid") : "0",
						"seriesclassid", c.get("seriesclassid").matches("\\d+") ? c.get("seriesclassid") : "0",
						"productname", c.get("autoname"), "carcard", c.get("carcard"), "nickname", c.get("nickname"),
						"caryear", date ? d.group(1) : "0", "carmonth",
						date ? String.valueOf(Integer.parseInt(d.group(2))) : "0", "carday",
						date ? String.valueOf(Integer.parseInt(d.group(3))) : "0", "milage", number(c.get("milage")),
						"petrol", number(c.get("petrol"))));
			}
		}
		return Server.ok(map("result", result));
	}
}
