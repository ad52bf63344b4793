package ydxgy.server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The route table of the stand-in server and the handlers behind it.
 * Kinds: REF lists rows of a data file, LIST lists rows of a stored table, STORE inserts a posted record
 * (with its uploads and one work-log row); the rest are the few endpoints with their own logic.
 * A route's name is the .jsp under /xgyservice/newencrypt/, or "/name" for one directly under /xgyservice/.
 */
final class Routes {
	enum Kind {
		REF, LIST, STORE, LOGIN, ZHMM, USER_UPDATE, DZSCJSON, TJ, EMPTY, QUESTION_LIST, VERSION_CHECK
	}

	static final class Route {
		final String name, table;
		final Kind kind;
		final Map<String, String> filters = new HashMap<String, String>();
		final List<String[]> aliases = new ArrayList<String[]>();
		final Map<String, String> defaults = new LinkedHashMap<String, String>();
		final Map<String, String> required = new LinkedHashMap<String, String>();
		boolean upper, radius, newAddr;
		String rzCode, rzName, rzAddr, rzText, fileNeeded;

		Route(String name, Kind kind, String table) {
			this.name = name;
			this.kind = kind;
			this.table = table;
		}

		/** "field:spec; field:spec" overriding {@link Routes#FILTERS} for this route */
		Route filter(String specs) {
			for (String s : specs.split(";")) {
				int i = s.indexOf(':');
				filters.put(s.substring(0, i).trim(), s.substring(i + 1).trim());
			}
			return this;
		}

		/** "stored>out1,out2 stored2>out3": extra output names for a stored column */
		Route alias(String specs) {
			for (String s : specs.trim().split("\\s+")) {
				int i = s.indexOf('>');
				for (String out : s.substring(i + 1).split(","))
					aliases.add(new String[] { s.substring(0, i), out });
			}
			return this;
		}

		/** "col=value,col2=value2": output value when the column is missing or empty */
		Route def(String specs) {
			pairs(specs, defaults);
			return this;
		}

		/** "col=label,...": a store is refused with "label不能为空" when the column is empty */
		Route need(String specs) {
			pairs(specs, required);
			return this;
		}

		/** The work-log row a store adds: code, type name, the column holding the address id, and a text. */
		Route log(String code, String typeName, String addrColumn, String text) {
			rzCode = code;
			rzName = typeName;
			rzAddr = addrColumn;
			rzText = text;
			return this;
		}

		Route upper() {
			upper = true;
			return this;
		}

		private static void pairs(String specs, Map<String, String> into) {
			for (String s : specs.split(",")) {
				int i = s.indexOf('=');
				into.put(s.substring(0, i).trim(), s.substring(i + 1).trim());
			}
		}
	}

	/**
	 * How a request field filters rows: "=" equality, "~" substring, "^" the column starts with the value,
	 * ">" a range "from~to" compared on string prefixes, "-" ignored. A field filters only when at least one
	 * of its columns exists in the table (a row matches when any of them does); "ref:" limits it to data-file
	 * tables. Request fields not listed here (device ids, when_cancelled, cxr …) filter nothing.
	 */
	static final Map<String, String> FILTERS = new HashMap<String, String>();
	static {
		String[][] f = {
				{ "nid", "=nid" }, { "sdw_bh", "=nid" },
				{ "meta_addr_id", "=meta_addr_id|nmeta_addr_id|now_meta_addr_id|dzbm|systemid" },
				{ "nmeta_addr_id", "=meta_addr_id|nmeta_addr_id|now_meta_addr_id|dzbm|systemid" },
				{ "now_meta_addr_id", "=meta_addr_id|nmeta_addr_id|now_meta_addr_id|dzbm|systemid" },
				{ "dzbm", "=meta_addr_id|nmeta_addr_id|now_meta_addr_id|dzbm|systemid" },
				{ "systemid", "=systemid|meta_addr_id" }, { "dwbm", "=dwbm" }, { "pid", "=pid" },
				{ "zd_name", "=zd_name" }, { "zd_code", "=udfcode" }, { "zd_content", "~phrase" },
				{ "q_nid", "=q_nid" }, { "xzjddm", "=xzjddm" }, { "quxcun_id", "=quxcun_id|sqjcwhdm" },
				{ "sqjcwhdm", "=sqjcwhdm" }, { "gzdwid", "=gzdwid" }, { "sunit_code", "=unit_code" },
				{ "dztype", "=dztype" }, { "squxcun_id", "=squxcun_id" }, { "sfddb_pid", "=sfddb_pid" },
				{ "full_addr", "~all_full_addr|full_addr|sfull_addr|dzmc" }, { "sfull_addr", "~sfull_addr" },
				{ "sunit_name", "~sunit_name|dwmc" }, { "syrk_name", "~name" }, { "name", "~name" },
				{ "scontent", "~scontent" }, { "dmmc", "~dmmc" }, { "dzmc", "~dzmc|all_full_addr" },
				{ "sqjcwhmc", "~sqjcwhmc" }, { "qu", "~qu" }, { "squxcun_name", "~squxcun_name" },
				{ "sfddb_name", "~sfddb_name" }, { "sjyd_unit_name", "~sjyd_unit_name" },
				{ "when_logged", ">cjsj|dodate|insert_time" },
				// scope and jurisdiction: saved records carry cjrbh/djr_gmsfhm, not a scope
				{ "npolice_id", "ref:=npolice_id" }, { "org_id", "ref:=org_id" }, { "gajgjgdm", "ref:=gajgjgdm" },
				{ "sjyd_unit_code", "ref:=sjyd_unit_code" }, { "xzqhdm", "ref:=xzqhdm" },
				{ "jwwgdm", "ref:^jwwgdm" }, };
		for (String[] e : f)
			FILTERS.put(e[0], e[1]);
	}

	private static final String ADDR = "all_full_addr>dzmc toponym_id>dmdm toponym>dmmc building_id>xqdm "
			+ "building_name>xqmc seat_id>jzwdm seat_name>jzwmc sqjcwhmc>quxcun lng>mapx lat>mapy";
	private static final String HOUSE = "fw_leibie>fwlb fw_xingzhi>fwxzh mapx_gd>mapx mapy_gd>mapy cjsj>when_logged";
	private static final String UNIT = "dwmc>sunit_name all_full_addr>sfull_addr frxm>sfddb_name frzh>frzh1 "
			+ "lyxl>sunit_kind unit_code>gszcbh meta_addr_id>nmeta_addr_id,systemid mapx_gd>nmapy,mapx "
			+ "mapy_gd>nmapx,mapy cjsj>when_logged nid>sdw_bh";
	private static final String IN_STOCK = "rkbz=已入库";

	static final Map<String, Route> TABLE = new HashMap<String, Route>();

	private static Route add(String name, Kind kind, String table) {
		Route r = new Route(name, kind, table);
		TABLE.put(name, r);
		return r;
	}

	static {
		// accounts
		add("login_check_t", Kind.LOGIN, "accounts");
		add("zhmm_list", Kind.ZHMM, "accounts");
		add("user_update", Kind.USER_UPDATE, "accounts");
		add("iconmc_list", Kind.REF, "iconmc");
		// reference data
		add("ty_zd_list", Kind.REF, "dict");
		add("quxcun_list", Kind.REF, "quxcun");
		add("search_nwszjd", Kind.REF, "township").filter("sqjcwhmc:~xzjdmc").upper();
		add("search_nwquxc", Kind.REF, "village").upper();
		add("search_nwjwwg", Kind.REF, "grid").upper();
		add("search_nwdiming", Kind.REF, "diming").upper();
		add("/dzsbqxsearch", Kind.REF, "district").alias("qu>sqjcwhmc qu_id>sqjcwhdm");
		add("/dzsbdzxxsearch", Kind.REF, "address").alias(ADDR);
		add("addr_list_searchbyqxc", Kind.REF, "address").alias(ADDR);
		add("search_nwfjdz", Kind.REF, "address").alias(ADDR).upper().radius = true;
		add("dz_hy_new_t_bs", Kind.REF, "address").alias(ADDR);
		add("dz_hy_new_t_xj", Kind.REF, "address").alias(ADDR).filter("systemid:=parent_id");
		add("sydw_jksearch", Kind.REF, "nwdw").alias("nid>sdw_bh");
		add("ldry_list", Kind.REF, "ldry");
		// stored records: saves and their lists
		add("save_jnrydj", Kind.STORE, "syrk").need("meta_addr_id=地址编码,name=姓名")
				.log("1001", "人口采集", "meta_addr_id", "{name} {all_full_addr}");
		add("syrk_list_v2", Kind.LIST, "syrk").def(IN_STOCK);
		add("synw_syrk_list", Kind.LIST, "syrk").def(IN_STOCK);
		add("syrk_dzall", Kind.LIST, "syrk").filter("meta_addr_id:-").def(IN_STOCK);
		add("save_house", Kind.STORE, "house").need("meta_addr_id=地址编码")
				.log("1002", "房屋采集", "meta_addr_id", "房主{fz_name} {all_full_addr}");
		add("house_list_v2", Kind.LIST, "house").alias(HOUSE).def(IN_STOCK);
		add("synw_house_list", Kind.LIST, "house").alias(HOUSE).def(IN_STOCK);
		add("house_cjphoto", Kind.STORE, "housephoto").need("meta_addr_id=地址编码")
				.log("1025", "房屋照片采集", "meta_addr_id", "{all_full_addr}");
		add("save_unit", Kind.STORE, "unit").need("meta_addr_id=地址编码,dwmc=单位名称")
				.log("1003", "单位采集", "meta_addr_id", "{dwmc} {all_full_addr}");
		add("unit_list_v2", Kind.LIST, "unit").alias(UNIT).def(IN_STOCK);
		add("synw_unit_list", Kind.LIST, "unit").alias(UNIT).def(IN_STOCK);
		add("unit_list", Kind.LIST, "unit").alias(UNIT).def(IN_STOCK);
		add("cyry_jsonsave_v2", Kind.STORE, "cyry").need("dwbm=所属单位")
				.log("1010", "从业人员", "systemid", "{log_type} {xm}{ywx} {ywm} {dwmc}");
		add("cyry_jsonlist_v2", Kind.LIST, "cyry").alias("gmsfzh>gmsfhm insert_time>djsj,cjsj");
		add("jwry_jsonsave", Kind.STORE, "jwry").need("now_meta_addr_id=地址编码,card_no=证件号码")
				.log("1024", "境外人员登记", "now_meta_addr_id", "{name_family} {name_last} {all_full_addr}");
		add("syrkjwry_list", Kind.LIST, "jwry").alias("now_meta_addr_id>meta_addr_id");
		add("syrkzx_jsonsave", Kind.STORE, "syrkzx").need("dzbm=地址编码,xm=姓名")
				.log("1023", "人口注销", "dzbm", "{xm} {dzqc}");
		add("syrkzx_searchjk", Kind.LIST, "syrkzx").alias("dzbm>meta_addr_id");
		add("synw_dzsave", Kind.STORE, "dzsb").need("full_addr=地址全称")
				.log("1022", "地址申报", "meta_addr_id", "{full_addr}").newAddr = true;
		add("synw_dz_list", Kind.LIST, "dzsb");
		add("synw_dzscjson", Kind.DZSCJSON, "dzsb");
		add("save_video", Kind.STORE, "video").fileNeeded = "video1";
		// work log, statistics, feedback
		add("gzrz_list", Kind.LIST, "gzrz").filter("npolice_id:=npolice_id; rz_type:=rz_code|rz_type");
		add("gzrz_list_t", Kind.LIST, "gzrz").filter("npolice_id:=npolice_id; rz_type:=rz_code|rz_type");
		add("tj_npolice", Kind.TJ, "gzrz");
		add("synw_shbzresult", Kind.EMPTY, null);
		add("question_jsonsave", Kind.STORE, "question").need("q_content=问题内容");
		add("question_list", Kind.QUESTION_LIST, "question");
		add("answer_list", Kind.REF, "answer");
		// app update
		add("version_check", Kind.VERSION_CHECK, "version");
	}

	/** The profile fields login_check_t returns. */
	private static final String[] PROFILE = { "npolice_id", "slogin_id", "name", "pid", "shealth", "sunit_code",
			"data_org_id", "data_org_name", "qu_id", "qu_name", "userarea", "suser_kindstr", "syjzqx", "cntcs" };

	private final Store store;

	Routes(Store store) {
		this.store = store;
	}

	/** Answers one JSON request; the caller holds the store's lock. */
	Map<String, Object> handle(Route rt, Request rq) throws IOException {
		switch (rt.kind) {
		case REF:
		case LIST:
			return query(rt, rq, store.rows(rt.table));
		case STORE:
			return store(rt, rq);
		case LOGIN:
			return login(rq);
		case ZHMM:
			return zhmm(rq);
		case USER_UPDATE:
			return userUpdate(rq);
		case DZSCJSON:
			return dzscjson(rq);
		case TJ:
			return tj(rq);
		case QUESTION_LIST:
			return questionList(rt, rq);
		case VERSION_CHECK:
			return versionCheck(rt);
		default:
			return reply("0", "查询成功", new ArrayList<Map<String, String>>(), 0, 0);
		}
	}

	// ---------------------------------------------------------------- lists

	private Map<String, Object> query(Route rt, Request rq, List<Map<String, String>> source) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(source);
		if (rt.kind == Kind.LIST) { // newest first
			Collections.reverse(rows);
			Collections.sort(rows, new Comparator<Map<String, String>>() {
				public int compare(Map<String, String> a, Map<String, String> b) {
					return first(b, "cjsj", "insert_time", "dodate", "q_time")
							.compareTo(first(a, "cjsj", "insert_time", "dodate", "q_time"));
				}
			});
		}
		rows = filter(rt, rq.fields, rows);
		near(rt, rq, rows);
		return page(rt, rq, rows);
	}

	private static List<Map<String, String>> filter(Route rt, Map<String, String> fields,
			List<Map<String, String>> rows) {
		for (Map.Entry<String, String> f : fields.entrySet()) {
			String value = f.getValue() == null ? "" : f.getValue().trim();
			String spec = rt.filters.containsKey(f.getKey()) ? rt.filters.get(f.getKey()) : FILTERS.get(f.getKey());
			if (value.isEmpty() || spec == null || spec.startsWith("-"))
				continue;
			if (spec.startsWith("ref:")) {
				if (rt.kind != Kind.REF)
					continue;
				spec = spec.substring(4);
			}
			char op = spec.charAt(0);
			List<String> cols = new ArrayList<String>();
			for (String c : spec.substring(1).split("\\|"))
				for (Map<String, String> r : rows)
					if (r.containsKey(c)) {
						cols.add(c);
						break;
					}
			if (cols.isEmpty()) // a column the table does not know filters nothing
				continue;
			if (op == '=' && value.length() > 1 && value.startsWith("'") && value.endsWith("'"))
				value = value.substring(1, value.length() - 1);
			List<Map<String, String>> kept = new ArrayList<Map<String, String>>();
			for (Map<String, String> r : rows)
				if (matches(op, r, cols, value))
					kept.add(r);
			rows = kept;
		}
		return rows;
	}

	private static boolean matches(char op, Map<String, String> r, List<String> cols, String value) {
		if (op == '>') {
			String t = first(r, cols.toArray(new String[0]));
			int tilde = value.indexOf('~');
			if (tilde < 0)
				return t.startsWith(value);
			String from = value.substring(0, tilde).trim(), to = value.substring(tilde + 1).trim();
			return t.length() > 0 && (from.isEmpty() || prefix(t, from).compareTo(from) >= 0)
					&& (to.isEmpty() || prefix(t, to).compareTo(to) <= 0);
		}
		for (String c : cols) {
			String v = r.get(c);
			if (v == null)
				continue;
			if (op == '=' && v.equals(value) || op == '~' && v.contains(value) || op == '^' && v.startsWith(value))
				return true;
		}
		return false;
	}

	private static String prefix(String s, String like) {
		return s.length() > like.length() ? s.substring(0, like.length()) : s;
	}

	/** Non-empty mapx (lat) and mapy (lng) sort rows nearest first; search_nwfjdz also keeps only those within jd metres. */
	private static void near(Route rt, Request rq, List<Map<String, String>> rows) {
		final double lat = num(rq.get("mapx")), lng = num(rq.get("mapy"));
		if (Double.isNaN(lat) || Double.isNaN(lng))
			return;
		final Map<Map<String, String>, Double> dist = new HashMap<Map<String, String>, Double>();
		for (Map<String, String> r : rows) {
			double d = metres(lat, lng, num(first(r, "lat", "mapx_gd", "cjzb_x")), num(first(r, "lng", "mapy_gd", "cjzb_y")));
			dist.put(r, Double.isNaN(d) ? Double.MAX_VALUE : d);
		}
		if (rt.radius) {
			double jd = num(rq.get("jd"));
			if (Double.isNaN(jd))
				jd = 50;
			for (int i = rows.size() - 1; i >= 0; i--)
				if (dist.get(rows.get(i)) > jd)
					rows.remove(i);
		}
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Double.compare(dist.get(a), dist.get(b));
			}
		});
	}

	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		if (Double.isNaN(lat2) || Double.isNaN(lng2))
			return Double.NaN;
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private Map<String, Object> page(Route rt, Request rq, List<Map<String, String>> rows) {
		int n = rows.size(), size = rq.size > 0 ? rq.size : Math.max(n, 1);
		int pageCount = (n + size - 1) / size, from = Math.max(0, rq.page) * size;
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (int i = from; i < n && i < from + size; i++)
			out.add(project(rt, rows.get(i)));
		return reply("0", "查询成功", out, pageCount, n);
	}

	/** All stored fields, plus the route's aliases, defaults and upper-case copies; every value a string. */
	private static Map<String, String> project(Route rt, Map<String, String> row) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : row.entrySet())
			out.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
		for (String[] a : rt.aliases)
			if (isEmpty(out.get(a[1])))
				out.put(a[1], row.get(a[0]) == null ? "" : row.get(a[0]));
		for (Map.Entry<String, String> d : rt.defaults.entrySet())
			if (isEmpty(out.get(d.getKey())))
				out.put(d.getKey(), d.getValue());
		if (rt.upper)
			for (Map.Entry<String, String> e : new ArrayList<Map.Entry<String, String>>(out.entrySet()))
				if (!out.containsKey(e.getKey().toUpperCase()))
					out.put(e.getKey().toUpperCase(), e.getValue());
		return out;
	}

	// ---------------------------------------------------------------- stores

	private Map<String, Object> store(Route rt, Request rq) throws IOException {
		for (Map.Entry<String, String> need : rt.required.entrySet())
			if (rq.get(need.getKey()).trim().isEmpty())
				return fail(rq, "-9", need.getValue() + "不能为空");
		if (rt.fileNeeded != null && !rq.uploads.containsKey(rt.fileNeeded))
			return fail(rq, "-9", "上传文件不能为空");
		String now = Store.now();
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("nid", Store.newId());
		for (Map.Entry<String, String> e : rq.fields.entrySet()) // the server assigns nid
			if (!e.getKey().equals("procmode") && !e.getKey().equals("nid"))
				row.put(e.getKey(), e.getValue());
		if ("question".equals(rt.table)) { // the posted q_nid is the asker's npolice_id
			row.put("q_npolice_id", rq.get("q_nid"));
			row.put("q_nid", row.get("nid"));
			row.put("q_time", rq.get("twsj").isEmpty() ? now : rq.get("twsj"));
		}
		if (rt.newAddr && isEmpty(row.get("meta_addr_id")))
			row.put("meta_addr_id", Store.newId());
		if (isEmpty(row.get("cjsj")))
			row.put("cjsj", now);
		if (row.containsKey("insert_time") && isEmpty(row.get("insert_time")))
			row.put("insert_time", now);
		row.put("server_time", now);
		String savedName = "";
		List<String> photoIds = new ArrayList<String>();
		List<String> parts = new ArrayList<String>(rq.uploads.keySet());
		Collections.sort(parts, new Comparator<String>() {
			public int compare(String a, String b) {
				return Integer.compare(partNo(a), partNo(b));
			}
		});
		for (String part : parts) {
			Map<String, String> f = store.saveFile(rq.uploads.get(part), rt.table);
			if (part.matches("file\\d+")) {
				row.put("photo_id" + partNo(part), f.get("photo_id"));
				photoIds.add(f.get("photo_id"));
			} else {
				row.put(part + "_id", f.get("photo_id"));
				row.put(part + "_name", f.get("stored_name"));
				savedName = f.get("stored_name");
			}
		}
		store.insert(rt.table, row);
		if ("housephoto".equals(rt.table))
			addHousePhotos(row.get("meta_addr_id"), photoIds);
		if (rt.rzCode != null)
			workLog(rt, row);
		return reply("0", rt.fileNeeded != null ? savedName : "保存成功", new ArrayList<Map<String, String>>(), 0, 0);
	}

	private static int partNo(String part) {
		Matcher m = Pattern.compile("(\\d+)$").matcher(part);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	/** house_cjphoto: the new photos also join the house rows at that address, after their own photos. */
	private void addHousePhotos(String metaAddrId, List<String> ids) throws IOException {
		boolean changed = false;
		for (Map<String, String> h : store.rows("house")) {
			if (!metaAddrId.equals(h.get("meta_addr_id")))
				continue;
			int n = 1;
			for (String id : ids) {
				while (n <= 20 && !isEmpty(h.get("photo_id" + n)))
					n++;
				if (n > 20)
					break;
				h.put("photo_id" + n, id);
				changed = true;
			}
		}
		if (changed)
			store.save("house");
	}

	/** One gzrz row per save: who, what, when, and where the record's detail screen is found. */
	private void workLog(Route rt, Map<String, String> rec) throws IOException {
		String addr = rec.get(rt.rzAddr) == null ? "" : rec.get(rt.rzAddr);
		String text = rt.rzText;
		Matcher m = Pattern.compile("\\{(\\w+)}").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, Matcher.quoteReplacement(rec.get(m.group(1)) == null ? "" : rec.get(m.group(1))));
		m.appendTail(sb);
		Map<String, String> g = new LinkedHashMap<String, String>();
		g.put("nid", Store.newId());
		g.put("npolice_id", first(rec, "cjrbh", "djr_gmsfhm", "sbr_gmsfhm"));
		g.put("rz_code", rt.rzCode);
		g.put("rz_type", rt.rzName);
		g.put("dodate", rec.get("server_time"));
		g.put("when_logged", rec.get("server_time"));
		g.put("scontent", rt.rzName + "：" + sb.toString().replaceAll("\\s+", " ").trim());
		// no quotes around the address: the app's parsers keep everything after '='
		g.put("sbstate", "nid='" + rec.get("nid") + "',meta_addr_id=" + addr);
		// the map screen splits mystr on ',' and reads both halves, so the address half is never empty
		g.put("mystr", rec.get("nid") + "," + (addr.isEmpty() ? "0" : addr));
		g.put("mapx", coord(first(rec, "cjzb_x", "mapx_gd")));
		g.put("mapy", coord(first(rec, "cjzb_y", "mapy_gd")));
		g.put("photo_id1", rec.get("photo_id1") == null ? "" : rec.get("photo_id1"));
		g.put("zt", "");
		store.insert("gzrz", g);
	}

	private static String coord(String s) {
		return Double.isNaN(num(s)) ? "" : s.trim();
	}

	// ---------------------------------------------------------------- special endpoints

	private Map<String, Object> login(Request rq) throws IOException {
		String who = rq.get("pid").trim(), pwd = rq.get("spwd");
		for (Map<String, String> a : store.rows("accounts")) {
			if (who.isEmpty() || !(who.equals(a.get("pid")) || who.equals(a.get("slogin_id"))) || !pwd.equals(a.get("spwd")))
				continue;
			String imeis = a.get("imei") == null ? "" : a.get("imei").trim();
			if (!imeis.isEmpty() && !(("," + imeis + ",").contains("," + rq.get("imei") + ",")))
				return fail(rq, "-4", "设备未注册");
			Map<String, String> p = new LinkedHashMap<String, String>();
			for (String k : PROFILE)
				p.put(k, a.get(k) == null ? "" : a.get(k));
			return reply("0", "登录成功", one(p), 1, 1);
		}
		return fail(rq, "-1", "用户名或密码错误");
	}

	private Map<String, Object> zhmm(Request rq) throws IOException {
		Map<String, String> a = account("pid", rq.get("pid"));
		if (a == null)
			return fail(rq, "-2", "没有此身份证信息");
		if (isEmpty(a.get("stel")))
			return fail(rq, "-3", "此身份证未绑定过手机号码");
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("stel", a.get("stel"));
		p.put("npolice_id", nz(a.get("npolice_id")));
		p.put("slogin_id", nz(a.get("slogin_id")));
		return reply("0", "查询成功", one(p), 1, 1);
	}

	/** procmode pwd (state 1 change, state 0 forgotten) or tel. */
	private Map<String, Object> userUpdate(Request rq) throws IOException {
		Map<String, String> a = account("npolice_id", rq.get("npolice_id"));
		if (a == null)
			a = account("slogin_id", rq.get("slogin_id"));
		if (a == null)
			a = account("pid", rq.get("pid"));
		if (a == null)
			return fail(rq, "-9", "账号不存在");
		String mode = rq.get("procmode");
		boolean forgot = "pwd".equals(mode) && "0".equals(rq.get("state"));
		if (forgot) {
			if (isEmpty(a.get("stel")) || !a.get("stel").equals(rq.get("mjstel")))
				return fail(rq, "-9", "绑定的手机号码不一致");
		} else if (!rq.get("ysspwd").equals(a.get("spwd"))) {
			return fail(rq, "-2", "原密码不正确");
		}
		if ("pwd".equals(mode)) {
			if (rq.get("spwd").isEmpty())
				return fail(rq, "-9", "新密码不能为空");
			a.put("spwd", rq.get("spwd"));
		} else if ("tel".equals(mode)) {
			if (rq.get("stel").isEmpty())
				return fail(rq, "-9", "手机号码不能为空");
			a.put("stel", rq.get("stel"));
		} else {
			return fail(rq, "-9", "未知的业务类型");
		}
		store.save("accounts");
		return reply("0", "修改成功", new ArrayList<Map<String, String>>(), 0, 0);
	}

	/** synw_dzscjson: marks the declared address as reported (sbbm 2). */
	private Map<String, Object> dzscjson(Request rq) throws IOException {
		String id = rq.get("meta_addr_id"), sbbm = rq.get("sbbm").isEmpty() ? "2" : rq.get("sbbm");
		int n = 0;
		for (Map<String, String> r : store.rows("dzsb"))
			if (!id.isEmpty() && id.equals(r.get("meta_addr_id"))) {
				r.put("sbbm", sbbm);
				r.put("when_altered", Store.now());
				n++;
			}
		if (n == 0)
			return fail(rq, "-9", "未找到该申报地址");
		store.save("dzsb");
		return reply("0", "上报成功", new ArrayList<Map<String, String>>(), 0, 0);
	}

	/** tj_npolice: this officer's work-log counts, in total and today. */
	private Map<String, Object> tj(Request rq) throws IOException {
		String[][] kinds = { { "rks", "1001" }, { "fws", "1002" }, { "dws", "1003" }, { "cyrs", "1010" } };
		String who = rq.get("npolice_id"), today = Store.today();
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (String[] k : kinds) {
			int all = 0, now = 0;
			for (Map<String, String> g : store.rows("gzrz"))
				if (who.equals(g.get("npolice_id")) && k[1].equals(g.get("rz_code"))) {
					all++;
					if (nz(g.get("dodate")).startsWith(today))
						now++;
				}
			p.put(k[0], String.valueOf(all));
			p.put(k[0] + "_t", String.valueOf(now));
		}
		return reply("0", "查询成功", one(p), 1, 1);
	}

	/** question_list: q_common "-1" gives the FAQ (q_common 2), otherwise the asker's own questions. */
	private Map<String, Object> questionList(Route rt, Request rq) throws IOException {
		String common = rq.get("q_common"), who = rq.get("npolice_id");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> q : store.rows(rt.table)) {
			boolean faq = "2".equals(q.get("q_common"));
			if ("-1".equals(common) ? faq
					: !who.isEmpty() && who.equals(q.get("q_personid")) && (common.isEmpty() || common.equals(q.get("q_common"))))
				rows.add(q);
		}
		Collections.reverse(rows);
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return nz(b.get("q_time")).compareTo(nz(a.get("q_time")));
			}
		});
		return page(rt, rq, rows);
	}

	/**
	 * version_check: the app file offered for download, from the first row of data/version.json (its name in
	 * data/apk, its version), in the update model's form {code, message, data}; the size is the file's own.
	 */
	private Map<String, Object> versionCheck(Route rt) throws IOException {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		List<Map<String, String>> rows = store.rows(rt.table);
		File apk = rows.isEmpty() ? null : new File(new File(store.dataDir, "apk"), nz(rows.get(0).get("appFileName")));
		if (apk == null || !apk.isFile()) {
			o.put("code", "-1");
			o.put("message", "没有可供下载的版本");
			return o;
		}
		Map<String, String> data = new LinkedHashMap<String, String>(rows.get(0));
		data.put("appFileSize", String.valueOf(apk.length()));
		o.put("code", "0");
		o.put("message", "查询成功");
		o.put("data", data);
		return o;
	}

	// ---------------------------------------------------------------- helpers

	private Map<String, String> account(String key, String value) throws IOException {
		if (value == null || value.trim().isEmpty())
			return null;
		for (Map<String, String> a : store.rows("accounts"))
			if (value.trim().equals(a.get(key)))
				return a;
		return null;
	}

	static Map<String, Object> reply(String code, String des, List<Map<String, String>> datas, int pageCount,
			int recordCount) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("code", code);
		o.put("des", des);
		o.put("pageCount", pageCount);
		o.put("recordCount", recordCount);
		o.put("datas", datas);
		o.put("ext", new ArrayList<Object>());
		return o;
	}

	/** An error reply; a cybercafe one leaves out datas (its listener then gets datas == null). */
	static Map<String, Object> fail(Request rq, String code, String des) {
		Map<String, Object> o = reply(code, des, new ArrayList<Map<String, String>>(), 0, 0);
		if (rq != null && rq.isCyber()) {
			o.remove("datas");
			o.remove("ext");
		}
		return o;
	}

	private static List<Map<String, String>> one(Map<String, String> row) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		l.add(row);
		return l;
	}

	private static String first(Map<String, String> r, String... cols) {
		for (String c : cols)
			if (!isEmpty(r.get(c)))
				return r.get(c);
		return "";
	}

	private static double num(String s) {
		try {
			return s == null || s.trim().isEmpty() ? Double.NaN : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
