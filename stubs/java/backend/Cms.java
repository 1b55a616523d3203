// Stand-in for the app's backend: the CMS codes (parent-kids channels, contents, expert Q&A, favourites).
// Our own code, written from the app's senders and response beans.
package backend;

import backend.BackendServer.Answer;
import backend.Db.Row;
import java.util.*;
import static backend.Api.fail;
import static backend.Db.*;

final class Cms {
	private Cms() { }

	static void reg(Api a) {
		Db db = a.db;
		a.on("CMS10001", (q, o) -> {
			String pid = q.strOrField("channelId", "channelPid"), lvl = q.str("channelLevel");
			o.list("channelList", "channel", db.query("Channel", r -> r.str("ChannelPid").equals(pid) && (lvl.isEmpty() || r.str("ChannelLevel").equals(lvl))));
			Row c = db.one("Channel", "ChannelId", pid);
			if (c != null) o.record("channelInfo", c);
		});
		a.on("CMS10002", (q, o) -> {
			String t = q.str("Title"), lab = q.str("LabelId"), rec = q.str("IsRecommend");
			List<Row> l = desc(db.query("Content", r -> (q.str("ChannelId").isEmpty() || under(db, r.str("channel"), q.str("ChannelId")))
					&& (t.isEmpty() || r.str("Title").contains(t) || r.str("AbstractContent").contains(t)) && (rec.isEmpty() || r.str("IsRecommend").equals(rec))
					&& (lab.isEmpty() || Arrays.asList(r.str("labels").split(",")).contains(lab))), "ReleaseTime");
			contents(db, o, Api.paged(q, o, l, 20));
		});
		Api.Handler top = (q, o) -> {
			List<Row> l = desc(db.query("Content", r -> under(db, r.str("channel"), q.str("ChannelId")) && (!q.code.equals("CMS10027") || r.str("IsTop").equals("1"))
					&& (q.str("ContentType").isEmpty() || r.str("ContentType").equals(q.str("ContentType")))), "ReleaseTime");
			contents(db, o, page(l, 1, q.intOr("ContentNum", 5)));
		};
		a.on("CMS10026", top);
		a.on("CMS10027", top);
		a.on("CMS10023", (q, o) -> {
			List<Row> l = desc(db.query("Content", r -> under(db, r.str("channel"), q.str("Id"))), "ReleaseTime");
			contents(db, o, page(l, 1, 1));
		});
		a.on("CMS10003", (q, o) -> {
			Row c = content(db, q.str("ContentId"));
			c.set("ViewNum", c.intOrZero("ViewNum") + 1);
			o.open("Content").fields(with(c, "CommentNum", db.query("Comment", "ContentId", c.str("Id")).size(), "CollectionNum", db.query("Fav", "ContentId", c.str("Id")).size()));
			labels(db, o, c);
			o.open("FileList");
			if (!c.str("file").isEmpty()) o.record("File", row("FileId", c.str("Id"), "Title", c.str("Title"), "FilePath", c.str("file")));
			o.close("FileList").close("Content");
		});
		a.on("CMS10004", (q, o) -> {
			String id = q.str("QuestionId"), user = q.str("UserId"), kind = q.str("MsgType"), type = q.str("Type");
			Row qu = db.one("Question", "QuestionId", id), c = db.one("Content", "Id", id);
			if (qu == null && c == null) throw fail("该内容不存在");
			if ("3".equals(kind)) {
				if (qu != null) qu.set("ClickNo", qu.intOrZero("ClickNo") + 1); else c.set("ViewNum", c.intOrZero("ViewNum") + 1);
				return;
			}
			String tab = "2".equals(kind) ? "Fav" : "Mark";
			Row had = db.one(tab, "UserId", user, "ContentId", id);
			if ("0".equals(type)) { if (had == null) throw fail("2".equals(kind) ? "尚未收藏" : "尚未点赞"); db.all(tab).remove(had); }
			else if (had != null) throw fail("2".equals(kind) ? "已经收藏过了" : "已经赞过了");
			else db.add(tab, row("StoreUpId", db.nid(), "UserId", user, "ContentId", id, "ContentType", qu != null ? "2" : "1", "CreateTime", now()));
		});
		a.on("CMS10008", (q, o) -> o.field("IsAgree", db.one("Mark", "UserId", q.str("UserId"), "ContentId", q.str("QuestionId")) != null ? "1" : "0")
				.field("IsCollection", db.one("Fav", "UserId", q.str("UserId"), "ContentId", q.str("QuestionId")) != null ? "1" : "0"));
		a.on("CMS10020", (q, o) -> {
			String ct = q.str("ContentType");
			List<Row> l = desc(db.query("Fav", r -> r.str("UserId").equals(q.str("UserId")) && (ct.isEmpty() || r.str("ContentType").equals(ct))), "StoreUpId");
			List<Row> pl = Api.paged(q, o, l, 10);
			o.open("ContentList");
			for (Row f : pl) {
				Row qu = db.one("Question", "QuestionId", f.str("ContentId")), c = db.one("Content", "Id", f.str("ContentId"));
				Row src = qu != null ? qu : c != null ? c : new Row();
				o.record("ContentQues", row("StoreUpId", f.str("StoreUpId"), "ContentId", f.str("ContentId"), "Title", src.str("Title"), "TitleImage", src.str("TitleImage"),
						"Content", qu != null ? qu.str("Content") : src.str("AbstractContent"), "CreateTime", f.str("CreateTime"), "ContentType", f.str("ContentType")));
			}
			o.close("ContentList");
		});
		a.on("CMS10005", (q, o) -> {
			content(db, q.str("ContentId"));
			if (q.str("Content").isEmpty()) throw fail("评论内容不能为空");
			Row u = a.person(q.str("UserId"));
			db.add("Comment", row("CommentId", db.nid(), "ContentId", q.str("ContentId"), "UserId", q.str("UserId"), "Content", q.str("Content"), "CreateTime", now(),
					"UserName", "1".equals(q.str("IsAnonymous")) || u == null ? "匿名" : u.str("Name")));
		});
		a.on("CMS10006", (q, o) -> {
			List<Row> l = desc(db.query("Comment", "ContentId", q.str("ContentId")), "CommentId");
			o.list("CommentList", "Comment", Api.paged(q, o, l, 10));
		});
		a.on("CMS10007", (q, o) -> o.list("LabelList", "Label", page(db.query("Label", r -> (q.str("ChannelId").isEmpty() || r.str("ChannelId").equals(q.str("ChannelId")))
				&& r.str("LabelName").contains(q.str("LabelName"))), q.intOr("CurrentPage", 1), q.intOr("PageSize", 20))));
		a.on("CMS10009", (q, o) -> {
			if (q.str("Title").isEmpty()) throw fail("问题标题不能为空");
			Row lab = db.one("QLabel", "LabelId", q.str("LabelId"));
			db.add("Question", row("QuestionId", db.nid(), "UserId", q.str("UserId"), "TypeId", q.str("TypeId").isEmpty() && lab != null ? lab.str("TypeId") : q.str("TypeId"),
					"LabelId", q.str("LabelId"), "Title", q.str("Title"), "Content", q.str("Content"), "CreateTime", now(), "QuestionType", q.str("QuestionType")));
		});
		a.on("CMS10010", (q, o) -> questions(a, o, desc(db.query("Question", "UserId", q.str("UserId")), "CreateTime"), q.intOr("CurrentPage", 1), q.intOr("PageSize", 10)));
		a.on("CMS10014", (q, o) -> questions(a, o, desc(db.query("Question", "recommend", "1"), "CreateTime"), q.intOr("CurrentPage", 1), q.intOr("PageSize", 10)));
		a.on("CMS10013", (q, o) -> {
			questions(a, o, desc(db.query("Question", r -> r.str("LabelId").equals(q.str("LabelId")) && !db.query("Reply", "QuestionId", r.str("QuestionId")).isEmpty()), "CreateTime"),
					q.intOr("CurrentPage", 1), q.intOr("PageSize", 10));
			Row lab = db.one("QLabel", "LabelId", q.str("LabelId"));
			if (lab != null) o.record("QuestionLabel", lab);
		});
		a.on("CMS10024", (q, o) -> questions(a, o, desc(db.query("Question", r -> !db.query("Reply", "QuestionId", r.str("QuestionId")).isEmpty()), "CreateTime"), 1, q.intOr("Num", 3)));
		a.on("CMS10011", (q, o) -> {
			Row qu = db.one("Question", "QuestionId", q.str("QuestionId"));
			if (qu == null) throw fail("该问题不存在");
			Row b = question(a, qu), u = a.person(qu.str("UserId"));
			o.fields(with(b, "QuestionTitle", qu.str("Title"), "LableName", b.str("LabelName"), "AskName", u == null ? "匿名" : u.str("Name")));
			List<Row> rs = db.query("Reply", "QuestionId", qu.str("QuestionId"));
			o.list("ReplyList", "Reply", Api.paged(q, o, rs, 10));
			o.open("UnionQuestionList");
			for (Row x : db.query("Question", r -> r.str("LabelId").equals(qu.str("LabelId")) && r != qu)) o.record("Question", question(a, x));
			o.close("UnionQuestionList");
		});
		a.on("CMS10015", (q, o) -> {
			if (db.one("Question", "QuestionId", q.str("QuestionId")) == null) throw fail("该问题不存在");
			if (q.str("Content").isEmpty()) throw fail("回复内容不能为空");
			Row u = a.person(q.str("UserId"));
			db.add("Reply", row("ReplyId", db.nid(), "QuestionId", q.str("QuestionId"), "IsExpert", "0", "ReplyName", u == null ? "匿名" : u.str("Name"),
					"ReplyContent", q.str("Content"), "ReplyTime", now(), "UserId", q.str("UserId")));
		});
		// channel-visit report sent by StatisticUtils: each ChannelInfo adds to the stored visits
		a.on("CMS10030", (q, o) -> {
			for (var e : q.all("ChannelInfo"))
				db.add("Visit", row("PersonId", q.str("PersonId"), "OrgId", q.str("OrgId"), "Type", q.str("Type"), "LogDateTime", q.str("LogDateTime"),
						"ChannelId", BackendServer.Request.txt(e, "ChannelId"), "VisitsCount", BackendServer.Request.txt(e, "VisitsCount")));
		});
		a.on("CMS10012", (q, o) -> {
			o.open("QuestionTypeList");
			for (Row t : db.query("QType", r -> q.str("TypeId").isEmpty() || r.str("TypeId").equals(q.str("TypeId"))))
				o.open("QuestionType").fields(t).list("QuestionLabelList", "QuestionLabel", db.query("QLabel", "TypeId", t.str("TypeId"))).close("QuestionType");
			o.close("QuestionTypeList");
		});
		a.on("CMS10018", (q, o) -> o.list("QuestionLabelList", "QuestionLabel", db.query("QLabel", r -> q.str("TypeId").isEmpty() || r.str("TypeId").equals(q.str("TypeId")))));
		a.on("CMS10016", (q, o) -> {
			List<Row> l = db.all("Expert");
			o.list("ExpertList", "Expert", Api.paged(q, o, l, 10));
		});
		a.on("CMS10017", (q, o) -> {
			Row e = db.one("Expert", "ExpertId", q.str("ExpertId"));
			if (e == null) throw fail("该专家不存在");
			List<Row> l = desc(db.query("Space", r -> r.str("ExpertId").equals(e.str("ExpertId")) && (q.str("SpaceType").isEmpty() || r.str("SpaceType").equals(q.str("SpaceType")))), "SpaceId");
			o.fields(e).list("SpaceList", "ExpertSpace", Api.paged(q, o, l, 10));
		});
	}

	/** Is channel c the channel root or below it? */
	static boolean under(Db db, String c, String root) {
		for (int i = 0; i < 9 && !c.isEmpty(); i++) {
			if (c.equals(root)) return true;
			Row ch = db.one("Channel", "ChannelId", c);
			c = ch == null ? "" : ch.str("ChannelPid");
		}
		return false;
	}

	static Row content(Db db, String id) {
		Row c = db.one("Content", "Id", id);
		if (c == null) throw fail("该内容不存在");
		return c;
	}

	static void labels(Db db, Answer o, Row c) {
		o.open("LabelList");
		for (String l : c.str("labels").split(",")) { Row lab = db.one("Label", "LabelId", l); if (lab != null) o.record("Label", lab); }
		o.close("LabelList");
	}

	static void contents(Db db, Answer o, List<Row> l) {
		o.open("ContentList");
		for (Row c : l) {
			o.open("Content").fields(with(c, "PraiseNum", c.intOrZero("PraiseNum") + db.query("Mark", "ContentId", c.str("Id")).size(), "StoreNum", db.query("Fav", "ContentId", c.str("Id")).size()));
			labels(db, o, c);
			o.close("Content");
		}
		o.close("ContentList");
	}

	static Row question(Api a, Row qu) {
		Db db = a.db;
		Row lab = db.one("QLabel", "LabelId", qu.str("LabelId")), t = db.one("QType", "TypeId", qu.str("TypeId"));
		String id = qu.str("QuestionId");
		return row("QuestionId", id, "LabelId", qu.str("LabelId"), "LabelName", lab == null ? "" : lab.str("LabelName"), "TypeId", qu.str("TypeId"),
				"TypeName", t == null ? "" : t.str("TypeName"), "QuestionType", qu.str("QuestionType"), "Title", qu.str("Title"), "Content", qu.str("Content"),
				"ClickNo", qu.intOrZero("ClickNo"), "PraiseNo", db.query("Mark", "ContentId", id).size(), "ShareNo", qu.intOrZero("ShareNo"), "StoreNo", db.query("Fav", "ContentId", id).size(),
				"Top", qu.str("Top"), "CreateTime", qu.str("CreateTime"), "IsAnswer", db.query("Reply", "QuestionId", id).isEmpty() ? "0" : "1");
	}

	static void questions(Api a, Answer o, List<Row> l, int pg, int size) {
		Api.paging(o, l.size(), pg, size);
		o.open("QuestionList");
		for (Row x : page(l, pg, size)) o.record("Question", question(a, x));
		o.close("QuestionList");
	}
}
