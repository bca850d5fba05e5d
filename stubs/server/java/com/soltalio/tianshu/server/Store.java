// Stand-in of the app's own HTTP server: the in-memory state (seeded from seed.json) and every API path.
package com.soltalio.tianshu.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

final class Store {

	static final int OK = 100;
	static final int FAIL = 101;
	static final int EXPIRED = 102;
	static final String EXPIRED_DESC = "登录已失效，请重新登录";
	private static final int PAGE_SIZE = 10;
	private static final double DEFAULT_X = 116.3972, DEFAULT_Y = 39.9163;

	/** A file part of a multipart body. */
	static final class Upload {
		String fileName;
		byte[] data;
	}

	private static final class Account {
		String phone, password, nickName, photo, information;
	}

	private static final class Complain {
		String phone, nickName, time, tags, content, status, areaId;
	}

	private static final class Comment {
		String phone, name, time, content;
	}

	private static final class Area {
		String id, name, description, phone, level, province, city, district, outline;
		List<String> roads = new ArrayList<String>();
		List<Map<String, Object>> spots, pois;
		double left = 180, right = -180, top = -90, bottom = 90;
		boolean recommended;
		int praise, share;
		Set<String> praisers = new HashSet<String>();
		List<Complain> complains = new ArrayList<Complain>();
	}

	private static final class News {
		String id, type, title, areaId, time, content;
		int images, praise, share;
		Set<String> praisers = new HashSet<String>();
		List<Comment> comments = new ArrayList<Comment>();
	}

	/** The request: its parameters and the server's own address ("http://host:port") for absolute URLs. */
	private static final class Req {
		final Map<String, String> p;
		final String base;

		Req(Map<String, String> p, String base) {
			this.p = p;
			this.base = base;
		}

		String get(String name) {
			String v = p.get(name);
			return v == null ? "" : v.trim();
		}

		String phone() {
			return get("phoneNo");
		}

		double num(String name, double fallback) {
			try {
				double d = Double.parseDouble(get(name));
				return d == 0 || Double.isNaN(d) ? fallback : d;
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		int pageNo() {
			return (int) Math.max(1, num("pageNo", 1));
		}

		String url(String path) {
			return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
		}
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Set<String> loggedIn = new HashSet<String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Area> areas = new LinkedHashMap<String, Area>();
	private final Map<String, News> news = new LinkedHashMap<String, News>();
	private final List<Map<String, Object>> banners, headlines, clubs;
	private final Map<String, Object> pages;
	private final List<String[]> feedbacks = new ArrayList<String[]>();
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private final Random random = new Random();

	@SuppressWarnings("unchecked")
	Store(Map<String, Object> seed) {
		for (Map<String, Object> m : list(seed, "accounts")) {
			Account a = new Account();
			a.phone = str(m, "phoneNo");
			a.password = str(m, "password");
			a.nickName = str(m, "nickName");
			a.information = str(m, "information");
			a.photo = "/images/user_" + a.phone + ".png";
			accounts.put(a.phone, a);
		}
		for (Map<String, Object> m : list(seed, "areas")) {
			Area a = new Area();
			a.id = str(m, "id");
			a.name = str(m, "name");
			a.description = str(m, "description");
			a.phone = str(m, "phone");
			a.level = str(m, "level");
			a.province = str(m, "province");
			a.city = str(m, "city");
			a.district = str(m, "district");
			a.outline = str(m, "outline");
			a.roads = (List<String>) (List<?>) m.get("roads");
			a.spots = list(m, "spots");
			a.pois = list(m, "pois");
			a.recommended = Boolean.TRUE.equals(m.get("recommended"));
			a.praise = num(m, "praise");
			a.share = num(m, "share");
			for (String point : a.outline.split(";")) {
				double[] xy = xy(point);
				a.left = Math.min(a.left, xy[0]);
				a.right = Math.max(a.right, xy[0]);
				a.bottom = Math.min(a.bottom, xy[1]);
				a.top = Math.max(a.top, xy[1]);
			}
			for (Map<String, Object> c : list(m, "complains")) {
				Complain k = new Complain();
				k.phone = str(c, "phoneNo");
				k.nickName = str(c, "nickName");
				k.time = str(c, "time");
				k.tags = str(c, "tags");
				k.content = str(c, "content");
				k.status = str(c, "status");
				k.areaId = a.id;
				a.complains.add(k);
			}
			areas.put(a.id, a);
		}
		for (Map<String, Object> m : list(seed, "news")) {
			News n = new News();
			n.id = str(m, "id");
			n.type = str(m, "type");
			n.title = str(m, "title");
			n.areaId = str(m, "areaId");
			n.time = str(m, "time");
			n.content = str(m, "content");
			n.images = num(m, "images");
			n.praise = num(m, "praise");
			n.share = num(m, "share");
			for (Map<String, Object> c : list(m, "comments")) {
				Comment k = new Comment();
				k.phone = str(c, "phoneNo");
				k.name = str(c, "name");
				k.time = str(c, "time");
				k.content = str(c, "content");
				n.comments.add(k);
			}
			news.put(n.id, n);
		}
		banners = list(seed, "banners");
		headlines = list(seed, "headlines");
		clubs = list(seed, "clubs");
		pages = (Map<String, Object>) seed.get("pages");
	}

	/** Answers one API call, or null for an unknown path. */
	synchronized Map<String, Object> call(String api, Map<String, String> params, Map<String, Upload> files, String base) {
		Req r = new Req(params, base);
		switch (api) {
		case "sendTemplateSms": return sendTemplateSms(r);
		case "register": return register(r);
		case "login": return login(r);
		case "resetPassword": return resetPassword(r);
		case "changePassword": return changePassword(r);
		case "editUserInfo": return files.containsKey("image") ? uploadPhoto(r, files.get("image")) : editUserInfo(r);
		case "getScenicAreaList": return page(ok(""), sortedAreas(r, null), r);
		case "getRecommendedScenicList": return recommended(r);
		case "searchScenicAreas": return search(r);
		case "getScenicAreaComplainList": return complainList(r);
		case "complain": return complain(r);
		case "myComplainList": return myComplainList(r);
		case "getFlashNewsList": return newsList(r);
		case "getHomeFlashNewsList": return homeNewsList(r);
		case "getFlashNewsCommentList": return commentList(r);
		case "comment": return comment(r);
		case "praise": return praise(r);
		case "shareScenicArea": return shareArea(r);
		case "shareFlashNews": return shareNews(r);
		case "getCarouselFigureList": return banners(r);
		case "getHeadLines": return headLines(r);
		case "getClubList": return clubList(r);
		case "feedback": return feedback(r);
		case "appConfigInfo": return ok("成功");
		default: return null;
		}
	}

	synchronized byte[] photo(String name) {
		return photos.get(name);
	}

	synchronized String sentCode(String phone) {
		return codes.get(phone);
	}

	/** The page a banner or headline links to, as {title, text}, or null. */
	synchronized String[] page(String name) {
		Object v = pages == null ? null : pages.get(name);
		if (!(v instanceof Map)) {
			return null;
		}
		Map<?, ?> m = (Map<?, ?>) v;
		return new String[] { String.valueOf(m.get("title")), String.valueOf(m.get("text")) };
	}

	// ---- accounts ----

	private Map<String, Object> sendTemplateSms(Req r) {
		String phone = r.phone();
		if (!phone.matches("1\\d{10}")) {
			return fail("请输入正确的手机号");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return ok("验证码已发送");
	}

	/** Null when the code sent to phone matches; the code is used up by a match. */
	private Map<String, Object> checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(codes.get(phone))) {
			return fail("验证码错误");
		}
		codes.remove(phone);
		return null;
	}

	private Map<String, Object> register(Req r) {
		String phone = r.phone();
		if (!phone.matches("1\\d{10}")) {
			return fail("请输入正确的手机号");
		}
		if (accounts.containsKey(phone)) {
			return fail("该手机号已注册");
		}
		if (r.get("password").isEmpty()) {
			return fail("请输入密码");
		}
		Map<String, Object> bad = checkCode(phone, r.get("code"));
		if (bad != null) {
			return bad;
		}
		Account a = new Account();
		a.phone = phone;
		a.password = r.get("password");
		a.nickName = "游客" + phone.substring(7);
		a.information = "";
		a.photo = "/images/user_" + phone + ".png";
		accounts.put(phone, a);
		loggedIn.add(phone);
		return profile(ok("注册成功"), a, r);
	}

	private Map<String, Object> login(Req r) {
		Account a = accounts.get(r.phone());
		if (a == null || !a.password.equals(r.get("password"))) {
			return fail("手机号或密码错误");
		}
		loggedIn.add(a.phone);
		return profile(ok("登录成功"), a, r);
	}

	private Map<String, Object> profile(Map<String, Object> ans, Account a, Req r) {
		ans.put("nickName", a.nickName);
		ans.put("phoneNo", a.phone);
		ans.put("photoUrl", r.url(a.photo));
		ans.put("information", a.information);
		return ans;
	}

	private Map<String, Object> resetPassword(Req r) {
		Account a = accounts.get(r.phone());
		if (a == null) {
			return fail("该手机号未注册");
		}
		if (r.get("password").isEmpty()) {
			return fail("请输入新密码");
		}
		Map<String, Object> bad = checkCode(a.phone, r.get("code"));
		if (bad != null) {
			return bad;
		}
		a.password = r.get("password");
		return ok("密码已重置");
	}

	private Map<String, Object> changePassword(Req r) {
		Account a = session(r);
		if (a == null) {
			return expired();
		}
		if (!a.password.equals(r.get("oldPassword"))) {
			return fail("原密码错误");
		}
		if (r.get("newPassword").isEmpty()) {
			return fail("请输入新密码");
		}
		a.password = r.get("newPassword");
		return ok("密码已修改");
	}

	/** The account of a phone that logged in since start, or null. */
	private Account session(Req r) {
		return loggedIn.contains(r.phone()) ? accounts.get(r.phone()) : null;
	}

	private Map<String, Object> editUserInfo(Req r) {
		Account a = session(r);
		if (a == null) {
			return expired();
		}
		if (r.get("nickName").isEmpty()) {
			return fail("昵称不能为空");
		}
		a.nickName = r.get("nickName");
		return profile(ok("修改成功"), a, r);
	}

	private Map<String, Object> uploadPhoto(Req r, Upload image) {
		Account a = session(r);
		if (a == null) {
			return expired();
		}
		if (image.data.length == 0) {
			return fail("图片为空");
		}
		String ext = image.fileName != null && image.fileName.toLowerCase(Locale.ROOT).endsWith(".png") ? "png" : "jpg";
		String name = a.phone + "_" + (photos.size() + 1) + "." + ext;
		photos.put(name, image.data);
		a.photo = "/photos/" + name;
		Map<String, Object> ans = ok("上传成功");
		ans.put("photoUrl", r.url(a.photo));
		return ans;
	}

	// ---- scenic areas ----

	private List<Object> sortedAreas(final Req r, String keyword) {
		List<Area> found = new ArrayList<Area>();
		for (Area a : areas.values()) {
			if (keyword == null || a.name.contains(keyword) || a.description.contains(keyword)) {
				found.add(a);
			}
		}
		final double x = r.num("coorX", DEFAULT_X), y = r.num("coorY", DEFAULT_Y);
		Collections.sort(found, new Comparator<Area>() {
			public int compare(Area a, Area b) {
				return Double.compare(meters(x, y, centerX(a), centerY(a)), meters(x, y, centerX(b), centerY(b)));
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Area a : found) {
			out.add(areaVo(a, r));
		}
		return out;
	}

	private Map<String, Object> recommended(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : sortedAreas(r, null)) {
			if (areas.get(((Map<?, ?>) o).get("scenicAreaId")).recommended) {
				out.add(o);
			}
		}
		return page(ok(""), out, r);
	}

	private Map<String, Object> search(Req r) {
		String keyword = r.get("keyword");
		if (keyword.isEmpty()) {
			return fail("请输入搜索关键字");
		}
		List<Object> found = sortedAreas(r, keyword);
		Map<String, Object> ans = ok(found.isEmpty() ? "没有找到相关景区" : "");
		ans.put("pageNo", 1);
		ans.put("totalPageCount", 1);
		ans.put("data", found);
		return ans;
	}

	private Map<String, Object> areaVo(Area a, Req r) {
		double x = r.num("coorX", DEFAULT_X), y = r.num("coorY", DEFAULT_Y);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("scenicAreaId", a.id);
		m.put("scenicAreaName", a.name);
		m.put("scenicAreaDescription", a.description);
		m.put("phone", a.phone);
		m.put("distance", distance(meters(x, y, centerX(a), centerY(a))));
		m.put("headFigureUrl", r.url("/images/area_" + a.id + ".png"));
		m.put("province", a.province);
		m.put("city", a.city);
		m.put("district", a.district);
		m.put("coorXLeft", String.valueOf(a.left));
		m.put("coorXRight", String.valueOf(a.right));
		m.put("coorYTop", String.valueOf(a.top));
		m.put("coorYBottom", String.valueOf(a.bottom));
		m.put("levelInfo", a.level);
		m.put("complainCount", a.complains.size());
		m.put("ifHasPraise", a.praisers.contains(r.phone()) ? 1 : 0);
		m.put("praiseCount", a.praise);
		m.put("shareCount", a.share);
		List<Object> spots = new ArrayList<Object>();
		for (int k = 0; k < a.spots.size(); k++) {
			Map<String, Object> s = a.spots.get(k);
			double[] xy = xy(str(s, "at"));
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("scenicSpotName", str(s, "name"));
			v.put("scenicSpotDescription", str(s, "description"));
			v.put("spotImgUrl", r.url("/images/spot_" + a.id + "_" + (k + 1) + ".png"));
			v.put("distance", distance(meters(x, y, xy[0], xy[1])));
			v.put("coorX", String.valueOf(xy[0]));
			v.put("coorY", String.valueOf(xy[1]));
			spots.add(v);
		}
		m.put("spotList", spots);
		List<Object> pois = new ArrayList<Object>();
		for (Map<String, Object> s : a.pois) {
			double[] xy = xy(str(s, "at"));
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("poiName", str(s, "name"));
			v.put("categoryId", str(s, "category"));
			v.put("imageUrl", r.url("/images/poi_" + str(s, "category") + ".png"));
			v.put("coorX", String.valueOf(xy[0]));
			v.put("coorY", String.valueOf(xy[1]));
			pois.add(v);
		}
		m.put("poiList", pois);
		m.put("polygonOutline", a.outline);
		m.put("roads", a.roads);
		m.put("naviGuideImg", r.url("/images/guide_" + a.id + ".png"));
		return m;
	}

	private static double centerX(Area a) {
		return (a.left + a.right) / 2;
	}

	private static double centerY(Area a) {
		return (a.top + a.bottom) / 2;
	}

	// ---- complaints ----

	private Map<String, Object> complainList(Req r) {
		Area a = areas.get(r.get("scenicAreaId"));
		if (a == null) {
			return fail("景区不存在");
		}
		List<Object> out = new ArrayList<Object>();
		for (Complain k : newestFirst(a.complains)) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("nickName", k.nickName);
			v.put("photoUrl", r.url(photoOf(k.phone)));
			v.put("complainTime", k.time);
			v.put("complainContent", k.content);
			v.put("complainTags", k.tags);
			out.add(v);
		}
		Map<String, Object> ans = ok("");
		ans.put("praiseCount", a.praise);
		ans.put("complainCount", a.complains.size());
		ans.put("shareCount", a.share);
		ans.put("ifHasPraise", a.praisers.contains(r.phone()) ? 1 : 0);
		return page(ans, out, r);
	}

	private Map<String, Object> complain(Req r) {
		Account acc = session(r);
		if (acc == null) {
			return expired();
		}
		Area a = areas.get(r.get("scenicAreaId"));
		for (Area named : areas.values()) {
			if (a == null && named.name.equals(r.get("scenicAreaName"))) {
				a = named;
			}
		}
		if (a == null) {
			return fail("景区不存在");
		}
		if (r.get("complainContent").isEmpty() && r.get("complainTags").isEmpty()) {
			return fail("请填写投诉内容或选择标签");
		}
		Complain k = new Complain();
		k.phone = acc.phone;
		k.nickName = r.get("nickName").isEmpty() ? acc.nickName : r.get("nickName");
		k.time = now();
		k.tags = r.get("complainTags");
		k.content = r.get("complainContent");
		k.status = "待审核";
		k.areaId = a.id;
		a.complains.add(k);
		return ok("投诉成功");
	}

	private Map<String, Object> myComplainList(Req r) {
		Account acc = session(r);
		if (acc == null) {
			return expired();
		}
		List<Complain> mine = new ArrayList<Complain>();
		for (Area a : areas.values()) {
			for (Complain k : a.complains) {
				if (k.phone.equals(acc.phone)) {
					mine.add(k);
				}
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Complain k : newestFirst(mine)) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("scenicAreaName", areas.get(k.areaId).name);
			v.put("complainContent", k.content);
			v.put("complainTime", k.time);
			v.put("auditStatusDesc", k.status);
			v.put("complainTags", k.tags);
			out.add(v);
		}
		return page(ok(""), out, r);
	}

	private static List<Complain> newestFirst(List<Complain> list) {
		List<Complain> l = new ArrayList<Complain>(list);
		Collections.reverse(l); // the sort is stable: within one minute the later complaint stays first
		Collections.sort(l, new Comparator<Complain>() {
			public int compare(Complain a, Complain b) {
				return b.time.compareTo(a.time);
			}
		});
		return l;
	}

	// ---- news ----

	private List<News> newsByTime() {
		List<News> l = new ArrayList<News>(news.values());
		Collections.sort(l, new Comparator<News>() {
			public int compare(News a, News b) {
				return b.time.compareTo(a.time);
			}
		});
		return l;
	}

	private Map<String, Object> newsList(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (News n : newsByTime()) {
			out.add(newsVo(n, r));
		}
		return page(ok(""), out, r);
	}

	/** The home feed: the five newest items of the areas nearest the device. */
	private Map<String, Object> homeNewsList(final Req r) {
		final double x = r.num("coorX", DEFAULT_X), y = r.num("coorY", DEFAULT_Y);
		List<News> l = newsByTime();
		Collections.sort(l, new Comparator<News>() {
			public int compare(News a, News b) {
				return Double.compare(away(a), away(b));
			}

			double away(News n) {
				Area a = areas.get(n.areaId);
				return a == null ? Double.MAX_VALUE : Math.round(meters(x, y, centerX(a), centerY(a)) / 10000);
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (News n : l.subList(0, Math.min(5, l.size()))) {
			out.add(newsVo(n, r));
		}
		Map<String, Object> ans = ok("");
		ans.put("pageNo", 1);
		ans.put("totalPageCount", 1);
		ans.put("data", out);
		return ans;
	}

	private Map<String, Object> newsVo(News n, Req r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("flashNewsId", n.id);
		m.put("headFigureUrl", r.url("/images/news_" + n.id + ".png"));
		m.put("newsType", n.type);
		m.put("title", n.title);
		Area a = areas.get(n.areaId);
		m.put("scenicAreaName", a == null ? "" : a.name);
		m.put("releaseTime", n.time);
		m.put("content", n.content);
		List<String> images = new ArrayList<String>();
		for (int k = 1; k <= n.images; k++) {
			images.add(r.url("/images/news_" + n.id + "_" + k + ".png"));
		}
		m.put("imageUrl", images);
		m.put("shareCount", n.share);
		m.put("praiseCount", n.praise);
		m.put("ifHasPraise", n.praisers.contains(r.phone()) ? 1 : 0);
		return m;
	}

	private Map<String, Object> commentList(Req r) {
		News n = news.get(r.get("flashNewsId"));
		if (n == null) {
			return fail("快讯不存在");
		}
		List<Comment> l = new ArrayList<Comment>(n.comments);
		Collections.sort(l, new Comparator<Comment>() {
			public int compare(Comment a, Comment b) {
				return b.time.compareTo(a.time);
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Comment c : l) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("name", c.name);
			v.put("phoneNo", c.phone);
			v.put("photo", r.url(photoOf(c.phone)));
			v.put("commentTime", c.time);
			v.put("content", c.content);
			out.add(v);
		}
		Map<String, Object> ans = ok("");
		ans.put("commentCount", n.comments.size());
		ans.put("praiseCount", n.praise);
		ans.put("shareCount", n.share);
		ans.put("ifHasPraise", n.praisers.contains(r.phone()) ? 1 : 0);
		return page(ans, out, r);
	}

	private Map<String, Object> comment(Req r) {
		Account acc = session(r);
		if (acc == null) {
			return expired();
		}
		News n = news.get(r.get("flashNewsId"));
		if (n == null) {
			return fail("快讯不存在");
		}
		if (r.get("content").isEmpty()) {
			return fail("评论内容不能为空");
		}
		Comment c = new Comment();
		c.phone = acc.phone;
		c.name = acc.nickName;
		c.time = now();
		c.content = r.get("content");
		n.comments.add(c);
		return ok("评论成功");
	}

	// ---- praise and share ----

	private Map<String, Object> praise(Req r) {
		Area a = areas.get(r.get("scenicAreaId"));
		News n = news.get(r.get("flashNewsId"));
		Set<String> praisers = a != null ? a.praisers : n != null ? n.praisers : null;
		if (praisers == null) {
			return fail("点赞对象不存在");
		}
		if (!praisers.add(r.phone())) {
			return fail("您已经赞过了");
		}
		if (a != null) {
			a.praise++;
		} else {
			n.praise++;
		}
		return ok("点赞成功");
	}

	private Map<String, Object> shareArea(Req r) {
		Area a = areas.get(r.get("scenicAreaId"));
		if (a == null) {
			return fail("景区不存在");
		}
		a.share++;
		return ok("分享成功");
	}

	private Map<String, Object> shareNews(Req r) {
		News n = news.get(r.get("flashNewsId"));
		if (n == null) {
			return fail("快讯不存在");
		}
		n.share++;
		return ok("分享成功");
	}

	// ---- home lists, club, feedback ----

	private Map<String, Object> banners(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> b : banners) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("imageUrl", r.url("/images/" + str(b, "image") + ".png"));
			v.put("linkUrl", r.url("/pages/" + str(b, "page") + ".html"));
			out.add(v);
		}
		return data(out);
	}

	private Map<String, Object> headLines(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> h : headlines) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("content", str(h, "content"));
			v.put("linkUrl", r.url("/pages/" + str(h, "page") + ".html"));
			out.add(v);
		}
		return data(out);
	}

	private Map<String, Object> clubList(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (int k = 0; k < clubs.size(); k++) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("title", str(clubs.get(k), "title"));
			v.put("content", str(clubs.get(k), "content"));
			v.put("imageUrl", r.url("/images/club_" + (k + 1) + ".png"));
			out.add(v);
		}
		return data(out);
	}

	private Map<String, Object> feedback(Req r) {
		if (r.get("content").isEmpty()) {
			return fail("请输入反馈内容");
		}
		feedbacks.add(new String[] { r.phone(), r.get("contact"), r.get("content"), now() });
		System.out.println("Feedback " + feedbacks.size() + " from " + r.phone() + " (" + r.get("contact") + "): " + r.get("content"));
		return ok("感谢您的反馈");
	}

	// ---- helpers ----

	private String photoOf(String phone) {
		Account a = accounts.get(phone);
		return a != null ? a.photo : "/images/user_" + phone + ".png";
	}

	private static Map<String, Object> ok(String desc) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", OK);
		m.put("resultDesc", desc.isEmpty() ? "成功" : desc);
		return m;
	}

	private static Map<String, Object> fail(String desc) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", FAIL);
		m.put("resultDesc", desc);
		return m;
	}

	private static Map<String, Object> expired() {
		Map<String, Object> m = fail(EXPIRED_DESC);
		m.put("result", EXPIRED);
		return m;
	}

	private static Map<String, Object> data(List<Object> l) {
		Map<String, Object> m = ok("");
		m.put("data", l);
		return m;
	}

	/** Adds pageNo, totalPageCount and the page's rows (pageNo from 1, PAGE_SIZE a page). */
	private static Map<String, Object> page(Map<String, Object> ans, List<Object> all, Req r) {
		int pageNo = r.pageNo();
		int from = Math.min(all.size(), (pageNo - 1) * PAGE_SIZE);
		ans.put("pageNo", pageNo);
		ans.put("totalPageCount", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
		ans.put("data", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
		return ans;
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date());
	}

	/** Great-circle distance in metres between two lng/lat points. */
	static double meters(double x1, double y1, double x2, double y2) {
		double p1 = Math.toRadians(y1), p2 = Math.toRadians(y2);
		double dp = p2 - p1, dl = Math.toRadians(x2 - x1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	static String distance(double m) {
		return m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000);
	}

	private static double[] xy(String lngLat) {
		String[] p = lngLat.split(",");
		return new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) };
	}

	private static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : v.toString();
	}

	private static int num(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<Map<String, Object>>();
	}
}
