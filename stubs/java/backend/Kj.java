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
		for (Row p : db.all("Post")) if (p.str("mats").isEmpty()) {
			StringBuilder b = new StringBuilder();
			for (int i = 1; i <= p.intOrZero("pics"); i++) b.append(" 4|$F/files/post-").append(p.str("ActivityId")).append('-').append(i).append(".png");
			p.set("mats", b.toString().trim());
		}

		// ---- login and person ----
		a.on("KJ10008", (q, o) -> {
			Row p = db.one("Person", "login", q.str("UserCode"));
			if (p == null) throw fail("该账号不存在");
			if (!p.str("pwd").equals(q.str("UserPassword"))) throw fail("密码错误");
			o.field("PersonId", p.str("PersonId")).field("Stype", p.str("Stype")).field("BroadcastMsg", a.org(p.str("OrgId")).str("BroadcastMsg"));
			o.open("StudentList");
			for (Row s : a.children(p.str("PersonId"))) o.record("Student", a.student(s));
			o.close("StudentList").open("IPPortList");
			for (String env : new String[] { "p", "d", "t", "q", "g" })
				o.record("IPPortInfo", row("Environment", env, "IPPort", "$F", "URL_Discovery", "$F/files/discovery.html", "URL_CandyHouseRule", "$F/files/candyrule.html"));
			o.close("IPPortList");
		});
		a.on("KJ10001", (q, o) -> {
			Row p = q.str("PersonId").isEmpty() ? db.one("Person", "login", q.str("UserCode")) : a.person(q.str("PersonId"));
			if (p == null) throw fail("用户不存在");
			o.record("Person", a.personBean(p));
		});
		a.on("KJ10022", (q, o) -> {
			Row p = a.personOr(q.str("PersonId"));
			String sex = "1".equals(q.str("Sex")) ? "男" : "2".equals(q.str("Sex")) ? "女" : q.str("Sex"); // SexActivity sends 1 / 2
			if (q.fields.containsKey("Sex") && !sex.matches("男|女")) throw fail("性别只能是男或女");
			if (q.fields.containsKey("Picture")) p.set("Picture", q.str("Picture"));
			if (q.fields.containsKey("Sex")) p.set("Sex", sex);
			if (q.fields.containsKey("Birthday")) p.set("Birth", q.str("Birthday"));
		});
		a.on("KJ10032", (q, o) -> {
			Row p = a.personOr(q.str("PersonId"));
			String n = q.str("NewAccount");
			if (!n.matches("1\\d{10}")) throw fail("手机号码格式不正确");
			Row other = db.one("Person", "login", n);
			if (other != null && other != p) throw fail("该手机号已被绑定");
			p.set("login", n).set("Tel", n);
		});
		a.on("KJ10010", (q, o) -> {
			Row p = a.personOr(q.str("PersonId"));
			if (!p.str("pwd").equals(q.str("OldPasssWord"))) throw fail("原密码错误");
			if (q.str("NewPasssWord").isEmpty()) throw fail("新密码不能为空");
			p.set("pwd", q.str("NewPasssWord"));
		});
		a.on("KJ10004", (q, o) -> {
			Row p = a.personOr(q.str("StuParentsId"));
			List<Row> cs = a.children(p.str("PersonId"));
			Row s = cs.isEmpty() ? new Row() : cs.get(0);
			o.field("StuId", s.str("PersonId")).field("Relation", s.str("Relation")).field("Code", s.str("Code")).field("PersonId", p.str("PersonId"));
		});

		// ---- class show ----
		a.on("KJ020007", (q, o) -> {
			Row s = a.person(q.str("StuPersonId"));
			String cls = !q.str("ClassId").isEmpty() ? q.str("ClassId") : s == null ? "" : s.str("ClassId");
			List<Row> l = page(desc(db.query("Post", "ClassId", cls), "ActivityId"), q.intOr("PageNum", 1), q.intOr("PageCount", 5));
			o.open("ActivityList");
			for (Row p : l) act(a, o, p, q.str("PersonId"), q.str("StuPersonId"));
			o.close("ActivityList");
		});
		a.on("KJ020020", (q, o) -> {
			Row p = db.one("Post", "ActivityId", q.str("ActivityId"));
			if (p == null) throw fail("该班级圈已被删除");
			List<String> v = new ArrayList<>(List.of(q.str("PersonId")));
			for (Row c : a.children(q.str("PersonId"))) v.add(c.str("PersonId"));
			o.open("ActivityList");
			act(a, o, p, v.toArray(new String[0]));
			o.close("ActivityList");
		});
		a.on("KJ020024", (q, o) -> {
			Row s = a.person(q.str("StuPersonId"));
			String cls = !q.str("ClassId").isEmpty() ? q.str("ClassId") : s == null ? "" : s.str("ClassId");
			long ref = num(q.str("ActivityId"));
			boolean newer = !"2".equals(q.str("directon"));
			List<Row> l = desc(db.query("Post", r -> (cls.isEmpty() || r.str("ClassId").equals(cls)) && (!q.str("QueryType").matches("2|-1") || r.str("CreatePersonId").equals(q.str("PersonId")))
					&& (ref <= 0 || (newer ? num(r.str("ActivityId")) > ref : num(r.str("ActivityId")) < ref))), "ActivityId");
			o.open("ActivityList");
			for (Row p : page(l, 1, q.intOr("count", 10))) act(a, o, p, q.str("PersonId"), q.str("StuPersonId"));
			o.close("ActivityList");
		});
		a.on("KJ020002", (q, o) -> {
			String who = q.str("PersonId"), b = q.str("Belong"), t = q.str("BelongType");
			if ("1".equals(t) && db.one("Post", "ActivityId", b) == null) throw fail("该班级圈已被删除");
			Row had = db.one("Praise", "belong", b, "type", t, "person", who);
			if ("1".equals(q.str("PraiseType"))) db.all("Praise").remove(had);
			else if (had == null) db.add("Praise", row("id", db.nid(), "belong", b, "type", t, "person", who, "parent", q.str("ParentId")));
		});
		a.on("KJ020011", (q, o) -> {
			if (!db.all("Praise").removeIf(r -> r.str("id").equals(q.str("PraiseId")))) throw fail("该赞不存在");
		});
		a.on("KJ020012", (q, o) -> {
			List<Row> l = db.query("Praise", "belong", q.str("Belong"), "type", q.str("BelongType"));
			o.field("HasPraise", l.stream().anyMatch(r -> r.str("person").equals(q.str("PersonId"))) ? "1" : "0").field("PraiseNum", l.size());
		});
		a.on("KJ020017", (q, o) -> {
			List<Row> l = page(desc(db.query("Praise", "belong", q.str("ActivityId"), "type", "1"), "id"), q.intOr("CurrentPage", 1), q.intOr("PageSize", 20));
			o.open("ItemList");
			for (Row r : l) {
				Row p = a.person(r.str("person"));
				if (p == null) continue;
				boolean kid = p.str("Stype").equals("3");
				o.record("Item", row("ClassName", a.cls(p.str("ClassId").split(",")[0]).str("Name"), "PersonName", kid ? p.str("Name") + "家长" : p.str("Name"), "Picture", p.str("Picture"), "Stype", p.str("Stype")));
			}
			o.close("ItemList");
		});
		a.on("KJ020014", (q, o) -> {
			Row s = a.person(q.str("StuPersonId"));
			String cls = !q.str("ClassId").isEmpty() ? q.str("ClassId") : s == null ? "" : s.str("ClassId");
			long last = num(q.str("LastReviewId"));
			Set<String> posts = new HashSet<>();
			for (Row p : db.query("Post", "ClassId", cls)) posts.add(p.str("ActivityId"));
			List<Row> l = desc(db.query("Review", r -> posts.contains(r.str("ActivityId")) && num(r.str("ReviewId")) > last
					&& !r.str("PersonId").equals(q.str("PersonId")) && !r.str("PersonId").equals(q.str("StuPersonId"))), "ReviewId");
			reviews(a, o, l);
		});
		a.on("KJ020008", (q, o) -> {
			List<Row> l = desc(db.query("Review", "ActivityId", q.str("ActivityId")), "ReviewId");
			Collections.reverse(l);
			reviews(a, o, page(l, q.intOr("PageNum", 1), q.intOr("PageCount", 0)));
		});
		a.on("KJ020009", (q, o) -> {
			if (db.one("Post", "ActivityId", q.str("ActivityId")) == null) throw fail("该班级圈已被删除");
			if (q.str("Content").isEmpty()) throw fail("评论内容不能为空");
			Row r = db.add("Review", row("ReviewId", db.nid(), "ActivityId", q.str("ActivityId"), "PersonId", q.str("PersonId"), "Content", q.str("Content"),
					"CreateDate", now(), "FReviewId", q.str("FReviewId")));
			o.field("ReviewId", r.str("ReviewId"));
		});
		a.on("KJ020018", (q, o) -> {
			if (!db.all("Review").removeIf(r -> r.str("ReviewId").equals(q.str("ReviewId")))) throw fail("该评论不存在");
		});
		a.on("KJ020019", (q, o) -> {
			String id = q.str("ActivityId");
			if (!db.all("Post").removeIf(r -> r.str("ActivityId").equals(id))) throw fail("该班级圈不存在");
			db.all("Review").removeIf(r -> r.str("ActivityId").equals(id));
			db.all("Praise").removeIf(r -> r.str("belong").equals(id) && r.str("type").equals("1"));
		});
		a.on("KJ020015", (q, o) -> o.list("TagList", "Tag", db.all("Tag")));
		a.on("KJ020023", (q, o) -> {
			StringBuilder mats = new StringBuilder();
			for (var c : q.all("Content")) if (!Request.txt(c, "ContentUrl").isEmpty()) mats.append(' ').append(Request.txt(c, "ContentStype")).append('|').append(Request.txt(c, "ContentUrl"));
			String cls = q.str("BelongClass");
			if (cls.isEmpty()) for (var st : q.all("Student")) { cls = Request.txt(st, "ClassId"); break; }
			post(db, cls, q.str("CreatePerson"), q.str("Remarks"), mats.toString().trim());
			o.field("UniqID", q.str("UniqID"));
		});
		a.on("KJ020005", (q, o) -> post(db, q.str("ClassId"), q.str("PersonId"), q.str("Remarks"), ""));
		a.on("KJ16002", (q, o) -> o.field("ImageToken", "local-image-" + db.nid()).field("VideoToken", "local-video-" + db.nid()));
		Api.Handler version = (q, o) -> {
			List<Row> l = desc(db.query("Version", "Stype", q.str("Stype").isEmpty() ? "3" : q.str("Stype")), "Version");
			if (l.isEmpty()) throw fail("没有版本信息");
			Row v = l.get(0);
			boolean newer = num(v.str("Version")) > num(q.str("Version"));
			o.fields(newer ? v : with(v, "Url", ""));
		};
		a.on("KJ16005", version);
		a.on("KJ16001", version);
		a.on("KJ16006", (q, o) -> read(db, q.str("Belong"), q.str("BelongType"), q.str("PersonId")));

		// ---- communication ----
		a.on("KJ06001", (q, o) -> {
			Row s = stu(a, q.str("StuPersonId"), q.str("PersonId"));
			String ft = q.str("FilterType");
			List<Row> l = desc(db.query("Notice", r -> (ft.isEmpty() || ft.equals("1") || r.str("Type").equals(ft))
					&& (!r.str("Stype").equals("3") || s == null || r.str("cls").equals(s.str("ClassId")))), "CreateDate");
			List<Row> pl = page(l, q.intOr("CurrentPage", q.intOr("CurrPage", 1)), q.intOr("PageSize", 10));
			if (!pl.isEmpty()) o.list("Items", "Item", pl); // past the last page: no list, the app keeps the rows it shows
		});
		a.on("KJ06002", (q, o) -> {
			Row n = db.one("Notice", "Id", q.str("ItemId"));
			if (n == null) throw fail("该通知已被删除");
			read(db, n.str("Id"), "6", q.strOrField("ReaderId", "PersonId"));
			o.fields(with(n, "OrgName", a.org(n.str("OrgId")).str("OrgName"), "State", "1"));
			o.list("FilesList", "Files", db.query("NoticeFile", "item", n.str("Id")));
		});
		a.on("KJ06006", (q, o) -> o.list("FilesList", "Files", db.query("NoticeFile", "item", q.str("ItemId"), "Stype", "1")));
		a.on("KJ10012", (q, o) -> {
			Set<String> who = new HashSet<>(List.of(q.str("PersonId"), q.str("ParentId")));
			who.remove("");
			String st = q.str("ReplyState");
			List<Row> l = desc(db.query("Mail", r -> r.str("MailFId").equals("0") && (who.contains(r.str("PersonId")) || who.contains(r.str("StuId")))), "MailId");
			l.removeIf(r -> !st.isEmpty() && !st.equals(replies(db, r).isEmpty() ? "1" : "2"));
			List<Row> pl = Api.paged(q, o, l, 10);
			o.open("MailList");
			for (Row r : pl) {
				List<Row> rs = replies(db, r);
				o.record("Mail", row("MailId", r.str("MailId"), "Title", r.str("Title"), "Content", r.str("Content"), "CreateDate", r.str("CreateDate"), "PersonName", r.str("PersonName"),
						"ReplyNum", rs.size(), "State", rs.isEmpty() ? "1" : "2", "ReplyId", rs.isEmpty() ? "" : rs.get(rs.size() - 1).str("MailId")));
			}
			o.close("MailList");
		});
		a.on("KJ10013", (q, o) -> {
			Row r = db.one("Mail", "MailId", q.str("MailId"));
			if (r == null) throw fail("该信件已被删除");
			List<Row> l = new ArrayList<>(List.of(r));
			l.addAll(replies(db, r));
			o.open("MailList");
			for (Row x : l) o.record("Mail", row("MailId", x.str("MailId"), "MailFId", x.str("MailFId"), "Title", r.str("Title"), "Content", x.str("Content"),
					"CreateDate", x.str("CreateDate"), "PersonName", x.str("PersonName"), "ReplyNum", l.size() - 1));
			o.close("MailList");
		});
		a.on("KJ10014", (q, o) -> {
			if (q.str("Title").isEmpty() || q.str("Content").isEmpty()) throw fail("标题和内容不能为空");
			Row par = a.parentOf(q.str("PersonId"));
			String name = "1".equals(q.str("Anonymous")) ? "匿名家长" : par == null ? "家长" : par.str("Name");
			StringBuilder paths = new StringBuilder();
			for (var e : q.all("Path")) if (!e.getTextContent().trim().isEmpty()) paths.append(e.getTextContent().trim()).append(' ');
			Row m = db.add("Mail", row("MailId", db.nid(), "MailFId", "0", "Title", q.str("Title"), "Content", q.str("Content"), "CreateDate", now(),
					"PersonId", q.str("PersonId"), "StuId", q.str("StuId"), "PersonName", name, "OrgId", q.str("OrgId"), "paths", paths.toString().trim()));
			o.field("MailId", m.str("MailId"));
		});
		a.on("KJ10015", (q, o) -> {
			Row r = db.one("Mail", "MailId", q.str("MailId"));
			if (r == null) throw fail("该信件已被删除");
			if (q.str("Content").isEmpty()) throw fail("回复内容不能为空");
			Row p = a.parentOf(q.str("PersonId"));
			db.add("Mail", row("MailId", db.nid(), "MailFId", r.str("MailId"), "Content", q.str("Content"), "CreateDate", now(), "PersonId", q.str("PersonId"),
					"PersonName", p == null ? "" : p.str("Name")));
		});
		a.on("KJ10027", (q, o) -> {
			String id = q.str("MailId");
			if (!db.all("Mail").removeIf(r -> r.str("MailId").equals(id) || r.str("MailFId").equals(id))) throw fail("该信件不存在");
		});
		a.on("KJ10017", (q, o) -> {
			Set<String> who = new HashSet<>(List.of(q.str("ParentsId"), q.str("ParentId")));
			for (String w : new ArrayList<>(who)) for (Row c : a.children(w)) who.add(c.str("PersonId"));
			who.remove("");
			List<Row> l = desc(db.query("Care", r -> r.str("FId").equals("0") && (who.contains(r.str("ParentsPersonId")) || who.contains(r.str("StuPersonId")))), "Id");
			List<Row> pl = Api.paged(q, o, l, 10);
			o.open("HealthCareList");
			for (Row r : pl) o.record("HealthCareInfo", care(a, r).set("Fid", "0"));
			o.close("HealthCareList");
		});
		a.on("KJ07017", (q, o) -> o.list("HealthCareList", "HealthCareInfo", page(db.query("Care", "FId", "0", "OrgId", q.str("OrgId")), q.intOr("CurrentPage", 1), q.intOr("PageSize", 10))));
		a.on("KJ10018", (q, o) -> {
			Row r = db.one("Care", "Id", q.str("Id"));
			if (r == null) throw fail("该消息已被删除");
			o.record("HealthCareInfo", care(a, r));
			o.open("DetailHealthCareList");
			for (Row x : desc(db.query("Care", "FId", r.str("Id")), "Id")) o.record("DetailHealthCareInfo", care(a, x).set("CreateDate", x.str("CreateDate") + ".0")); // 详情适配器取前 20 个字符
			o.close("DetailHealthCareList");
			o.list("HealthCareFileList", "HealthCareFileInfo", db.query("CareFile", "HealthCareId", r.str("Id")));
		});
		a.on("KJ10019", (q, o) -> {
			Row h = row();
			for (String k : new String[] { "FId", "StuPersonId", "OrgId", "TeacherPersonId", "Content", "ParentsPersonId", "Title" })
				h.set(k, q.all(k).isEmpty() ? "" : q.all(k).get(0).getTextContent().trim());
			if (h.str("FId").isEmpty()) h.set("FId", "0");
			if (h.str("Content").isEmpty() || (h.str("FId").equals("0") && h.str("Title").isEmpty())) throw fail("标题和内容不能为空");
			if (h.str("TeacherPersonId").isEmpty()) h.set("TeacherPersonId", "0"); // 家长写的（列表和详情据 "0" 显示孩子名）
			String id = db.nid();
			db.add("Care", h.set("Id", id).set("CreateDate", now()));
			for (var p : q.all("Path")) if (!p.getTextContent().trim().isEmpty()) db.add("CareFile", row("Id", db.nid(), "HealthCareId", id, "Path", p.getTextContent().trim()));
		});
		a.on("KJ10021", (q, o) -> {
			String id = q.str("Id");
			if (!db.all("Care").removeIf(r -> r.str("Id").equals(id) || r.str("FId").equals(id))) throw fail("该消息不存在");
		});
		a.on("KJ11015", (q, o) -> {
			String stu = q.str("StuId");
			List<Row> l = desc(db.query("Att", "StuId", stu), "DataDay");
			if (q.fields.containsKey("CollectDate")) {
				String d = digits(q.str("CollectDate")), now = fmt("yyyyMMdd", Calendar.getInstance());
				boolean first = d.isEmpty() || d.compareTo(now) >= 0;
				TreeSet<String> days = new TreeSet<>(Comparator.reverseOrder());
				for (Row r : l) if (d.isEmpty() || (first ? r.str("DataDay").compareTo(d) <= 0 : r.str("DataDay").compareTo(d) < 0)) days.add(r.str("DataDay"));
				o.open("Attendances");
				if (days.isEmpty()) o.open("DayAttendances").close("DayAttendances");
				for (String day : page(new ArrayList<>(days), 1, 3)) {
					o.open("DayAttendances");
					for (Row r : l) if (r.str("DataDay").equals(day)) o.record("Attendance", r);
					o.close("DayAttendances");
				}
				o.close("Attendances");
			} else {
				String mon = digits(q.str("DataMonth"));
				l.removeIf(r -> !r.str("DataDay").startsWith(mon));
				for (Row r : Api.paged(q, o, l, 10)) o.record("Attendances", r);
			}
		});
		a.on("KJ12112", (q, o) -> {
			Row s = stu(a, q.str("PersonId"), q.str("CurrentId"));
			String cls = !q.str("ClassId").isEmpty() ? q.str("ClassId") : s == null ? "" : s.str("ClassId");
			String day = digits(q.str("PublishTime"));
			List<Row> l = desc(db.query("Book", r -> r.str("cls").equals(cls) && digits(r.str("CreateDate")).startsWith(day)), "CreateDate");
			books(a, o, page(l, 1, 1), q.str("CurrentId"));
		});
		a.on("KJ12104", (q, o) -> {
			Row s = stu(a, q.str("PersonId"), q.str("ParentId"));
			String cls = s == null ? "" : s.str("ClassId");
			books(a, o, page(desc(db.query("Book", "cls", cls), "CreateDate"), q.intOr("Page", 1), q.intOr("RP", 10)), q.str("CurrentId"));
		});
		a.on("KJ12109", (q, o) -> {
			if (db.one("Book", "BookId", q.str("HomeLinkAssess")) == null) throw fail("该家园联系已被删除");
			if (q.str("Content").isEmpty()) throw fail("回复内容不能为空");
			Row p = a.parentOf(q.str("PersonId"));
			db.add("HomeReply", row("Id", db.nid(), "Fid", q.str("Fid"), "HomeLinkAssess", q.str("HomeLinkAssess"), "OrgId", q.str("OrgId"), "PersonId", q.str("PersonId"),
					"PersonStype", q.str("PersonStype"), "StuId", q.str("StuId"), "Content", q.str("Content"), "ContentStype", q.str("ContentStype"), "CreateDate", now(),
					"PersonName", p == null ? "" : p.str("Name")));
		});
		a.on("KJ12110", (q, o) -> o.list("HomeLinkReplyList", "HomeLinkReply", db.query("HomeReply", r -> r.str("HomeLinkAssess").equals(q.str("HomeLinkAssess"))
				&& (q.str("StuId").isEmpty() || r.str("StuId").equals(q.str("StuId")) || !r.str("PersonStype").equals("2")))));
		a.on("KJ05001", (q, o) -> {
			List<Row> l = desc(db.query("Album", "OrgId", q.str("OrgId")), "AlbumId");
			List<Row> pl = Api.paged(q, o, l, 10);
			List<Row> ph = desc(db.query("Photo", r -> l.stream().anyMatch(x -> x.str("AlbumId").equals(r.str("album")))), "PictureId");
			o.field("LatestPictureId", ph.isEmpty() ? "" : ph.get(0).str("PictureId"));
			for (Row r : pl) o.record("AlbumInfo", row("AlbumId", r.str("AlbumId"), "Name", r.str("Name"), "Content", r.str("Content"),
					"CreateDate", r.str("CreateDate"), "PictureSize", db.query("Photo", "album", r.str("AlbumId")).size()));
		});
		a.on("KJ05002", (q, o) -> {
			List<Row> l = desc(db.query("Photo", "album", q.str("AlbumId")), "PictureId");
			Collections.reverse(l);
			o.list("PictureInfoList", "PictureInfo", Api.paged(q, o, l, 10));
		});
		a.on("KJ05003", (q, o) -> {
			Row p = db.one("Photo", "PictureId", q.str("PictureId"));
			if (p == null) throw fail("该照片已被删除");
			o.record("PictureDetail", row("Name", p.str("Name"), "ClickLikeTimes", db.query("Praise", "belong", p.str("PictureId"), "type", "4").size()));
		});
		a.on("KJ05004", (q, o) -> {
			if (db.one("Photo", "PictureId", q.str("PictureId")) == null) throw fail("该照片已被删除");
			Row had = db.one("Praise", "belong", q.str("PictureId"), "type", "4", "person", q.str("PersonId"));
			if (had != null) db.all("Praise").remove(had);
			else db.add("Praise", row("id", db.nid(), "belong", q.str("PictureId"), "type", "4", "person", q.str("PersonId")));
		});
		a.on("KJ07010", (q, o) -> {
			String mon = digits(q.str("Month"));
			o.open("DateList");
			for (Row r : db.query("Plan", p -> p.str("cls").equals(q.str("ClassId")) && digits(p.str("ProgramDate")).startsWith(mon)))
				o.record("DateInfo", row("ProgramDate", r.str("ProgramDate"), "ProgramId", r.str("ProgramId")));
			o.close("DateList");
		});
		a.on("KJ07011", (q, o) -> {
			Row p = db.one("Plan", r -> r.str("cls").equals(q.str("ClassId")) && digits(r.str("ProgramDate")).equals(digits(q.str("ProgramDate"))));
			o.list("ProgramItemList", "ProgramItem", p == null ? List.of() : db.query("PlanItem", "plan", p.str("ProgramId")));
		});
		a.on("KJ07002", (q, o) -> o.list("ProgramList", "Program", page(db.all("Plan"), q.intOr("CurrentPage", 1), q.intOr("PageSize", 10))));
		a.on("KJ04001", (q, o) -> {
			String mon = q.str("Month").isEmpty() ? digits(today()).substring(0, 6) : digits(q.str("Month"));
			o.list("RecipeList", "Recipe", db.query("Recipe", r -> r.str("OrgId").equals(q.str("OrgId")) && digits(r.str("RecipeDate")).startsWith(mon)));
		});
		a.on("KJ04002", (q, o) -> o.list("RecipeList", "Recipe", db.query("Recipe", r -> r.str("OrgId").equals(q.str("OrgId")) && digits(r.str("RecipeDate")).equals(digits(q.str("RecipeDate"))))));
		a.on("KJ10023", (q, o) -> {
			Row s = a.personOr(q.str("StuPersonId"));
			o.open("TeacherList");
			for (Row t : a.teachers(s.str("ClassId"))) o.record("Teacher", teacher(t));
			o.close("TeacherList");
		});
		a.on("KJ10034", (q, o) -> {
			Row s = stu(a, q.str("StuId"), q.str("PersonId"));
			if (s == null) throw fail("没有找到孩子");
			Row t = a.teachers(s.str("ClassId")).stream().filter(x -> x.str("TeacherRole").equals("1")).findFirst().orElse(new Row());
			o.field("PersonId", q.str("PersonId")).field("StuId", s.str("PersonId")).field("OrgId", s.str("OrgId")).field("TeacherId", t.str("TeacherId")).field("TeacherPersonId", t.str("PersonId"));
		});
		a.on("KJ10011", (q, o) -> {
			o.open("OperatorList");
			for (Row p : db.query("Person", r -> r.str("OrgId").equals(q.str("OrgId")) && !r.str("Stype").equals("3")
					&& (q.str("Stype").isEmpty() || q.str("Stype").equals("0") || r.str("Stype").equals(q.str("Stype"))))) {
				o.open("Operator").fields(row("Id", p.str("PersonId"), "Name", p.str("Name"), "Phone", p.str("login"), "Picture", p.str("Picture"), "Tel", p.str("Tel"), "Stype", p.str("Stype")));
				List<Row> cs = a.children(p.str("PersonId"));
				if (!cs.isEmpty()) {
					o.open("StusList");
					for (Row c : cs) o.record("Stus", row("StuId", c.str("PersonId"), "StuName", c.str("Name"), "ClassId", c.str("ClassId"), "Relation", c.str("Relation")));
					o.close("StusList");
				}
				o.close("Operator");
			}
			o.close("OperatorList");
		});
		a.on("KJ10026", (q, o) -> {
			Row s = stu(a, q.str("PersonId"), "");
			Row k = s == null ? new Row() : a.cls(s.str("ClassId"));
			if (k.str("GroupId").isEmpty()) throw fail("没有班级群");
			// 班级群建在 IM 服务器上：本班老师和家长
			List<String> ids = new ArrayList<>();
			for (Row m : members(a, Collections.singletonList(k.str("ClassId")))) ids.add(m.str("PersonId"));
			com.easemob.chat.StandInServer.group(k.str("GroupId"), k.str("Name"), ids);
			o.field("GroupId", k.str("GroupId"));
		});
		a.on("KJ10025", (q, o) -> {
			// 应用总是发空 ClassId（只带 OrgId）：此时答该园所有班级的成员
			List<String> cls = new ArrayList<>();
			if (!q.str("ClassId").isEmpty()) cls.add(q.str("ClassId"));
			else for (Row k : db.query("Class", "OrgId", q.str("OrgId"))) cls.add(k.str("ClassId"));
			o.list("ItemList", "Item", members(a, cls));
		});
		a.on("KJ150007", (q, o) -> db.add("ImRecv", row("msg", q.str("MsgId"), "org", q.str("OrgId"), "to", q.str("ReceivePersonId"), "at", now())));
		a.on("KJ150006", (q, o) -> {
			for (var e : q.all("Exchange")) db.add("ImMsg", row("msg", Request.txt(e, "MsgId"), "from", Request.txt(e, "SendPersonId"), "to", Request.txt(e, "ReceivePersonId"),
					"text", Request.txt(e, "Content"), "at", now()));
		});
		a.on("KJ10005", (q, o) -> {
			Row t = db.one("Person", r -> r.str("Stype").equals("2") && (r.str("TeacherId").equals(q.str("TeacherId")) || r.str("PersonId").equals(q.str("TeacherId"))));
			if (t == null) throw fail("没有找到老师");
			o.open("ClassList");
			for (String c : t.str("ClassId").split(",")) {
				Row k = a.cls(c);
				o.record("ClassInfo", row("Name", k.str("Name"), "Stype", "1", "Remarks", "", "State", "1", "TeacherRole", t.str("TeacherRole"), "ClassId", c));
			}
			o.close("ClassList");
		});
		a.on("KJ10086", (q, o) -> {
			List<Row> n = desc(new ArrayList<>(db.all("Notice")), "Id");
			o.open("LatestInfoList");
			for (var e : q.all("ModuleID")) o.record("LatestInfoList", row("ModuleID", e.getTextContent().trim(), "LatestItemID", n.isEmpty() ? "" : n.get(0).str("Id"),
					"LatestItemTimeStamp", n.isEmpty() ? "" : n.get(0).str("CreateDate")));
			o.close("LatestInfoList");
		});

		// ---- growth record ----
		a.on("KJ03001", (q, o) -> {
			o.open("ItemList");
			for (Row r : desc(db.query("Archive", "StuId", q.str("StuId")), "ArchivesId")) o.record("Item", r);
			o.close("ItemList");
		});
		a.on("KJ03002", (q, o) -> o.field("Url", archive(db, q).str("BoundUrl")));
		a.on("KJ03004", (q, o) -> { archive(db, q); o.list("PlateList", "Plate", db.all("Plate")); });
		a.on("KJ03003", (q, o) -> o.list("ItemList", "Item", db.query("GItem", "ArchivesId", archive(db, q).str("ArchivesId"), "ArchivesPlateId", q.str("ArchivesPlateId"))));
		a.on("KJ03005", (q, o) -> {
			Row r = archive(db, q), s = a.personOr(r.str("StuId"));
			Row c = a.cls(s.str("ClassId"));
			String master = "", aux = "";
			for (Row t : a.teachers(c.str("ClassId"))) if (t.str("TeacherRole").equals("1")) master += t.str("Name"); else aux += (aux.isEmpty() ? "" : "、") + t.str("Name");
			o.field("StuName", s.str("Name")).field("StuSex", s.str("Sex").equals("男") ? 1 : 2).field("Birthday", s.str("Birth")).field("ClassName", c.str("Name"))
					.field("OrgName", a.org(c.str("OrgId")).str("OrgName")).field("HeadUrl", s.str("Picture")).field("MasterTeacher", master).field("AuxiliaryTeacher", aux)
					.fields(r);
		});
	}

	static Row archive(Db db, Request q) {
		Row r = db.one("Archive", "ArchivesId", q.str("ArchivesId"));
		if (r == null) throw fail("该成长档案不存在");
		return r;
	}

	/** The classes' teachers (named 老师) and the parents of their children, each once. */
	static List<Row> members(Api a, List<String> cls) {
		List<Row> l = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (String ci : cls)
			for (Row t : a.teachers(ci)) if (seen.add(t.str("PersonId"))) l.add(row("Name", t.str("Name") + "老师", "PersonId", t.str("PersonId"), "Phone", t.str("login"), "Picture", t.str("Picture"), "Tel", t.str("Tel")));
		for (String ci : cls)
			for (Row c : a.db.query("Person", "Stype", "3", "ClassId", ci))
				for (String pid : c.str("parent").split(",")) {
					Row p = a.person(pid);
					if (p != null && seen.add(pid)) l.add(row("Name", p.str("Name"), "PersonId", pid, "Phone", p.str("login"), "Picture", p.str("Picture"), "Tel", p.str("Tel")));
				}
		return l;
	}

	/** The child a request is about: the given child, or the first child of the given parent. */
	static Row stu(Api a, String id, String alt) {
		for (String x : new String[] { id, alt }) {
			Row p = a.person(x);
			if (p == null) continue;
			if (p.str("Stype").equals("3")) return p;
			List<Row> cs = a.children(x);
			if (!cs.isEmpty()) return cs.get(0);
		}
		return null;
	}

	static void read(Db db, String belong, String type, String who) {
		if (db.one("Read", "belong", belong, "type", type, "person", who) == null) db.add("Read", row("belong", belong, "type", type, "person", who, "at", now()));
	}

	static List<Row> replies(Db db, Row mail) {
		List<Row> l = desc(db.query("Mail", "MailFId", mail.str("MailId")), "MailId");
		Collections.reverse(l);
		return l;
	}

	static void post(Db db, String cls, String who, String text, String mats) {
		if (cls.isEmpty()) throw fail("请选择班级");
		if (text.isEmpty() && mats.isEmpty()) throw fail("内容不能为空");
		db.add("Post", row("ActivityId", db.nid(), "ClassId", cls, "CreatePersonId", who, "ActivityContent", text, "CreateDate", now(), "mats", mats));
	}

	static Row teacher(Row t) {
		return row("TeacherId", t.str("TeacherId"), "PersonId", t.str("PersonId"), "Name", t.str("Name"), "Phone", t.str("login"), "Tel", t.str("Tel"),
				"Picture", t.str("Picture"), "TeacherRole", t.str("TeacherRole"));
	}

	static Row care(Api a, Row r) {
		Row par = a.parentOf(r.str("ParentsPersonId")), kid = a.person(r.str("StuPersonId")), doc = a.person(r.str("TeacherPersonId"));
		List<Row> rs = a.db.query("Care", "FId", r.str("Id"));
		Row x = row();
		x.putAll(r);
		return x.set("Fid", r.str("FId")).set("ParentsPersonName", par == null ? "" : par.str("Name")).set("StuPersonName", kid == null ? "" : kid.str("Name"))
				.set("TeacherPersonName", doc == null ? "" : doc.str("Name")).set("CountsContent", rs.size()).set("State", rs.isEmpty() ? "1" : "2")
				.set("ReplyId", rs.isEmpty() ? "" : rs.get(rs.size() - 1).str("Id"));
	}

	static void books(Api a, Answer o, List<Row> l, String reader) {
		o.open("WorkBookList");
		for (Row b : l) {
			Row t = a.person(b.str("teacher"));
			String id = b.str("BookId");
			o.open("WorkBook").fields(with(b, "PersonId", b.str("teacher"), "PersonName", t == null ? "" : t.str("Name"), "WorkId", id, "State", "1", "DeleteState", "0",
					"UpdateState", "0", "ReadState", a.db.one("Read", "belong", id, "type", "2", "person", reader) == null ? "0" : "1"));
			o.list("AssessList", "Assess", a.db.query("Assess", "book", id)).list("WorkList", "Work", a.db.query("Work", "book", id)).list("WorkFileList", "WorkFile", a.db.query("WorkFile", "book", id));
			o.close("WorkBook");
		}
		o.close("WorkBookList");
	}

	static void reviews(Api a, Answer o, List<Row> l) {
		o.open("ReviewList");
		for (Row r : l) {
			Row p = a.person(r.str("PersonId")), post = a.db.one("Post", "ActivityId", r.str("ActivityId"));
			String name = p == null ? "" : p.str("Stype").equals("3") ? p.str("Name") + "家长" : p.str("Stype").equals("2") ? p.str("Name") + "老师" : p.str("Name");
			o.open("Review").fields(row("ReviewId", r.str("ReviewId"), "ActivityId", r.str("ActivityId"), "Name", name, "Picture", p == null ? "" : p.str("Picture"),
					"Content", r.str("Content"), "CreateDate", r.str("CreateDate")));
			String mat = post == null ? "" : post.str("mats").split(" ")[0];
			if (mat.contains("|")) o.record("Material", row("Content", mat.substring(mat.indexOf('|') + 1), "ContentStype", mat.substring(0, mat.indexOf('|'))));
			o.close("Review");
		}
		o.close("ReviewList");
	}

	/** One class-show post; viewers are the ids whose praise counts as "mine". */
	static void act(Api a, Answer o, Row p, String... viewers) {
		Db db = a.db;
		String id = p.str("ActivityId");
		Row cr = a.person(p.str("CreatePersonId"));
		if (cr == null) cr = new Row();
		boolean staff = cr.str("Stype").matches("[12]");
		List<Row> pr = db.query("Praise", "belong", id, "type", "1");
		List<String> v = Arrays.asList(viewers);
		int reward = p.intOrZero("rewards");
		for (Row c : db.query("CandyRec", "ActivityId", id)) reward += c.intOrZero("RewardNum");
		Row par = staff ? cr : a.parentOf(cr.str("PersonId"));
		o.open("Activity").fields(row("ActivityId", id, "ClassStype", "1", "ClassName", a.cls(p.str("ClassId")).str("Name"), "State", "1", "ActivityState", "1",
				"CreateDate", p.str("CreateDate"), "CreatePersonId", cr.str("PersonId"), "CreatePerson", cr.str("Name"), "CrePersonRole", staff ? "1" : "2",
				"CrePicture", cr.str("Picture"), "CreVIPState", staff || a.vip(par) ? "1" : "0", "CreateTeacher", cr.str("Name"), "TeacherPicture", cr.str("Picture"),
				"PraiseNum", pr.size(), "HasPraise", pr.stream().anyMatch(r -> v.contains(r.str("person"))) ? "1" : "0",
				"ReviewNum", db.query("Review", "ActivityId", id).size(), "RewardNum", reward, "ActivityContent", p.str("ActivityContent"), "LastActivityTimeStamp", id));
		int i = 0;
		for (String mat : p.str("mats").split(" ")) {
			int bar = mat.indexOf('|');
			if (bar < 0) continue;
			String st = mat.substring(0, bar);
			o.record("Material", row("MaterialId", id + "-" + ++i, "Content", mat.substring(bar + 1), "ContentStype", st,
					"VideoFirstUrl", st.equals("3") ? "$F/files/video-" + id + ".png" : "", "VideoTime", st.equals("3") ? "00:15" : "", "MaterialState", "1"));
		}
		o.close("Activity");
	}
}
