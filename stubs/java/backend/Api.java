// Stand-in for the app's backend: BizCode dispatch and the lookups the handlers share. Our own code.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Request;
import backend.BackendServer.Answer;
import backend.Db.Row;
import java.util.*;
import static backend.Db.row;

final class Api {
	interface Handler { void handle(Request q, Answer o); }

	final Db db;
	private final Map<String, Handler> handlers = new HashMap<>();

	Api(Db db) {
		this.db = db;
		Kj.reg(this);
		Cms.reg(this);
		Pay.reg(this);
	}

	void on(String code, Handler h) { handlers.put(code, h); }

	static Fail fail(String info) { return new Fail("9999", info); }

	String call(String env, String base) {
		Request q = Request.parse(env);
		Answer o = new Answer(base);
		String code = "0000", info = "返回成功";
		synchronized (db) {
			try {
				Handler h = handlers.get(q.code);
				if (h == null) throw new Fail("9998", "未知的业务编码" + q.code);
				h.handle(q, o);
			} catch (Fail e) {
				code = e.code; info = e.getMessage(); o.xml.setLength(0);
			} catch (RuntimeException e) {
				code = "9999"; info = "服务器处理失败"; o.xml.setLength(0);
				e.printStackTrace();
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><RspCode>" + code + "</RspCode><RspInfo>" + Answer.esc(info)
				+ "</RspInfo><RespCode>" + code + "</RespCode><RespDesc>" + Answer.esc(info) + "</RespDesc>" + o.xml + "</Response>";
	}

	/** Web pages: /frontApp/nlAction!queryKJDetail.action (notice) and !queryContentDetail.action (content). */
	String page(String path, Map<String, String> p, String base) {
		synchronized (db) {
			if (path.endsWith("queryKJDetail.action")) {
				Row n = db.one("Notice", "Id", p.getOrDefault("model.ItemId", ""));
				return n == null ? null : BackendServer.html(n.str("Title"), "<p>" + n.str("CreateDate") + " " + Answer.esc(n.str("PersonName")) + "</p><p>" + Answer.esc(n.str("Content")) + "</p>");
			}
			Row c = db.one("Content", "Id", p.getOrDefault("model.contentId", ""));
			if (c == null) return null;
			String dl = c.str("file").isEmpty() ? "" : "<p><a href=\"javascript:myObj.fun1FromAndroid('" + c.str("file").replace("$F", base) + "')\">下载</a></p>";
			return BackendServer.html(c.str("Title"), "<img src=\"" + c.str("TitleImage").replace("$F", base) + "\"/><p>" + Answer.esc(c.str("AbstractContent")) + "</p>" + dl);
		}
	}

	// ---- shared lookups ----
	Row person(String id) { return db.one("Person", "PersonId", id); }

	Row personOr(String id) { Row p = person(id); if (p == null) throw fail("用户不存在"); return p; }

	Row cls(String id) { Row c = db.one("Class", "ClassId", id); return c != null ? c : new Row(); }

	Row org(String id) { Row o = db.one("Org", "OrgId", id); return o != null ? o : db.all("Org").get(0); }

	List<Row> children(String parentId) { return db.query("Person", r -> r.str("Stype").equals("3") && Arrays.asList(r.str("parent").split(",")).contains(parentId)); }

	boolean vip(Row p) { return p != null && p.str("vip").compareTo(Db.now()) > 0; }

	/** Who a request acts for: a child's parent when a child id is given. */
	Row parentOf(String id) {
		Row p = person(id);
		if (p != null && p.str("Stype").equals("3")) p = person(p.str("parent").split(",")[0]);
		return p;
	}

	Row student(Row s) {
		Row c = cls(s.str("ClassId")), o = org(c.str("OrgId"));
		Row par = person(s.str("parent").split(",")[0]);
		return row("StuPersonId", s.str("PersonId"), "StuName", s.str("Name"), "PictureUrl", s.str("Picture"), "OrgId", o.str("OrgId"),
				"OrgLogoUrl", o.str("OrgLogoUrl"), "Code", s.str("Code"), "OrgName", o.str("OrgName"), "StuClassId", c.str("ClassId"),
				"StuClassName", c.str("Name"), "StuState", "1", "StuStateName", "在园", "UserState", "1", "UserStateName", "正常",
				"Account", par == null ? "" : par.str("login"));
	}

	Row personBean(Row p) {
		Row c = cls(p.str("ClassId").split(",")[0]), o = org(p.str("OrgId"));
		return row("PersonId", p.str("PersonId"), "Name", p.str("Name"), "Picture", p.str("Picture"), "Sex", p.str("Sex"), "Birth", p.str("Birth"),
				"Code", p.str("Code"), "OrgId", o.str("OrgId"), "OrgName", o.str("OrgName"), "State", "1", "StateName", "在园",
				"StuClassId", c.str("ClassId"), "StuClassName", c.str("Name"), "Stype", p.str("Stype"), "Tel", p.str("Tel"), "UserState", "1",
				"TeacherId", p.str("TeacherId"));
	}

	/** Staff of a class: teachers teaching it (ClassId lists their classes). */
	List<Row> teachers(String classId) {
		return db.query("Person", r -> r.str("Stype").equals("2") && Arrays.asList(r.str("ClassId").split(",")).contains(classId));
	}

	/** Emits the paging fields and returns the requested page (PageSize/CurrentPage of the request). */
	static <T> List<T> paged(Request q, Answer o, List<T> l, int def) {
		int size = q.intOr("PageSize", def), pg = q.intOr("CurrentPage", 1);
		paging(o, l.size(), pg, size);
		return Db.page(l, pg, size);
	}

	static void paging(Answer o, int total, int page, int size) {
		o.field("Total", total).field("PageSize", size).field("CurrentPage", page).field("PageCount", size <= 0 ? 1 : (total + size - 1) / size);
	}
}
