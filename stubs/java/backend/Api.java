// Stand-in for the app's backend: BizCode dispatch and the lookups the handlers share. Our own code.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Request;
import backend.BackendServer.Answer;
import backend.Db.Row;
import java.util.*;
import static backend.Db.m;

final class Api {
	interface Handler { void h(Request q, Answer o); }

	final Db db;
	private final Map<String, Handler> hs = new HashMap<>();

	Api(Db db) {
		this.db = db;
		Kj.reg(this);
		Cms.reg(this);
		Pay.reg(this);
	}

	void on(String code, Handler h) { hs.put(code, h); }

	static Fail fail(String info) { return new Fail("9999", info); }

	String call(String env, String base) {
		Request q = Request.parse(env);
		Answer o = new Answer(base);
		String code = "0000", info = "返回成功";
		synchronized (db) {
			try {
				Handler h = hs.get(q.code);
				if (h == null) throw new Fail("9998", "未知的业务编码" + q.code);
				h.h(q, o);
			} catch (Fail e) {
				code = e.code; info = e.getMessage(); o.b.setLength(0);
			} catch (RuntimeException e) {
				code = "9999"; info = "服务器处理失败"; o.b.setLength(0);
				e.printStackTrace();
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><RspCode>" + code + "</RspCode><RspInfo>" + Answer.esc(info)
				+ "</RspInfo><RespCode>" + code + "</RespCode><RespDesc>" + Answer.esc(info) + "</RespDesc>" + o.b + "</Response>";
	}

	/** Web pages: /frontApp/nlAction!queryKJDetail.action (notice) and !queryContentDetail.action (content). */
	String page(String path, Map<String, String> p, String base) {
		synchronized (db) {
			if (path.endsWith("queryKJDetail.action")) {
				Row n = db.one("Notice", "Id", p.getOrDefault("model.ItemId", ""));
				return n == null ? null : BackendServer.html(n.s("Title"), "<p>" + n.s("CreateDate") + " " + Answer.esc(n.s("PersonName")) + "</p><p>" + Answer.esc(n.s("Content")) + "</p>");
			}
			Row c = db.one("Content", "Id", p.getOrDefault("model.contentId", ""));
			if (c == null) return null;
			String dl = c.s("file").isEmpty() ? "" : "<p><a href=\"javascript:myObj.fun1FromAndroid('" + c.s("file").replace("$F", base) + "')\">下载</a></p>";
			return BackendServer.html(c.s("Title"), "<img src=\"" + c.s("TitleImage").replace("$F", base) + "\"/><p>" + Answer.esc(c.s("AbstractContent")) + "</p>" + dl);
		}
	}

	// ---- shared lookups ----
	Row person(String id) { return db.one("Person", "PersonId", id); }

	Row personOr(String id) { Row p = person(id); if (p == null) throw fail("用户不存在"); return p; }

	Row cls(String id) { Row c = db.one("Class", "ClassId", id); return c != null ? c : new Row(); }

	Row org(String id) { Row o = db.one("Org", "OrgId", id); return o != null ? o : db.all("Org").get(0); }

	List<Row> children(String parentId) { return db.q("Person", r -> r.s("Stype").equals("3") && Arrays.asList(r.s("parent").split(",")).contains(parentId)); }

	boolean vip(Row p) { return p != null && p.s("vip").compareTo(Db.now()) > 0; }

	/** Who a request acts for: a child's parent when a child id is given. */
	Row parentOf(String id) {
		Row p = person(id);
		if (p != null && p.s("Stype").equals("3")) p = person(p.s("parent").split(",")[0]);
		return p;
	}

	Row student(Row s) {
		Row c = cls(s.s("ClassId")), o = org(c.s("OrgId"));
		Row par = person(s.s("parent").split(",")[0]);
		return m("StuPersonId", s.s("PersonId"), "StuName", s.s("Name"), "PictureUrl", s.s("Picture"), "OrgId", o.s("OrgId"),
				"OrgLogoUrl", o.s("OrgLogoUrl"), "Code", s.s("Code"), "OrgName", o.s("OrgName"), "StuClassId", c.s("ClassId"),
				"StuClassName", c.s("Name"), "StuState", "1", "StuStateName", "在园", "UserState", "1", "UserStateName", "正常",
				"Account", par == null ? "" : par.s("login"));
	}

	Row personBean(Row p) {
		Row c = cls(p.s("ClassId").split(",")[0]), o = org(p.s("OrgId"));
		return m("PersonId", p.s("PersonId"), "Name", p.s("Name"), "Picture", p.s("Picture"), "Sex", p.s("Sex"), "Birth", p.s("Birth"),
				"Code", p.s("Code"), "OrgId", o.s("OrgId"), "OrgName", o.s("OrgName"), "State", "1", "StateName", "在园",
				"StuClassId", c.s("ClassId"), "StuClassName", c.s("Name"), "Stype", p.s("Stype"), "Tel", p.s("Tel"), "UserState", "1",
				"TeacherId", p.s("TeacherId"));
	}

	/** Staff of a class: teachers teaching it (ClassId lists their classes). */
	List<Row> teachers(String classId) {
		return db.q("Person", r -> r.s("Stype").equals("2") && Arrays.asList(r.s("ClassId").split(",")).contains(classId));
	}

	/** Emits the paging fields and returns the requested page (PageSize/CurrentPage of the request). */
	static <T> List<T> paged(Request q, Answer o, List<T> l, int def) {
		int size = q.i("PageSize", def), pg = q.i("CurrentPage", 1);
		paging(o, l.size(), pg, size);
		return Db.page(l, pg, size);
	}

	static void paging(Answer o, int total, int page, int size) {
		o.f("Total", total).f("PageSize", size).f("CurrentPage", page).f("PageCount", size <= 0 ? 1 : (total + size - 1) / size);
	}
}
