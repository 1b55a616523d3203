// Stand-in for the app's backend: the KJ codes (login, class show, communication, my baby). Our own code,
// written from the app's senders (request fields) and response beans (element names).
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Answer;
import backend.Db.Row;
import java.util.*;
import static backend.Api.fail;
import static backend.Db.*;

final class Kj {
	private Kj() { }

	static String digits(String s) { return s.replaceAll("\\D", ""); }

	static void reg(Api a) {
		Db db = a.db;
		for (Row p : db.all("Post")) if (p.s("mats").isEmpty()) {
			StringBuilder b = new StringBuilder();
			for (int i = 1; i <= p.i("pics"); i++) b.append(" 4|$F/files/post-").append(p.s("ActivityId")).append('-').append(i).append(".png");
			p.set("mats", b.toString().trim());
		}

		// ---- login and person ----
		a.on("KJ10008", (q, o) -> {
			Row p = db.one("Person", "login", q.s("UserCode"));
			if (p == null) throw fail("该账号不存在");
			if (!p.s("pwd").equals(q.s("UserPassword"))) throw fail("密码错误");
			o.f("PersonId", p.s("PersonId")).f("Stype", p.s("Stype")).f("BroadcastMsg", a.org(p.s("OrgId")).s("BroadcastMsg"));
			o.o("StudentList");
			for (Row s : a.children(p.s("PersonId"))) o.r("Student", a.student(s));
			o.c("StudentList").o("IPPortList");
			for (String env : new String[] { "p", "d", "t", "q", "g" })
				o.r("IPPortInfo", m("Environment", env, "IPPort", "$F", "URL_Discovery", "$F/files/discovery.html", "URL_CandyHouseRule", "$F/files/candyrule.html"));
			o.c("IPPortList");
		});
		a.on("KJ10001", (q, o) -> {
			Row p = q.s("PersonId").isEmpty() ? db.one("Person", "login", q.s("UserCode")) : a.person(q.s("PersonId"));
			if (p == null) throw fail("用户不存在");
			o.r("Person", a.personBean(p));
		});
		a.on("KJ10022", (q, o) -> {
			Row p = a.personOr(q.s("PersonId"));
			String sex = "1".equals(q.s("Sex")) ? "男" : "2".equals(q.s("Sex")) ? "女" : q.s("Sex"); // SexActivity sends 1 / 2
			if (q.f.containsKey("Sex") && !sex.matches("男|女")) throw fail("性别只能是男或女");
			if (q.f.containsKey("Picture")) p.set("Picture", q.s("Picture"));
			if (q.f.containsKey("Sex")) p.set("Sex", sex);
			if (q.f.containsKey("Birthday")) p.set("Birth", q.s("Birthday"));
		});
		a.on("KJ10032", (q, o) -> {
			Row p = a.personOr(q.s("PersonId"));
			String n = q.s("NewAccount");
			if (!n.matches("1\\d{10}")) throw fail("手机号码格式不正确");
			Row other = db.one("Person", "login", n);
			if (other != null && other != p) throw fail("该手机号已被绑定");
			p.set("login", n).set("Tel", n);
		});
		a.on("KJ10010", (q, o) -> {
			Row p = a.personOr(q.s("PersonId"));
			if (!p.s("pwd").equals(q.s("OldPasssWord"))) throw fail("原密码错误");
			if (q.s("NewPasssWord").isEmpty()) throw fail("新密码不能为空");
			p.set("pwd", q.s("NewPasssWord"));
		});
		a.on("KJ10004", (q, o) -> {
			Row p = a.personOr(q.s("StuParentsId"));
			List<Row> cs = a.children(p.s("PersonId"));
			Row s = cs.isEmpty() ? new Row() : cs.get(0);
			o.f("StuId", s.s("PersonId")).f("Relation", s.s("Relation")).f("Code", s.s("Code")).f("PersonId", p.s("PersonId"));
		});

		// ---- class show ----
		a.on("KJ020007", (q, o) -> {
			Row s = a.person(q.s("StuPersonId"));
			String cls = !q.s("ClassId").isEmpty() ? q.s("ClassId") : s == null ? "" : s.s("ClassId");
			List<Row> l = page(desc(db.q("Post", "ClassId", cls), "ActivityId"), q.i("PageNum", 1), q.i("PageCount", 5));
			o.o("ActivityList");
			for (Row p : l) act(a, o, p, q.s("PersonId"), q.s("StuPersonId"));
			o.c("ActivityList");
		});
		a.on("KJ020020", (q, o) -> {
			Row p = db.one("Post", "ActivityId", q.s("ActivityId"));
			if (p == null) throw fail("该班级圈已被删除");
			List<String> v = new ArrayList<>(List.of(q.s("PersonId")));
			for (Row c : a.children(q.s("PersonId"))) v.add(c.s("PersonId"));
			o.o("ActivityList");
			act(a, o, p, v.toArray(new String[0]));
			o.c("ActivityList");
		});
		a.on("KJ020024", (q, o) -> {
			Row s = a.person(q.s("StuPersonId"));
			String cls = !q.s("ClassId").isEmpty() ? q.s("ClassId") : s == null ? "" : s.s("ClassId");
			long ref = num(q.s("ActivityId"));
			boolean newer = !"2".equals(q.s("directon"));
			List<Row> l = desc(db.q("Post", r -> (cls.isEmpty() || r.s("ClassId").equals(cls)) && (!q.s("QueryType").matches("2|-1") || r.s("CreatePersonId").equals(q.s("PersonId")))
					&& (ref <= 0 || (newer ? num(r.s("ActivityId")) > ref : num(r.s("ActivityId")) < ref))), "ActivityId");
			o.o("ActivityList");
			for (Row p : page(l, 1, q.i("count", 10))) act(a, o, p, q.s("PersonId"), q.s("StuPersonId"));
			o.c("ActivityList");
		});
		a.on("KJ020002", (q, o) -> {
			String who = q.s("PersonId"), b = q.s("Belong"), t = q.s("BelongType");
			if ("1".equals(t) && db.one("Post", "ActivityId", b) == null) throw fail("该班级圈已被删除");
			Row had = db.one("Praise", "belong", b, "type", t, "person", who);
			if ("1".equals(q.s("PraiseType"))) db.all("Praise").remove(had);
			else if (had == null) db.add("Praise", m("id", db.nid(), "belong", b, "type", t, "person", who, "parent", q.s("ParentId")));
		});
		a.on("KJ020011", (q, o) -> {
			if (!db.all("Praise").removeIf(r -> r.s("id").equals(q.s("PraiseId")))) throw fail("该赞不存在");
		});
		a.on("KJ020012", (q, o) -> {
			List<Row> l = db.q("Praise", "belong", q.s("Belong"), "type", q.s("BelongType"));
			o.f("HasPraise", l.stream().anyMatch(r -> r.s("person").equals(q.s("PersonId"))) ? "1" : "0").f("PraiseNum", l.size());
		});
		a.on("KJ020017", (q, o) -> {
			List<Row> l = page(desc(db.q("Praise", "belong", q.s("ActivityId"), "type", "1"), "id"), q.i("CurrentPage", 1), q.i("PageSize", 20));
			o.o("ItemList");
			for (Row r : l) {
				Row p = a.person(r.s("person"));
				if (p == null) continue;
				boolean kid = p.s("Stype").equals("3");
				o.r("Item", m("ClassName", a.cls(p.s("ClassId").split(",")[0]).s("Name"), "PersonName", kid ? p.s("Name") + "家长" : p.s("Name"), "Picture", p.s("Picture"), "Stype", p.s("Stype")));
			}
			o.c("ItemList");
		});
		a.on("KJ020014", (q, o) -> {
			Row s = a.person(q.s("StuPersonId"));
			String cls = !q.s("ClassId").isEmpty() ? q.s("ClassId") : s == null ? "" : s.s("ClassId");
			long last = num(q.s("LastReviewId"));
			Set<String> posts = new HashSet<>();
			for (Row p : db.q("Post", "ClassId", cls)) posts.add(p.s("ActivityId"));
			List<Row> l = desc(db.q("Review", r -> posts.contains(r.s("ActivityId")) && num(r.s("ReviewId")) > last
					&& !r.s("PersonId").equals(q.s("PersonId")) && !r.s("PersonId").equals(q.s("StuPersonId"))), "ReviewId");
			reviews(a, o, l);
		});
		a.on("KJ020008", (q, o) -> {
			List<Row> l = desc(db.q("Review", "ActivityId", q.s("ActivityId")), "ReviewId");
			Collections.reverse(l);
			reviews(a, o, page(l, q.i("PageNum", 1), q.i("PageCount", 0)));
		});
		a.on("KJ020009", (q, o) -> {
			if (db.one("Post", "ActivityId", q.s("ActivityId")) == null) throw fail("该班级圈已被删除");
			if (q.s("Content").isEmpty()) throw fail("评论内容不能为空");
			Row r = db.add("Review", m("ReviewId", db.nid(), "ActivityId", q.s("ActivityId"), "PersonId", q.s("PersonId"), "Content", q.s("Content"),
					"CreateDate", now(), "FReviewId", q.s("FReviewId")));
			o.f("ReviewId", r.s("ReviewId"));
		});
		a.on("KJ020018", (q, o) -> {
			if (!db.all("Review").removeIf(r -> r.s("ReviewId").equals(q.s("ReviewId")))) throw fail("该评论不存在");
		});
		a.on("KJ020019", (q, o) -> {
			String id = q.s("ActivityId");
			if (!db.all("Post").removeIf(r -> r.s("ActivityId").equals(id))) throw fail("该班级圈不存在");
			db.all("Review").removeIf(r -> r.s("ActivityId").equals(id));
			db.all("Praise").removeIf(r -> r.s("belong").equals(id) && r.s("type").equals("1"));
		});
		a.on("KJ020015", (q, o) -> o.l("TagList", "Tag", db.all("Tag")));
		a.on("KJ020023", (q, o) -> {
			StringBuilder mats = new StringBuilder();
			for (var c : q.all("Content")) if (!Request.txt(c, "ContentUrl").isEmpty()) mats.append(' ').append(Request.txt(c, "ContentStype")).append('|').append(Request.txt(c, "ContentUrl"));
			String cls = q.s("BelongClass");
			if (cls.isEmpty()) for (var st : q.all("Student")) { cls = Request.txt(st, "ClassId"); break; }
			post(db, cls, q.s("CreatePerson"), q.s("Remarks"), mats.toString().trim());
			o.f("UniqID", q.s("UniqID"));
		});
		a.on("KJ020005", (q, o) -> post(db, q.s("ClassId"), q.s("PersonId"), q.s("Remarks"), ""));
		a.on("KJ16002", (q, o) -> o.f("ImageToken", "local-image-" + db.nid()).f("VideoToken", "local-video-" + db.nid()));
		Api.Handler version = (q, o) -> {
			List<Row> l = desc(db.q("Version", "Stype", q.s("Stype").isEmpty() ? "3" : q.s("Stype")), "Version");
			if (l.isEmpty()) throw fail("没有版本信息");
			Row v = l.get(0);
			boolean newer = num(v.s("Version")) > num(q.s("Version"));
			o.fs(newer ? v : with(v, "Url", ""));
		};
		a.on("KJ16005", version);
		a.on("KJ16001", version);
		a.on("KJ16006", (q, o) -> read(db, q.s("Belong"), q.s("BelongType"), q.s("PersonId")));

		// ---- communication ----
		a.on("KJ06001", (q, o) -> {
			Row s = stu(a, q.s("StuPersonId"), q.s("PersonId"));
			String ft = q.s("FilterType");
			List<Row> l = desc(db.q("Notice", r -> (ft.isEmpty() || ft.equals("1") || r.s("Type").equals(ft))
					&& (!r.s("Stype").equals("3") || s == null || r.s("cls").equals(s.s("ClassId")))), "CreateDate");
			List<Row> pl = page(l, q.i("CurrentPage", q.i("CurrPage", 1)), q.i("PageSize", 10));
			if (!pl.isEmpty()) o.l("Items", "Item", pl); // past the last page: no list, the app keeps the rows it shows
		});
		a.on("KJ06002", (q, o) -> {
			Row n = db.one("Notice", "Id", q.s("ItemId"));
			if (n == null) throw fail("该通知已被删除");
			read(db, n.s("Id"), "6", q.s("ReaderId", "PersonId"));
			o.fs(with(n, "OrgName", a.org(n.s("OrgId")).s("OrgName"), "State", "1"));
			o.l("FilesList", "Files", db.q("NoticeFile", "item", n.s("Id")));
		});
		a.on("KJ06006", (q, o) -> o.l("FilesList", "Files", db.q("NoticeFile", "item", q.s("ItemId"), "Stype", "1")));
		a.on("KJ10012", (q, o) -> {
			Set<String> who = new HashSet<>(List.of(q.s("PersonId"), q.s("ParentId")));
			who.remove("");
			String st = q.s("ReplyState");
			List<Row> l = desc(db.q("Mail", r -> r.s("MailFId").equals("0") && (who.contains(r.s("PersonId")) || who.contains(r.s("StuId")))), "MailId");
			l.removeIf(r -> !st.isEmpty() && !st.equals(replies(db, r).isEmpty() ? "1" : "2"));
			List<Row> pl = Api.paged(q, o, l, 10);
			o.o("MailList");
			for (Row r : pl) {
				List<Row> rs = replies(db, r);
				o.r("Mail", m("MailId", r.s("MailId"), "Title", r.s("Title"), "Content", r.s("Content"), "CreateDate", r.s("CreateDate"), "PersonName", r.s("PersonName"),
						"ReplyNum", rs.size(), "State", rs.isEmpty() ? "1" : "2", "ReplyId", rs.isEmpty() ? "" : rs.get(rs.size() - 1).s("MailId")));
			}
			o.c("MailList");
		});
		a.on("KJ10013", (q, o) -> {
			Row r = db.one("Mail", "MailId", q.s("MailId"));
			if (r == null) throw fail("该信件已被删除");
			List<Row> l = new ArrayList<>(List.of(r));
			l.addAll(replies(db, r));
			o.o("MailList");
			for (Row x : l) o.r("Mail", m("MailId", x.s("MailId"), "MailFId", x.s("MailFId"), "Title", r.s("Title"), "Content", x.s("Content"),
					"CreateDate", x.s("CreateDate"), "PersonName", x.s("PersonName"), "ReplyNum", l.size() - 1));
			o.c("MailList");
		});
		a.on("KJ10014", (q, o) -> {
			if (q.s("Title").isEmpty() || q.s("Content").isEmpty()) throw fail("标题和内容不能为空");
			Row par = a.parentOf(q.s("PersonId"));
			String name = "1".equals(q.s("Anonymous")) ? "匿名家长" : par == null ? "家长" : par.s("Name");
			StringBuilder paths = new StringBuilder();
			for (var e : q.all("Path")) if (!e.getTextContent().trim().isEmpty()) paths.append(e.getTextContent().trim()).append(' ');
			Row m = db.add("Mail", m("MailId", db.nid(), "MailFId", "0", "Title", q.s("Title"), "Content", q.s("Content"), "CreateDate", now(),
					"PersonId", q.s("PersonId"), "StuId", q.s("StuId"), "PersonName", name, "OrgId", q.s("OrgId"), "paths", paths.toString().trim()));
			o.f("MailId", m.s("MailId"));
		});
		a.on("KJ10015", (q, o) -> {
			Row r = db.one("Mail", "MailId", q.s("MailId"));
			if (r == null) throw fail("该信件已被删除");
			if (q.s("Content").isEmpty()) throw fail("回复内容不能为空");
			Row p = a.parentOf(q.s("PersonId"));
			db.add("Mail", m("MailId", db.nid(), "MailFId", r.s("MailId"), "Content", q.s("Content"), "CreateDate", now(), "PersonId", q.s("PersonId"),
					"PersonName", p == null ? "" : p.s("Name")));
		});
		a.on("KJ10027", (q, o) -> {
			String id = q.s("MailId");
			if (!db.all("Mail").removeIf(r -> r.s("MailId").equals(id) || r.s("MailFId").equals(id))) throw fail("该信件不存在");
		});
		a.on("KJ10017", (q, o) -> {
			Set<String> who = new HashSet<>(List.of(q.s("ParentsId"), q.s("ParentId")));
			for (String w : new ArrayList<>(who)) for (Row c : a.children(w)) who.add(c.s("PersonId"));
			who.remove("");
			List<Row> l = desc(db.q("Care", r -> r.s("FId").equals("0") && (who.contains(r.s("ParentsPersonId")) || who.contains(r.s("StuPersonId")))), "Id");
			List<Row> pl = Api.paged(q, o, l, 10);
			o.o("HealthCareList");
			for (Row r : pl) o.r("HealthCareInfo", care(a, r).set("Fid", "0"));
			o.c("HealthCareList");
		});
		a.on("KJ07017", (q, o) -> o.l("HealthCareList", "HealthCareInfo", page(db.q("Care", "FId", "0", "OrgId", q.s("OrgId")), q.i("CurrentPage", 1), q.i("PageSize", 10))));
		a.on("KJ10018", (q, o) -> {
			Row r = db.one("Care", "Id", q.s("Id"));
			if (r == null) throw fail("该消息已被删除");
			o.r("HealthCareInfo", care(a, r));
			o.o("DetailHealthCareList");
			for (Row x : desc(db.q("Care", "FId", r.s("Id")), "Id")) o.r("DetailHealthCareInfo", care(a, x).set("CreateDate", x.s("CreateDate") + ".0")); // 详情适配器取前 20 个字符
			o.c("DetailHealthCareList");
			o.l("HealthCareFileList", "HealthCareFileInfo", db.q("CareFile", "HealthCareId", r.s("Id")));
		});
		a.on("KJ10019", (q, o) -> {
			Row h = m();
			for (String k : new String[] { "FId", "StuPersonId", "OrgId", "TeacherPersonId", "Content", "ParentsPersonId", "Title" })
				h.set(k, q.all(k).isEmpty() ? "" : q.all(k).get(0).getTextContent().trim());
			if (h.s("FId").isEmpty()) h.set("FId", "0");
			if (h.s("Content").isEmpty() || (h.s("FId").equals("0") && h.s("Title").isEmpty())) throw fail("标题和内容不能为空");
			if (h.s("TeacherPersonId").isEmpty()) h.set("TeacherPersonId", "0"); // 家长写的（列表和详情据 "0" 显示孩子名）
			String id = db.nid();
			db.add("Care", h.set("Id", id).set("CreateDate", now()));
			for (var p : q.all("Path")) if (!p.getTextContent().trim().isEmpty()) db.add("CareFile", m("Id", db.nid(), "HealthCareId", id, "Path", p.getTextContent().trim()));
		});
		a.on("KJ10021", (q, o) -> {
			String id = q.s("Id");
			if (!db.all("Care").removeIf(r -> r.s("Id").equals(id) || r.s("FId").equals(id))) throw fail("该消息不存在");
		});
		a.on("KJ11015", (q, o) -> {
			String stu = q.s("StuId");
			List<Row> l = desc(db.q("Att", "StuId", stu), "DataDay");
			if (q.f.containsKey("CollectDate")) {
				String d = digits(q.s("CollectDate")), now = fmt("yyyyMMdd", Calendar.getInstance());
				boolean first = d.isEmpty() || d.compareTo(now) >= 0;
				TreeSet<String> days = new TreeSet<>(Comparator.reverseOrder());
				for (Row r : l) if (d.isEmpty() || (first ? r.s("DataDay").compareTo(d) <= 0 : r.s("DataDay").compareTo(d) < 0)) days.add(r.s("DataDay"));
				o.o("Attendances");
				if (days.isEmpty()) o.o("DayAttendances").c("DayAttendances");
				for (String day : page(new ArrayList<>(days), 1, 3)) {
					o.o("DayAttendances");
					for (Row r : l) if (r.s("DataDay").equals(day)) o.r("Attendance", r);
					o.c("DayAttendances");
				}
				o.c("Attendances");
			} else {
				String mon = digits(q.s("DataMonth"));
				l.removeIf(r -> !r.s("DataDay").startsWith(mon));
				for (Row r : Api.paged(q, o, l, 10)) o.r("Attendances", r);
			}
		});
		a.on("KJ12112", (q, o) -> {
			Row s = stu(a, q.s("PersonId"), q.s("CurrentId"));
			String cls = !q.s("ClassId").isEmpty() ? q.s("ClassId") : s == null ? "" : s.s("ClassId");
			String day = digits(q.s("PublishTime"));
			List<Row> l = desc(db.q("Book", r -> r.s("cls").equals(cls) && digits(r.s("CreateDate")).startsWith(day)), "CreateDate");
			books(a, o, page(l, 1, 1), q.s("CurrentId"));
		});
		a.on("KJ12104", (q, o) -> {
			Row s = stu(a, q.s("PersonId"), q.s("ParentId"));
			String cls = s == null ? "" : s.s("ClassId");
			books(a, o, page(desc(db.q("Book", "cls", cls), "CreateDate"), q.i("Page", 1), q.i("RP", 10)), q.s("CurrentId"));
		});
		a.on("KJ12109", (q, o) -> {
			if (db.one("Book", "BookId", q.s("HomeLinkAssess")) == null) throw fail("该家园联系已被删除");
			if (q.s("Content").isEmpty()) throw fail("回复内容不能为空");
			Row p = a.parentOf(q.s("PersonId"));
			db.add("HomeReply", m("Id", db.nid(), "Fid", q.s("Fid"), "HomeLinkAssess", q.s("HomeLinkAssess"), "OrgId", q.s("OrgId"), "PersonId", q.s("PersonId"),
					"PersonStype", q.s("PersonStype"), "StuId", q.s("StuId"), "Content", q.s("Content"), "ContentStype", q.s("ContentStype"), "CreateDate", now(),
					"PersonName", p == null ? "" : p.s("Name")));
		});
		a.on("KJ12110", (q, o) -> o.l("HomeLinkReplyList", "HomeLinkReply", db.q("HomeReply", r -> r.s("HomeLinkAssess").equals(q.s("HomeLinkAssess"))
				&& (q.s("StuId").isEmpty() || r.s("StuId").equals(q.s("StuId")) || !r.s("PersonStype").equals("2")))));
		a.on("KJ05001", (q, o) -> {
			List<Row> l = desc(db.q("Album", "OrgId", q.s("OrgId")), "AlbumId");
			List<Row> pl = Api.paged(q, o, l, 10);
			List<Row> ph = desc(db.q("Photo", r -> l.stream().anyMatch(x -> x.s("AlbumId").equals(r.s("album")))), "PictureId");
			o.f("LatestPictureId", ph.isEmpty() ? "" : ph.get(0).s("PictureId"));
			for (Row r : pl) o.r("AlbumInfo", m("AlbumId", r.s("AlbumId"), "Name", r.s("Name"), "Content", r.s("Content"),
					"CreateDate", r.s("CreateDate"), "PictureSize", db.q("Photo", "album", r.s("AlbumId")).size()));
		});
		a.on("KJ05002", (q, o) -> {
			List<Row> l = desc(db.q("Photo", "album", q.s("AlbumId")), "PictureId");
			Collections.reverse(l);
			o.l("PictureInfoList", "PictureInfo", Api.paged(q, o, l, 10));
		});
		a.on("KJ05003", (q, o) -> {
			Row p = db.one("Photo", "PictureId", q.s("PictureId"));
			if (p == null) throw fail("该照片已被删除");
			o.r("PictureDetail", m("Name", p.s("Name"), "ClickLikeTimes", db.q("Praise", "belong", p.s("PictureId"), "type", "4").size()));
		});
		a.on("KJ05004", (q, o) -> {
			if (db.one("Photo", "PictureId", q.s("PictureId")) == null) throw fail("该照片已被删除");
			Row had = db.one("Praise", "belong", q.s("PictureId"), "type", "4", "person", q.s("PersonId"));
			if (had != null) db.all("Praise").remove(had);
			else db.add("Praise", m("id", db.nid(), "belong", q.s("PictureId"), "type", "4", "person", q.s("PersonId")));
		});
		a.on("KJ07010", (q, o) -> {
			String mon = digits(q.s("Month"));
			o.o("DateList");
			for (Row r : db.q("Plan", p -> p.s("cls").equals(q.s("ClassId")) && digits(p.s("ProgramDate")).startsWith(mon)))
				o.r("DateInfo", m("ProgramDate", r.s("ProgramDate"), "ProgramId", r.s("ProgramId")));
			o.c("DateList");
		});
		a.on("KJ07011", (q, o) -> {
			Row p = db.one("Plan", r -> r.s("cls").equals(q.s("ClassId")) && digits(r.s("ProgramDate")).equals(digits(q.s("ProgramDate"))));
			o.l("ProgramItemList", "ProgramItem", p == null ? List.of() : db.q("PlanItem", "plan", p.s("ProgramId")));
		});
		a.on("KJ07002", (q, o) -> o.l("ProgramList", "Program", page(db.all("Plan"), q.i("CurrentPage", 1), q.i("PageSize", 10))));
		a.on("KJ04001", (q, o) -> {
			String mon = q.s("Month").isEmpty() ? digits(today()).substring(0, 6) : digits(q.s("Month"));
			o.l("RecipeList", "Recipe", db.q("Recipe", r -> r.s("OrgId").equals(q.s("OrgId")) && digits(r.s("RecipeDate")).startsWith(mon)));
		});
		a.on("KJ04002", (q, o) -> o.l("RecipeList", "Recipe", db.q("Recipe", r -> r.s("OrgId").equals(q.s("OrgId")) && digits(r.s("RecipeDate")).equals(digits(q.s("RecipeDate"))))));
		a.on("KJ10023", (q, o) -> {
			Row s = a.personOr(q.s("StuPersonId"));
			o.o("TeacherList");
			for (Row t : a.teachers(s.s("ClassId"))) o.r("Teacher", teacher(t));
			o.c("TeacherList");
		});
		a.on("KJ10034", (q, o) -> {
			Row s = stu(a, q.s("StuId"), q.s("PersonId"));
			if (s == null) throw fail("没有找到孩子");
			Row t = a.teachers(s.s("ClassId")).stream().filter(x -> x.s("TeacherRole").equals("1")).findFirst().orElse(new Row());
			o.f("PersonId", q.s("PersonId")).f("StuId", s.s("PersonId")).f("OrgId", s.s("OrgId")).f("TeacherId", t.s("TeacherId")).f("TeacherPersonId", t.s("PersonId"));
		});
		a.on("KJ10011", (q, o) -> {
			o.o("OperatorList");
			for (Row p : db.q("Person", r -> r.s("OrgId").equals(q.s("OrgId")) && !r.s("Stype").equals("3")
					&& (q.s("Stype").isEmpty() || q.s("Stype").equals("0") || r.s("Stype").equals(q.s("Stype"))))) {
				o.o("Operator").fs(m("Id", p.s("PersonId"), "Name", p.s("Name"), "Phone", p.s("login"), "Picture", p.s("Picture"), "Tel", p.s("Tel"), "Stype", p.s("Stype")));
				List<Row> cs = a.children(p.s("PersonId"));
				if (!cs.isEmpty()) {
					o.o("StusList");
					for (Row c : cs) o.r("Stus", m("StuId", c.s("PersonId"), "StuName", c.s("Name"), "ClassId", c.s("ClassId"), "Relation", c.s("Relation")));
					o.c("StusList");
				}
				o.c("Operator");
			}
			o.c("OperatorList");
		});
		a.on("KJ10026", (q, o) -> {
			Row s = stu(a, q.s("PersonId"), "");
			Row k = s == null ? new Row() : a.cls(s.s("ClassId"));
			if (k.s("GroupId").isEmpty()) throw fail("没有班级群");
			// 班级群建在 IM 服务器上：本班老师和家长
			List<String> ids = new ArrayList<>();
			for (Row m : members(a, Collections.singletonList(k.s("ClassId")))) ids.add(m.s("PersonId"));
			com.easemob.chat.StandInServer.group(k.s("GroupId"), k.s("Name"), ids);
			o.f("GroupId", k.s("GroupId"));
		});
		a.on("KJ10025", (q, o) -> {
			// 应用总是发空 ClassId（只带 OrgId）：此时答该园所有班级的成员
			List<String> cls = new ArrayList<>();
			if (!q.s("ClassId").isEmpty()) cls.add(q.s("ClassId"));
			else for (Row k : db.q("Class", "OrgId", q.s("OrgId"))) cls.add(k.s("ClassId"));
			o.l("ItemList", "Item", members(a, cls));
		});
		a.on("KJ150007", (q, o) -> db.add("ImRecv", m("msg", q.s("MsgId"), "org", q.s("OrgId"), "to", q.s("ReceivePersonId"), "at", now())));
		a.on("KJ150006", (q, o) -> {
			for (var e : q.all("Exchange")) db.add("ImMsg", m("msg", Request.txt(e, "MsgId"), "from", Request.txt(e, "SendPersonId"), "to", Request.txt(e, "ReceivePersonId"),
					"text", Request.txt(e, "Content"), "at", now()));
		});
		a.on("KJ10005", (q, o) -> {
			Row t = db.one("Person", r -> r.s("Stype").equals("2") && (r.s("TeacherId").equals(q.s("TeacherId")) || r.s("PersonId").equals(q.s("TeacherId"))));
			if (t == null) throw fail("没有找到老师");
			o.o("ClassList");
			for (String c : t.s("ClassId").split(",")) {
				Row k = a.cls(c);
				o.r("ClassInfo", m("Name", k.s("Name"), "Stype", "1", "Remarks", "", "State", "1", "TeacherRole", t.s("TeacherRole"), "ClassId", c));
			}
			o.c("ClassList");
		});
		a.on("KJ10086", (q, o) -> {
			List<Row> n = desc(new ArrayList<>(db.all("Notice")), "Id");
			o.o("LatestInfoList");
			for (var e : q.all("ModuleID")) o.r("LatestInfoList", m("ModuleID", e.getTextContent().trim(), "LatestItemID", n.isEmpty() ? "" : n.get(0).s("Id"),
					"LatestItemTimeStamp", n.isEmpty() ? "" : n.get(0).s("CreateDate")));
			o.c("LatestInfoList");
		});

		// ---- growth record ----
		a.on("KJ03001", (q, o) -> {
			o.o("ItemList");
			for (Row r : desc(db.q("Archive", "StuId", q.s("StuId")), "ArchivesId")) o.r("Item", r);
			o.c("ItemList");
		});
		a.on("KJ03002", (q, o) -> o.f("Url", archive(db, q).s("BoundUrl")));
		a.on("KJ03004", (q, o) -> { archive(db, q); o.l("PlateList", "Plate", db.all("Plate")); });
		a.on("KJ03003", (q, o) -> o.l("ItemList", "Item", db.q("GItem", "ArchivesId", archive(db, q).s("ArchivesId"), "ArchivesPlateId", q.s("ArchivesPlateId"))));
		a.on("KJ03005", (q, o) -> {
			Row r = archive(db, q), s = a.personOr(r.s("StuId"));
			Row c = a.cls(s.s("ClassId"));
			String master = "", aux = "";
			for (Row t : a.teachers(c.s("ClassId"))) if (t.s("TeacherRole").equals("1")) master += t.s("Name"); else aux += (aux.isEmpty() ? "" : "、") + t.s("Name");
			o.f("StuName", s.s("Name")).f("StuSex", s.s("Sex").equals("男") ? 1 : 2).f("Birthday", s.s("Birth")).f("ClassName", c.s("Name"))
					.f("OrgName", a.org(c.s("OrgId")).s("OrgName")).f("HeadUrl", s.s("Picture")).f("MasterTeacher", master).f("AuxiliaryTeacher", aux)
					.fs(r);
		});
	}

	static Row archive(Db db, Request q) {
		Row r = db.one("Archive", "ArchivesId", q.s("ArchivesId"));
		if (r == null) throw fail("该成长档案不存在");
		return r;
	}

	/** The classes' teachers (named 老师) and the parents of their children, each once. */
	static List<Row> members(Api a, List<String> cls) {
		List<Row> l = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (String ci : cls)
			for (Row t : a.teachers(ci)) if (seen.add(t.s("PersonId"))) l.add(m("Name", t.s("Name") + "老师", "PersonId", t.s("PersonId"), "Phone", t.s("login"), "Picture", t.s("Picture"), "Tel", t.s("Tel")));
		for (String ci : cls)
			for (Row c : a.db.q("Person", "Stype", "3", "ClassId", ci))
				for (String pid : c.s("parent").split(",")) {
					Row p = a.person(pid);
					if (p != null && seen.add(pid)) l.add(m("Name", p.s("Name"), "PersonId", pid, "Phone", p.s("login"), "Picture", p.s("Picture"), "Tel", p.s("Tel")));
				}
		return l;
	}

	/** The child a request is about: the given child, or the first child of the given parent. */
	static Row stu(Api a, String id, String alt) {
		for (String x : new String[] { id, alt }) {
			Row p = a.person(x);
			if (p == null) continue;
			if (p.s("Stype").equals("3")) return p;
			List<Row> cs = a.children(x);
			if (!cs.isEmpty()) return cs.get(0);
		}
		return null;
	}

	static void read(Db db, String belong, String type, String who) {
		if (db.one("Read", "belong", belong, "type", type, "person", who) == null) db.add("Read", m("belong", belong, "type", type, "person", who, "at", now()));
	}

	static List<Row> replies(Db db, Row mail) {
		List<Row> l = desc(db.q("Mail", "MailFId", mail.s("MailId")), "MailId");
		Collections.reverse(l);
		return l;
	}

	static void post(Db db, String cls, String who, String text, String mats) {
		if (cls.isEmpty()) throw fail("请选择班级");
		if (text.isEmpty() && mats.isEmpty()) throw fail("内容不能为空");
		db.add("Post", m("ActivityId", db.nid(), "ClassId", cls, "CreatePersonId", who, "ActivityContent", text, "CreateDate", now(), "mats", mats));
	}

	static Row teacher(Row t) {
		return m("TeacherId", t.s("TeacherId"), "PersonId", t.s("PersonId"), "Name", t.s("Name"), "Phone", t.s("login"), "Tel", t.s("Tel"),
				"Picture", t.s("Picture"), "TeacherRole", t.s("TeacherRole"));
	}

	static Row care(Api a, Row r) {
		Row par = a.parentOf(r.s("ParentsPersonId")), kid = a.person(r.s("StuPersonId")), doc = a.person(r.s("TeacherPersonId"));
		List<Row> rs = a.db.q("Care", "FId", r.s("Id"));
		Row x = m();
		x.putAll(r);
		return x.set("Fid", r.s("FId")).set("ParentsPersonName", par == null ? "" : par.s("Name")).set("StuPersonName", kid == null ? "" : kid.s("Name"))
				.set("TeacherPersonName", doc == null ? "" : doc.s("Name")).set("CountsContent", rs.size()).set("State", rs.isEmpty() ? "1" : "2")
				.set("ReplyId", rs.isEmpty() ? "" : rs.get(rs.size() - 1).s("Id"));
	}

	static void books(Api a, Answer o, List<Row> l, String reader) {
		o.o("WorkBookList");
		for (Row b : l) {
			Row t = a.person(b.s("teacher"));
			String id = b.s("BookId");
			o.o("WorkBook").fs(with(b, "PersonId", b.s("teacher"), "PersonName", t == null ? "" : t.s("Name"), "WorkId", id, "State", "1", "DeleteState", "0",
					"UpdateState", "0", "ReadState", a.db.one("Read", "belong", id, "type", "2", "person", reader) == null ? "0" : "1"));
			o.l("AssessList", "Assess", a.db.q("Assess", "book", id)).l("WorkList", "Work", a.db.q("Work", "book", id)).l("WorkFileList", "WorkFile", a.db.q("WorkFile", "book", id));
			o.c("WorkBook");
		}
		o.c("WorkBookList");
	}

	static void reviews(Api a, Answer o, List<Row> l) {
		o.o("ReviewList");
		for (Row r : l) {
			Row p = a.person(r.s("PersonId")), post = a.db.one("Post", "ActivityId", r.s("ActivityId"));
			String name = p == null ? "" : p.s("Stype").equals("3") ? p.s("Name") + "家长" : p.s("Stype").equals("2") ? p.s("Name") + "老师" : p.s("Name");
			o.o("Review").fs(m("ReviewId", r.s("ReviewId"), "ActivityId", r.s("ActivityId"), "Name", name, "Picture", p == null ? "" : p.s("Picture"),
					"Content", r.s("Content"), "CreateDate", r.s("CreateDate")));
			String mat = post == null ? "" : post.s("mats").split(" ")[0];
			if (mat.contains("|")) o.r("Material", m("Content", mat.substring(mat.indexOf('|') + 1), "ContentStype", mat.substring(0, mat.indexOf('|'))));
			o.c("Review");
		}
		o.c("ReviewList");
	}

	/** One class-show post; viewers are the ids whose praise counts as "mine". */
	static void act(Api a, Answer o, Row p, String... viewers) {
		Db db = a.db;
		String id = p.s("ActivityId");
		Row cr = a.person(p.s("CreatePersonId"));
		if (cr == null) cr = new Row();
		boolean staff = cr.s("Stype").matches("[12]");
		List<Row> pr = db.q("Praise", "belong", id, "type", "1");
		List<String> v = Arrays.asList(viewers);
		int reward = p.i("rewards");
		for (Row c : db.q("CandyRec", "ActivityId", id)) reward += c.i("RewardNum");
		Row par = staff ? cr : a.parentOf(cr.s("PersonId"));
		o.o("Activity").fs(m("ActivityId", id, "ClassStype", "1", "ClassName", a.cls(p.s("ClassId")).s("Name"), "State", "1", "ActivityState", "1",
				"CreateDate", p.s("CreateDate"), "CreatePersonId", cr.s("PersonId"), "CreatePerson", cr.s("Name"), "CrePersonRole", staff ? "1" : "2",
				"CrePicture", cr.s("Picture"), "CreVIPState", staff || a.vip(par) ? "1" : "0", "CreateTeacher", cr.s("Name"), "TeacherPicture", cr.s("Picture"),
				"PraiseNum", pr.size(), "HasPraise", pr.stream().anyMatch(r -> v.contains(r.s("person"))) ? "1" : "0",
				"ReviewNum", db.q("Review", "ActivityId", id).size(), "RewardNum", reward, "ActivityContent", p.s("ActivityContent"), "LastActivityTimeStamp", id));
		int i = 0;
		for (String mat : p.s("mats").split(" ")) {
			int bar = mat.indexOf('|');
			if (bar < 0) continue;
			String st = mat.substring(0, bar);
			o.r("Material", m("MaterialId", id + "-" + ++i, "Content", mat.substring(bar + 1), "ContentStype", st,
					"VideoFirstUrl", st.equals("3") ? "$F/files/video-" + id + ".png" : "", "VideoTime", st.equals("3") ? "00:15" : "", "MaterialState", "1"));
		}
		o.c("Activity");
	}
}
