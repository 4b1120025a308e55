/*
 * Part of the backend stand-in (see StubServer): the actions themselves, as the app's messages imply them.
 * Rows are fastjson objects with the app's PascalCase keys; keys starting with "_" stay on the server.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.now;
import static stubserver.StubServer.ok;

class Actions {
	static final String BASIC_KEYS = "Information Address DeliveryDate RegisterDate UseNature UserNature Warranty AuthorisationDate "
			+ "CommercialInsurance CompulsoryInsuranceDate IsNew MaintenanceLog TravelTaxDate StandardConfiguration PersonalizedConfiguration "
			+ "FuelType EngineNumber VINCode LicensePlate CarColor IsRefit Registration Running OriginalInvoice PurchaseTax CarKeys Instructions "
			+ "FormalitiesFees AddThat StarterSystem VehicleLamp Engine ToolState Transmission SpareTireState ShockAbsorber DoorHandle Chassis "
			+ "CarKeysT Brake ExhaustSystem ElectricalSystem VehicleSupplement";
	static final String[] ATTRS = {"CarYear", "CarDischarge", "CarLevel", "CarModel"};
	final StubServer s;

	Actions(StubServer s) {
		this.s = s;
	}

	// ---- seeding from data.json ----------------------------------------------------------

	void seed() {
		JSONObject d = s.ref;
		for (Object o : d.getJSONArray("regions")) add("regions", row("Id", a(o, 0), "Name", a(o, 1), "_pid", a(o, 2)));
		int i = 0;
		for (Object o : d.getJSONArray("brands"))
			add("brands", row("CarBrandID", a(o, 0), "CarBrandName", a(o, 1), "CarBrandPID", a(o, 2), "BrandLogo", d.getString("brandLogo"),
					"ShowSort", String.valueOf(++i), "IsShow", "true", "CreateTime", "2015-01-01 00:00:00"));
		for (int k = 0; k < ATTRS.length; k++)
			for (Object o : d.getJSONObject("attributes").getJSONArray(ATTRS[k]))
				add("attributes", row("CarAttributeID", a(o, 0), "CarAttributeName", a(o, 1), "CarAttributeType", String.valueOf(k + 1),
						"ShowSort", a(o, 0), "CreateTime", "2015-01-01 00:00:00", "IsShow", "true", "_list", ATTRS[k]));
		for (Object o : d.getJSONArray("cartypes"))
			add("cartypes", row("CarTypeID", a(o, 0), "CarTypeName", a(o, 1), "CreateTime", "2015-01-01 00:00:00", "ShowSort", a(o, 0), "IsShow", "true"));
		for (Object o : d.getJSONArray("guides"))
			add("guides", row("ItemID", a(o, 0), "OfficeID", a(o, 1), "ServiceID", a(o, 2), "Price", a(o, 3), "WorkGuide", a(o, 4)));
		for (Object o : d.getJSONArray("rates")) add("rates", row("RateType", ((JSONArray) o).get(0), "Year", ((JSONArray) o).get(1), "Rate", ((JSONArray) o).get(2)));
		for (String n : new String[]{"companies", "services", "offices", "ads", "shows", "users", "usedcars", "highway", "boards", "roads"}) {
			i = 0;
			for (Object o : d.getJSONArray(n)) {
				JSONObject r = add(n, (JSONObject) o);
				if (n.equals("companies")) r.putAll(row("ScanCount", 0, "ShowSort", ++i, "CreateTime", "2015-01-01 00:00:00", "IsShow", true));
			}
		}
		for (JSONObject c : s.table("usedcars")) completeCar(c);
		add("version", d.getJSONObject("version"));
	}

	static String a(Object arr, int i) {
		return ((JSONArray) arr).getString(i);
	}

	static JSONObject row(Object... kv) {
		JSONObject r = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	JSONObject add(String table, JSONObject r) {
		s.table(table).add(r);
		return r;
	}

	int nextId(String table, String key) {
		int m = 0;
		for (JSONObject r : s.table(table)) m = Math.max(m, r.getIntValue(key));
		return m + 1;
	}

	JSONObject find(String table, String key, Object v) {
		if (v == null) return null;
		for (JSONObject r : s.table(table)) if (String.valueOf(v).equals(r.getString(key))) return r;
		return null;
	}

	List<JSONObject> where(String table, String key, Object v) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : s.table(table)) if (v != null && String.valueOf(v).equals(r.getString(key))) l.add(r);
		return l;
	}

	/** Newest first, pages of 10 by Page (1-based). */
	static List<JSONObject> page(List<JSONObject> l, StubServer.Req r, boolean newestFirst) {
		l = new ArrayList<JSONObject>(l);
		if (newestFirst) java.util.Collections.reverse(l);
		int p = Math.max(1, r.i("Page")), from = Math.min(l.size(), (p - 1) * 10);
		return l.subList(from, Math.min(l.size(), from + 10));
	}

	static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	String name(String table, String key, Object id, String nameKey) {
		JSONObject r = find(table, key, id);
		return r == null ? "" : r.getString(nameKey);
	}

	/** Region chain from the province down to the id. */
	List<JSONObject> chain(String id) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r = find("regions", "Id", id); r != null; r = find("regions", "Id", r.getString("_pid"))) l.add(0, r);
		return l;
	}

	/** The chain's names, province first, space separated. */
	String regionNames(String id) {
		StringBuilder b = new StringBuilder();
		for (JSONObject c : chain(id)) b.append(b.length() > 0 ? " " : "").append(c.getString("Name"));
		return b.toString();
	}

	List<JSONObject> regions(String pid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : where("regions", "_pid", pid)) l.add(row("Id", r.get("Id"), "Name", r.get("Name")));
		return l;
	}

	void earn(JSONObject u, int type, double count, int consume, String remark) {
		if (count == 0) return;
		u.put("Integral", r2(u.getDoubleValue("Integral") + (consume == 1 ? -count : count)));
		add("points", row("ID", nextId("points", "ID"), "UserID", u.get("UserID"), "Consume", consume, "IntegralCount", count,
				"IntegralType", type, "CreateTime", now(), "Remark", remark));
	}

	double bonus(int type) {
		return s.ref.getJSONObject("points").getDoubleValue(String.valueOf(type));
	}

	static boolean pwOk(String p) {
		return p != null && p.matches("[A-Za-z0-9]{6,16}");
	}

	static boolean phoneOk(String p) {
		return p != null && p.matches("1\\d{10}");
	}

	// ---- dispatch ------------------------------------------------------------------------

	String handle(StubServer.Req r) {
		String p = r.path.toLowerCase(), file = p.substring(p.lastIndexOf('/') + 1);
		if (file.equals("version.htm")) return ok("", arr(s.table("version").get(0)));
		if (file.matches("(passport|car|loan|insurance|pay)\\.ashx")) return api(r.s("action") == null ? "" : r.s("action").toLowerCase(), r);
		if (file.endsWith(".ashx")) return webService(file, r);
		if (p.startsWith("/v3/traffic/status/road")) return roadTraffic(r);
		if (file.equals("aqi_details.json")) {
			JSONArray l = r.s("city") == null ? null : s.ref.getJSONObject("pm25").getJSONArray(r.s("city"));
			return l == null ? row("error", "该城市还未有PM2.5数据").toJSONString() : l.toJSONString();
		}
		if (p.startsWith("/data/cityinfo/")) {
			JSONObject w = s.ref.getJSONObject("weather").getJSONObject(file.replace(".html", ""));
			return w == null ? null : row("weatherinfo", w).toJSONString();
		}
		if (r.host.endsWith("baidu.com") && p.equals("/")) return ok("", s.table("highway"));
		return null;
	}

	/** Every segment stored for the road in the city; the first one's description speaks for the road. */
	String roadTraffic(StubServer.Req r) {
		JSONArray roads = new JSONArray();
		Object description = null;
		for (JSONObject x : where("roads", "name", r.s("name"))) {
			if (r.s("city") != null && !r.s("city").replace("市", "").equals(x.getString("city"))) continue;
			if (roads.isEmpty()) description = x.get("description");
			roads.add(row("name", x.get("name"), "status", x.get("status"), "direction", x.get("direction"), "speed", x.get("speed")));
		}
		if (roads.isEmpty()) return row("status", "0", "info", "INVALID_PARAMS").toJSONString();
		return row("status", "1", "info", "OK", "trafficinfo", row("description", description, "roads", roads)).toJSONString();
	}

	String webService(String file, StubServer.Req r) {
		JSONObject data = new JSONObject(true);
		if (file.equals("a_11_d_4_3.ashx")) {
			String city = r.s("city") == null ? "" : r.s("city").replace("市", "");
			data.put("datalist", where("boards", "city", city));
		} else if (file.equals("ad_1_2_14.ashx") || file.equals("ld_0_0_3.ashx") || file.equals("ad_1_0_3.ashx")) {
			String[] need = file.equals("ad_1_2_14.ashx") ? new String[]{"mobileid", "objid", "op", "objtype"}
					: file.equals("ld_0_0_3.ashx") ? new String[]{"mobileid", "apptype"} : new String[]{"mobileid", "addresstype", "trafficstatus"};
			JSONObject row = row("file", file, "CreateTime", now(), "hashcode", r.s("hashcode") != null ? r.s("hashcode") : Long.toHexString(s.random.nextLong()));
			for (String n : need) {
				if (r.s(n) == null) return row("retcode", "1", "retmsg", "缺少参数 " + n, "retdata", null).toJSONString();
				row.put(n, r.s(n));
			}
			add("objactions", row);
			if (file.equals("ad_1_2_14.ashx")) {
				int n = 0;
				for (JSONObject o : where("objactions", "objid", r.s("objid"))) if (r.s("op").equals(o.getString("op"))) n++;
				data.put("count", n);
			}
			data.put("hashcode", row.get("hashcode"));
		} else return null;
		return row("retcode", "0", "retmsg", "成功", "retdata", data).toJSONString();
	}

	// ---- the api backend -----------------------------------------------------------------

	/** The caller, by UserID however the app spells it (userid on loan, subpicc and pay). */
	JSONObject me(StubServer.Req r) {
		return find("users", "UserID", r.s("UserID"));
	}

	String api(String action, StubServer.Req r) {
		JSONObject u = me(r), x;
		String phone;
		switch (action) {
		// passport
		case "login":
			x = find("users", "UserName", r.s("username"));
			if (x == null || !x.getString("_pw").equals(r.s("password"))) return fail("用户名或密码错误");
			if (!now().substring(0, 10).equals(x.getString("_day"))) {
				x.put("_day", now().substring(0, 10));
				earn(x, 101, bonus(101), 0, "每日登录");
			}
			return ok("登录成功", x);
		case "getcode":
		case "getpasswordcode":
			phone = r.s("phonenumber");
			boolean reg = action.equals("getcode");
			if (!phoneOk(phone)) return fail("手机号格式不正确");
			if (reg == (find("users", "UserName", phone) != null)) return fail(reg ? "该手机号已注册" : "该手机号未注册");
			s.sms(phone, reg ? "reg" : "pwd");
			return ok("验证码已发送", null);
		case "register":
			phone = r.s("username");
			if (!phoneOk(phone)) return fail("手机号格式不正确");
			if (find("users", "UserName", phone) != null) return fail("该手机号已注册");
			if (!pwOk(r.s("password"))) return fail("密码须为6-16位字母或数字");
			if (!s.checkSms(phone, "reg", r.s("code"))) return fail("验证码错误");
			x = add("users", row("UserID", nextId("users", "UserID"), "UserName", phone, "NickName", "", "UserPhoto", "", "Integral", 0.0,
					"Sex", "0", "Province", "0", "City", "0", "Region", "0", "Address", "", "_pw", r.s("password")));
			earn(x, 100, bonus(100), 0, "注册奖励");
			return ok("注册成功", x);
		case "getuserbyusername":
			x = find("users", "UserName", r.s("username"));
			return x == null ? fail("用户未注册!") : ok("", arr(x));
		case "checkpasswordcode":
			if (!s.checkSms(r.s("phonenumber"), "pwd", r.s("code"))) return fail("验证码错误");
			find("users", "UserName", r.s("phonenumber")).put("_reset", System.currentTimeMillis());
			return ok("验证成功", null);
		case "updateuserpassword":
			if (u == null || System.currentTimeMillis() - u.getLongValue("_reset") > 600000) return fail("请先验证手机号");
			if (!pwOk(r.s("password"))) return fail("密码须为6-16位字母或数字");
			u.put("_pw", r.s("password"));
			u.remove("_reset");
			return ok("密码修改成功", null);
		case "updatepassword":
			if (u == null || !u.getString("_pw").equals(r.s("oldpassword"))) return fail("原密码错误");
			if (!pwOk(r.s("password"))) return fail("密码须为6-16位字母或数字");
			u.put("_pw", r.s("password"));
			return ok("密码修改成功", null);
		case "updateuser":
			if (u == null) return fail("用户不存在");
			for (String k : new String[]{"NickName", "Sex", "Address"}) if (r.s(k) != null) u.put(k, r.s(k));
			List<JSONObject> ch = chain(r.s("Region"));
			if (!ch.isEmpty()) {
				u.put("Province", ch.get(0).getString("Id"));
				u.put("City", ch.size() > 1 ? ch.get(1).getString("Id") : "0");
				u.put("Region", ch.get(ch.size() - 1).getString("Id"));
			}
			return ok("修改成功", null);
		case "getregionname":
			return ok(regionNames(r.s("RegionID")), null);
		case "updateuserphoto":
			if (u == null || r.files.isEmpty()) return fail("上传失败");
			String path = "/Upload/UserPhoto/" + u.get("UserID") + "_" + System.currentTimeMillis() + ".jpg";
			s.uploads.put(path, r.files.get(0));
			u.put("UserPhoto", path);
			return ok("上传成功", null);
		case "getuserpointbyuserid":
			if (u == null) return fail("用户不存在");
			JSONObject pts = s.ref.getJSONObject("points");
			return ok("", row("Integral", u.get("Integral"), "InsurancePercent", pts.get("InsurancePercent"), "BusServicePercent",
					pts.get("BusServicePercent"), "IsChanged", false, "IsEmpty", false, "ReturnValue", 0));
		case "getmypointlog":
			return ok("", page(where("points", "UserID", r.s("UserID")), r, true));
		// car service
		case "getbusserviceitem":
			return ok("", s.table("services"));
		case "getbusoffice":
			List<JSONObject> offices = new ArrayList<JSONObject>();
			for (JSONObject g : where("guides", "ServiceID", r.s("ServiceID"))) offices.add(find("offices", "OfficeID", g.get("OfficeID")));
			return ok("", offices);
		case "getbusofficeservice":
			List<JSONObject> gs = new ArrayList<JSONObject>();
			for (JSONObject g : where("guides", "ServiceID", r.s("ServiceID"))) if (g.getString("OfficeID").equals(r.s("OfficeID"))) gs.add(g);
			return ok("", gs);
		case "busservicesapply":
			return applyService(r, u);
		case "getmybusserviceapplylist":
			return ok("", page(where("applies", "UserID", r.s("UserID")), r, true));
		case "deletebusserviceapply":
			x = find("applies", "ApplyID", r.s("ApplyID"));
			if (u == null || x == null || !x.getString("UserID").equals(u.getString("UserID")) || x.getBooleanValue("IsPay")) return fail("撤销失败");
			earn(u, 303, x.getDoubleValue("PayPoints"), 2, "车务撤销返还");
			s.table("applies").remove(x);
			return ok("撤销成功", null);
		// used cars and the user's cars
		case "getusedcarlist":
			List<JSONObject> cars = where("usedcars", "IsShow", true);
			int by = r.i("SortBy");
			Comparator<JSONObject> cmp = Comparator.comparing((JSONObject c) -> c.getString("CreateTime")).reversed();
			if (by == 2) cmp = Comparator.comparingDouble((JSONObject c) -> c.getString("Mileage") == null ? 1e9 : c.getDoubleValue("Mileage"));
			if (by == 3) cmp = Comparator.comparingDouble((JSONObject c) -> c.getDoubleValue("Price"));
			cars.sort(cmp);
			return ok("", page(cars, r, false));
		case "getmyusedcarlist":
			return ok("", page(where("usedcars", "UserID", r.s("UserID")), r, true));
		case "getmyusedcarnum":
			return ok(String.valueOf(where("usedcars", "UserID", r.s("UserID")).size()), null);
		case "getusedcar":
		case "getusedcarrpaint":
		case "getusedcarinjury":
			x = find("usedcars", "CarID", r.s("CarID"));
			return x == null ? fail("获取数据失败!") : ok("", carDetail(action, x));
		case "addusedcar":
			return addUsedCar(r, u);
		case "deleteusedcar":
			return deleteOwn("usedcars", "CarID", "UserID", r, u);
		case "addusedcarpurchaselog":
			x = find("usedcars", "CarID", r.s("CarID"));
			if (u == null || x == null) return fail("提交失败");
			if (x.getString("UserID").equals(u.getString("UserID"))) return fail("不能购买自己发布的车辆");
			add("purchases", row("PurchaseID", nextId("purchases", "PurchaseID"), "CarID", x.get("CarID"), "PurchaseUserID", u.get("UserID"),
					"Information", x.get("Information"), "ContactsName", r.s("ContactsName"),
					"ContactsMobile", r.s("ContactsMobile"), "CreateTime", now(), "IsDeal", false, "IsShow", true,
					"DealManager", "", "DealResult", "", "DealTime", "", "NickName", u.get("NickName"), "ManageName", ""));
			return ok("提交成功", null);
		case "myusedcarpurchaseloglist":
			return ok("", page(where("purchases", "PurchaseUserID", r.s("UserID")), r, true));
		case "deleteusedcarpurchaselog":
			return deleteOwn("purchases", "PurchaseID", "PurchaseUserID", r, u);
		case "getcarattribute":
			JSONObject at = new JSONObject(true);
			for (String n : ATTRS) at.put(n, where("attributes", "_list", n));
			return ok("", at);
		case "getcartype":
			return ok("", s.table("cartypes"));
		case "addusercar":
			if (u == null || r.s("LicensePlate") == null) return fail("添加失败");
			x = row("ID", String.valueOf(nextId("usercars", "ID")), "UserID", u.getString("UserID"), "NickName", u.get("NickName"),
					"CarType", r.s("CarType"), "CarTypeName", name("cartypes", "CarTypeID", r.s("CarType"), "CarTypeName"),
					"LicensePlate", r.s("LicensePlate"), "Region", or(r.s("RegionID"), "0"), "EngineNumber", or(r.s("EngineNumber"), ""),
					"HisNumber", or(r.s("HisNumber"), ""), "Remark", or(r.s("Remark"), ""), "CarBrandID", r.s("CarBrandID"),
					"CarBrandName", name("brands", "CarBrandID", r.s("CarBrandID"), "CarBrandName"), "CarVersion", r.s("CarVersion"),
					"CarVersionName", name("brands", "CarBrandID", r.s("CarVersion"), "CarBrandName"));
			for (String n : ATTRS) x.fluentPut(n, r.s(n)).put(n + "Name", name("attributes", "CarAttributeID", r.s(n), "CarAttributeName"));
			add("usercars", x);
			return ok("添加成功", null);
		// reference look-ups
		case "getprovince":
			return ok("", regions("0"));
		case "getcity":
			return ok("", regions(r.s("ProvinceID")));
		case "getcountry":
			return ok("", regions(r.s("CityID")));
		case "getcarbrand":
			return ok("", where("brands", "CarBrandPID", "0"));
		case "getcarversion":
			return ok("", where("brands", "CarBrandPID", r.s("CarBrandID")));
		case "getadlist":
			return ok("", where("ads", "AdType", or(r.s("AdType"), "1")));
		case "getautoshow":
			return ok("", where("shows", "ShowID", r.s("ShowID")));
		case "applyautoshow":
			if (find("shows", "ShowID", r.s("ShowID")) == null || r.s("ContactName") == null || !phoneOk(r.s("ContactMobile"))) return fail("报名失败!");
			add("signups", row("ID", nextId("signups", "ID"), "ShowID", r.i("ShowID"), "ContactName", r.s("ContactName"),
					"ContactMobile", r.s("ContactMobile"), "ContactAddress", or(r.s("ContactAddress"), ""), "CreateTime", now()));
			return ok("报名成功!", null);
		case "getcompanylist":
			return ok("", page(where("companies", "CompanyType", r.s("CompanyType")), r, false));
		case "getcompany":
			x = find("companies", "CompanyID", r.s("CompanyID"));
			return x == null ? fail("公司不存在") : ok("", x);
		// loans
		case "scan":
			s.scans++;
			return ok(String.valueOf(s.scans), null);
		case "rate":
			List<JSONObject> rates = new ArrayList<JSONObject>();
			for (JSONObject t : where("rates", "RateType", r.s("ratetype"))) if (r.s("year") == null || t.getString("Year").equals(r.s("year"))) rates.add(t);
			return rates.isEmpty() ? fail("获取利率数据失败!") : ok("", rates);
		case "compute":
			return compute(r);
		case "loan":
			return loan(r, u);
		case "getloan":
			return ok("", page(where("loans", "UserID", r.s("userid")), r, true));
		case "deleteloanapply":
			return deleteOwn("loans", "LoanApplyID", "UserID", r, u);
		// insurance
		case "picc":
			JSONObject q = quote(r);
			if (q == null) return fail("提交失败!");
			s.table("quotes").removeAll(where("quotes", "UserID", r.s("userid")));
			add("quotes", q.fluentPut("UserID", r.s("userid")));
			return ok("提交成功", row("TotalPrice", q.get("TotalPrice"), "DiscountPrice", q.get("DiscountPrice")));
		case "subpicc":
			return subpicc(r, u);
		case "getpicc":
			return ok("", page(where("insurances", "UserID", r.s("UserID")), r, true));
		case "deleteinsurance":
			x = find("insurances", "InsuranceApplyID", r.s("InsuranceApplyID"));
			if (u == null || x == null || !x.getString("UserID").equals(u.getString("UserID")) || x.getIntValue("IsPay") == 1) return fail("撤销失败");
			earn(u, 203, x.getDoubleValue("PayIntegral"), 2, "保险撤销返还");
			s.table("insurances").remove(x);
			return ok("撤销成功", null);
		// payment
		case "updateorder":
		case "getorder":
		case "checkpay":
			return pay(action, r, u, order(r.s("ordercode")));
		default:
			return fail("未知的操作: " + action);
		}
	}

	static String or(String a, String b) {
		return a != null ? a : b;
	}

	String deleteOwn(String table, String key, String owner, StubServer.Req r, JSONObject u) {
		JSONObject x = find(table, key, r.s(key));
		if (u == null || x == null || !x.getString(owner).equals(u.getString("UserID"))) return fail("撤销失败");
		s.table(table).remove(x);
		return ok("撤销成功", null);
	}

	String applyService(StubServer.Req r, JSONObject u) {
		JSONObject svc = find("services", "ServiceID", r.s("ServiceID")), g = null;
		if (u == null || svc == null) return fail("提交失败");
		if (r.s("ContactsName") == null || !phoneOk(r.s("ContactsMobile"))) return fail("请填写联系人和手机号");
		for (JSONObject x : where("guides", "ServiceID", svc.get("ServiceID"))) if (x.getString("OfficeID").equals(r.s("OfficeID"))) g = x;
		if (r.s("OfficeID") != null && g == null) return fail("该网点不办理此业务");
		JSONObject a = add("applies", row("ApplyID", nextId("applies", "ApplyID"), "OrderCode", ++s.orderCode, "ServiceID", svc.getIntValue("ServiceID"),
				"ServiceName", svc.get("ServiceName"), "ServicePrice", g != null ? g.getDoubleValue("Price") : svc.getDoubleValue("ServicePrice"),
				"OfficeID", g == null ? 0 : g.getIntValue("OfficeID"), "OfficeName", g == null ? "" : name("offices", "OfficeID", g.get("OfficeID"), "OfficeName"),
				"UserID", u.get("UserID"), "NickName", u.get("NickName"), "ContactsName", r.s("ContactsName"), "ContactsMobile", r.s("ContactsMobile"),
				"CarLicensePlate", or(r.s("CarLicensePlate"), ""), "CarVersion", 0, "CarVersionName", or(r.s("CarVersion"), ""),
				"ReserveDate", or(r.s("ReserveDate"), ""), "ReserveTimeStr", or(r.s("ReserveTimeStr"), ""), "ApplyDate", now(),
				"IsPay", false, "PayDate", "", "PayMoney", 0.0, "PayPoints", 0.0, "IsDeal", false, "DealTime", "", "DealManager", "",
				"DealResult", "", "ManageName", "", "IsShow", true, "IsChanged", false, "IsEmpty", false, "ReturnValue", 0));
		return ok("提交成功", arr(a));
	}

	// ---- used cars -----------------------------------------------------------------------

	void completeCar(JSONObject c) {
		JSONObject u = find("users", "UserID", c.get("UserID")), v = find("brands", "CarBrandID", c.get("CarVersion"));
		JSONObject series = v == null ? null : find("brands", "CarBrandID", v.get("CarBrandPID"));
		c.put("CarBrandName", name("brands", "CarBrandID", c.get("CarBrandID"), "CarBrandName"));
		c.put("CarVersionName", v == null ? "" : v.getString("CarBrandName"));
		c.put("CarTypeName", name("cartypes", "CarTypeID", c.get("CarTypeID"), "CarTypeName"));
		for (String n : ATTRS) c.put(n + "Name", name("attributes", "CarAttributeID", c.get(n), "CarAttributeName"));
		StringBuilder info = new StringBuilder(c.getString("CarBrandName"));
		for (Object o : new Object[]{series == null ? null : series.get("CarBrandName"), v == null ? null : v.get("CarBrandName"), c.get("CarName"), c.get("CarStyle")})
			if (o != null && !o.toString().isEmpty() && info.indexOf(o.toString()) < 0) info.append(info.length() > 0 ? " " : "").append(o);
		c.put("Information", info.toString());
		List<?> img = c.getJSONArray("_images");
		c.put("CarImageUrl", img == null || img.isEmpty() ? "" : img.get(0));
		c.putAll(row("NickName", u == null ? "" : u.get("NickName"), "UserName", u == null ? "" : u.get("UserName"), "UserType", "0",
				"Authentication", false, "AuthenticationDate", "", "IsShow", true));
	}

	Object carDetail(String action, JSONObject c) {
		int id = c.getIntValue("CarID"), i = 0;
		if (action.equals("getusedcarrpaint")) {
			JSONArray paint = new JSONArray(), rp = new JSONArray();
			for (Object o : list(c, "_paint")) paint.add(new JSONObject((JSONObject) o).fluentPut("CarID", id));
			for (Object o : list(c, "_rpaint")) rp.add(new JSONObject((JSONObject) o).fluentPut("CarID", id).fluentPut("RepairID", id * 100 + ++i).fluentPut("ShowSort", i));
			return row("UsedCarPaintImage", paint, "UsedCarRpaint", rp);
		}
		if (action.equals("getusedcarinjury")) {
			JSONArray inj = new JSONArray();
			for (Object o : list(c, "_injury")) inj.add(new JSONObject((JSONObject) o).fluentPut("CarID", id).fluentPut("InjuryID", id * 100 + ++i).fluentPut("ShowSort", i));
			return row("UsedCarInjury", inj);
		}
		JSONArray imgs = new JSONArray();
		for (Object o : list(c, "_images")) imgs.add(row("CarImageID", id * 10 + ++i, "CarID", id, "CarImageUrl", o));
		JSONObject basic = row("CarID", id, "Mileage", c.getDoubleValue("Mileage"));
		for (String k : BASIC_KEYS.split(" ")) basic.put(k, "");
		JSONObject given = c.getJSONObject("_basic");
		if (given != null) basic.putAll(given);
		else basic.put("Address", regionNames(c.getString("CarRegion")));
		basic.put("Information", c.get("Information"));
		basic.put("CarColor", c.get("CarColor"));
		return row("UsedCar", arr(c), "UsedCarImage", imgs, "UsedCarBasic", arr(basic));
	}

	static JSONArray list(JSONObject c, String k) {
		return c.getJSONArray(k) == null ? new JSONArray() : c.getJSONArray(k);
	}

	String addUsedCar(StubServer.Req r, JSONObject u) {
		if (u == null) return fail("提交失败");
		if (where("usedcars", "UserID", u.get("UserID")).size() >= 2) return fail("最多只能发布2条");
		if (r.d("Price") <= 0 || r.s("ContactsMobile") == null) return fail("请填写售价和联系电话");
		int id = nextId("usedcars", "CarID");
		JSONArray imgs = new JSONArray();
		for (byte[] f : r.files) {
			String path = "/Upload/UsedCar/" + id + "_" + (imgs.size() + 1) + ".jpg";
			s.uploads.put(path, f);
			imgs.add(path);
		}
		String date = or(r.s("BuyCarDate"), now());
		Matcher m = Pattern.compile("(\\d{4})\\D*(\\d{1,2})?\\D*(\\d{1,2})?").matcher(date);
		if (m.find())
			date = String.format("%s-%02d-%02d 00:00:00", m.group(1), m.group(2) == null ? 1 : Integer.parseInt(m.group(2)), m.group(3) == null ? 1 : Integer.parseInt(m.group(3)));
		JSONObject c = row("CarID", id, "UserID", u.get("UserID"), "CreateTime", now(), "BuyCarDate", date, "Price", r.d("Price"),
				"BuyCarPrice", Math.max(0, r.d("BuyCarPrice")), "Mileage", r.s("Mileage"), "_images", imgs);
		for (String k : "CarBrandID CarVersion CarYear CarDischarge CarLevel CarModel CarRegion CarTypeID".split(" ")) c.put(k, Math.max(0, r.i(k)));
		for (String k : "CarName CarStyle CarColor Grade Abstract ContactsName ContactsMobile".split(" ")) c.put(k, or(r.s(k), ""));
		completeCar(add("usedcars", c));
		earn(u, 401, bonus(401), 0, "发布二手车");
		return ok("提交成功", null);
	}

	// ---- loans ---------------------------------------------------------------------------

	/** Equal monthly instalments over 12*year months at rate % a year (catalog §5.1). */
	String compute(StubServer.Req r) {
		int type = r.i("loantype"), year = r.i("year"), k = r.i("ratio");
		double tot = r.d("totmoney"), rate = r.d("rate");
		if (tot <= 0 || rate <= 0 || year <= 0 || (type == 0 && (k < 1 || k > 9)) || (type != 0 && type != 1)) return fail("获取计算结果失败!");
		double loan = type == 0 ? tot * k / 10 : tot, n = 12 * year, i = rate / 100 / 12, f = Math.pow(1 + i, n);
		double m = loan * i * f / (f - 1);
		return ok("", arr(row("CarMoney", r2(tot), "LoanMonry", r2(loan), "Repayment", r2(m * n), "Interest", r2(m * n - loan),
				"FirstPayback", r2(type == 0 ? tot - loan : 0), "PerPayback", r2(m))));
	}

	String loan(StubServer.Req r, JSONObject u) {
		JSONObject co = find("companies", "CompanyID", r.s("company"));
		if (u == null || co == null || co.getIntValue("CompanyType") != 2 || r.d("loanmoney") <= 0 || r.s("people") == null || !phoneOk(r.s("mobile")))
			return fail("提交失败!");
		String city = or(r.s("region"), "").replace("市", "");
		JSONObject reg = city.isEmpty() ? null : find("regions", "Name", city + "市");
		if (reg == null) reg = find("regions", "Name", city);
		JSONObject l = add("loans", row("LoanApplyID", nextId("loans", "LoanApplyID"), "UserID", u.get("UserID"), "LoanMoney", r.d("loanmoney"),
				"LoanCompanyID", co.get("CompanyID"), "CompanyName", co.get("CompanyName"), "LoanRemark", or(r.s("remark"), ""),
				"ContactsName", r.s("people"), "ContactsMobile", r.s("mobile"), "RegionID", reg == null ? 0 : reg.getIntValue("Id"),
				"ApplyTime", now(), "Cost", "0", "IsPay", "0", "PayType", "", "PayMoney", "0", "PayIntegral", "0", "PayDate", "",
				"IsDeal", false, "DealTime", "", "DealResult", "", "DealManager", "", "DealRemark", "", "NickName", u.get("NickName"), "ManageName", ""));
		return ok("提交成功", arr(l));
	}

	// ---- insurance -----------------------------------------------------------------------

	/** Item-by-item premium (catalog §5.2); "0" = insured for the yes/no items, an amount (not "1") for the cover items. */
	JSONObject quote(StubServer.Req r) {
		double p = r.d("tot");
		if (p <= 0) return null;
		if ("1".equals(r.s("type"))) p *= 0.8;
		int[][] duty = {{50000, 673}, {100000, 971}, {150000, 1120}, {200000, 1227}, {300000, 1429}, {500000, 1692}, {1000000, 2197}};
		double comp = yes(r, "compulsory") ? 950 : 0, ship = yes(r, "ship") ? 360 : 0, loss = yes(r, "loss") ? 459 + 0.01088 * p : 0;
		double du = 0, steal = yes(r, "steal") ? 120 + 0.0049 * p : 0, glass = yes(r, "glass") ? 0.0015 * p : 0;
		for (int[] d : duty) if (amount(r, "duty") >= d[0]) du = d[1];
		double driver = amount(r, "driver") * 0.0042, pass = amount(r, "passenger") * 0.0027 * 4;
		double abate = yes(r, "abatement") ? 0.15 * (loss + du) : 0, s4 = yes(r, "4s") ? 0.10 * loss : 0, special = yes(r, "special") ? 0.2 * steal : 0;
		double commercial = loss + du + steal + glass + driver + pass + abate + s4 + special;
		StringBuilder types = new StringBuilder();
		String[] names = {"交强险", "车船税", "车损险", "三者险", "盗抢险", "玻璃险", "司机险", "乘客险", "不计免赔", "4S店维修", "指定专修"};
		double[] v = {comp, ship, loss, du, steal, glass, driver, pass, abate, s4, special};
		for (int i = 0; i < v.length; i++) if (v[i] > 0) types.append(types.length() > 0 ? "," : "").append(names[i]);
		return row("TotalPrice", r2(comp + ship + commercial), "DiscountPrice", r2(comp + ship + 0.85 * commercial), "InsuranceTypes", types.toString());
	}

	static boolean yes(StubServer.Req r, String k) {
		return "0".equals(r.s(k));
	}

	static double amount(StubServer.Req r, String k) {
		return "1".equals(r.s(k)) ? 0 : Math.max(0, r.d(k));
	}

	String subpicc(StubServer.Req r, JSONObject u) {
		if (u == null || r.s("people") == null || !phoneOk(r.s("mobile"))) return fail("请填写联系人和手机号");
		String photo = "";
		if (!r.files.isEmpty()) {
			photo = "/Upload/DriveLicense/" + u.get("UserID") + "_" + System.currentTimeMillis() + ".jpg";
			s.uploads.put(photo, r.files.get(0));
		}
		JSONObject q = find("quotes", "UserID", u.get("UserID"));
		JSONObject o = add("insurances", row("InsuranceApplyID", nextId("insurances", "InsuranceApplyID"), "UserID", u.get("UserID"), "CarType", "",
				"CarBrandID", Math.max(0, r.i("brand")), "CarVersion", Math.max(0, r.i("version")),
				"BrandName", name("brands", "CarBrandID", r.s("brand"), "CarBrandName"), "VersionName", name("brands", "CarBrandID", r.s("version"), "CarBrandName"),
				"CarDischarge", "", "CarYear", "", "CarLevel", "", "CarModel", "", "BuyTime", or(r.s("buytime"), ""), "BuyPrice", Math.max(0, r.d("buyprice")),
				"CarLicense", or(r.s("license"), ""), "EngineNo", or(r.s("engineno"), ""), "FrameNo", or(r.s("frameno"), ""), "DriveLicense", photo,
				"ExpirationDate", "", "CarID", 0, "IsNew", "1".equals(r.s("isnew")), "ContactsName", r.s("people"), "ContactsMobile", r.s("mobile"),
				"ContactsAddress", or(r.s("address"), ""), "CompanyID", Math.max(0, r.i("companyid")), "InsuranceTypes", q == null ? "" : q.get("InsuranceTypes"),
				"ApplyTime", now(), "OrderCode", String.valueOf(++s.orderCode), "Cost", 0.0, "Discount", 0.0, "IsPay", 0, "PayType", "", "PayMoney", 0.0,
				"PayIntegral", 0.0, "PayDate", "", "IsDeal", false, "DealTime", "", "DealResult", 0, "DealManager", "", "DealRemark", "",
				"InvoiceNo", or(r.s("fbn"), ""), "_quote", q));
		return ok("提交成功", arr(o));
	}

	/** Prices a dealt application from the user's quote, or from the car price with the usual cover when none was asked. */
	double dealInsurance(JSONObject o) {
		JSONObject q = o.getJSONObject("_quote");
		if (q == null) {
			StubServer.Req r = new StubServer.Req();
			double price = o.getDoubleValue("BuyPrice");
			r.p.put("tot", String.valueOf(price <= 0 ? 100000 : price < 1000 ? price * 10000 : price));
			for (String k : new String[]{"compulsory", "ship", "loss", "steal"}) r.p.put(k, "0");
			r.p.put("duty", "200000");
			q = quote(r);
		}
		o.putAll(row("Cost", q.get("DiscountPrice"), "Discount", r2(q.getDoubleValue("TotalPrice") - q.getDoubleValue("DiscountPrice")),
				"InsuranceTypes", q.get("InsuranceTypes"), "DealResult", 1, "DealRemark", "已报价"));
		return o.getDoubleValue("Cost");
	}

	// ---- payment -------------------------------------------------------------------------

	JSONObject order(String code) {
		JSONObject o = find("applies", "OrderCode", code);
		return o != null ? o : find("insurances", "OrderCode", code);
	}

	static boolean isIns(JSONObject o) {
		return o.containsKey("InsuranceApplyID");
	}

	static double price(JSONObject o) {
		return o.getDoubleValue(isIns(o) ? "Cost" : "ServicePrice");
	}

	static boolean paid(JSONObject o) {
		return isIns(o) ? o.getIntValue("IsPay") == 1 : o.getBooleanValue("IsPay");
	}

	void markPaid(JSONObject o, String tradeNo) {
		if (paid(o)) return;
		if (!o.getBooleanValue("_confirmed")) o.put("PayMoney", price(o));
		o.putAll(row("IsPay", isIns(o) ? (Object) 1 : (Object) true, "PayDate", now(), "PayType", tradeNo.isEmpty() ? "车币" : "支付宝", "_trade", tradeNo));
		JSONObject u = find("users", "UserID", o.get("UserID"));
		earn(u, isIns(o) ? 201 : 301, Math.floor(price(o) * s.ref.getJSONObject("points").getDoubleValue("earnPerYuan")), 0, "消费返车币");
	}

	String pay(String action, StubServer.Req r, JSONObject u, JSONObject o) {
		if (o == null) return action.equals("updateorder") ? ok("2", null) : fail("订单不存在");
		if (u == null || !o.getString("UserID").equals(u.getString("UserID"))) return fail("订单不属于该用户");
		boolean ins = isIns(o);
		double price = price(o), used = o.getDoubleValue(ins ? "PayIntegral" : "PayPoints");
		double left = o.getBooleanValue("_confirmed") ? o.getDoubleValue("PayMoney") : price;
		if (action.equals("getorder"))
			return ok("", row("OrderType", ins ? 2 : 1, "OrderCode", o.getIntValue("OrderCode"), "UserID", o.get("UserID"), "OrderPrice", price,
					"OrderDiscount", r2(price - left), "Price", price, "PayPoints", used, "PayMoney", left, "CreateTime", o.get(ins ? "ApplyTime" : "ApplyDate"),
					"PayTime", o.get("PayDate"), "IsPay", paid(o), "IsChanged", false, "IsEmpty", false, "ReturnValue", 0, "TradeNo", or(o.getString("_trade"), "")));
		if (action.equals("checkpay")) return ok(paid(o) ? "1" : "5", null);
		if (paid(o)) return ok("1", null);
		if (ins && (!o.getBooleanValue("IsDeal") || price <= 0)) return fail("订单尚未报价");
		if (o.getBooleanValue("_confirmed")) return ok("3", null);
		double pts = r.s("paypoint") == null ? 0 : r.d("paypoint");
		double cap = price * 10 * s.ref.getJSONObject("points").getDoubleValue(ins ? "InsurancePercent" : "BusServicePercent") / 100;
		if (pts < 0 || pts != Math.floor(pts) || pts > u.getDoubleValue("Integral") || pts > cap) return fail("车币不足或超出可抵扣上限");
		earn(u, ins ? 204 : 304, pts, 1, "车币抵扣");
		o.putAll(row(ins ? "PayIntegral" : "PayPoints", pts, "PayMoney", r2(price - pts / 10), "_confirmed", true));
		if (o.getDoubleValue("PayMoney") > 0) return ok("3", null);
		markPaid(o, "");
		return ok("1", null);
	}
}
