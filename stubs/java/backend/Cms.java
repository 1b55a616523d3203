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
			String pid = q.s("channelId", "channelPid"), lvl = q.s("channelLevel");
			o.l("channelList", "channel", db.q("Channel", r -> r.s("ChannelPid").equals(pid) && (lvl.isEmpty() || r.s("ChannelLevel").equals(lvl))));
			Row c = db.one("Channel", "ChannelId", pid);
			if (c != null) o.r("channelInfo", c);
		});
		a.on("CMS10002", (q, o) -> {
			String t = q.s("Title"), lab = q.s("LabelId"), rec = q.s("IsRecommend");
			List<Row> l = desc(db.q("Content", r -> (q.s("ChannelId").isEmpty() || under(db, r.s("channel"), q.s("ChannelId")))
					&& (t.isEmpty() || r.s("Title").contains(t) || r.s("AbstractContent").contains(t)) && (rec.isEmpty() || r.s("IsRecommend").equals(rec))
					&& (lab.isEmpty() || Arrays.asList(r.s("labels").split(",")).contains(lab))), "ReleaseTime");
			contents(db, o, Api.paged(q, o, l, 20));
		});
		Api.Handler top = (q, o) -> {
			List<Row> l = desc(db.q("Content", r -> under(db, r.s("channel"), q.s("ChannelId")) && (!q.code.equals("CMS10027") || r.s("IsTop").equals("1"))
					&& (q.s("ContentType").isEmpty() || r.s("ContentType").equals(q.s("ContentType")))), "ReleaseTime");
			contents(db, o, page(l, 1, q.i("ContentNum", 5)));
		};
		a.on("CMS10026", top);
		a.on("CMS10027", top);
		a.on("CMS10023", (q, o) -> {
			List<Row> l = desc(db.q("Content", r -> under(db, r.s("channel"), q.s("Id"))), "ReleaseTime");
			contents(db, o, page(l, 1, 1));
		});
		a.on("CMS10003", (q, o) -> {
			Row c = content(db, q.s("ContentId"));
			c.set("ViewNum", c.i("ViewNum") + 1);
			o.o("Content").fs(with(c, "CommentNum", db.q("Comment", "ContentId", c.s("Id")).size(), "CollectionNum", db.q("Fav", "ContentId", c.s("Id")).size()));
			labels(db, o, c);
			o.o("FileList");
			if (!c.s("file").isEmpty()) o.r("File", m("FileId", c.s("Id"), "Title", c.s("Title"), "FilePath", c.s("file")));
			o.c("FileList").c("Content");
		});
		a.on("CMS10004", (q, o) -> {
			String id = q.s("QuestionId"), user = q.s("UserId"), kind = q.s("MsgType"), type = q.s("Type");
			Row qu = db.one("Question", "QuestionId", id), c = db.one("Content", "Id", id);
			if (qu == null && c == null) throw fail("该内容不存在");
			if ("3".equals(kind)) {
				if (qu != null) qu.set("ClickNo", qu.i("ClickNo") + 1); else c.set("ViewNum", c.i("ViewNum") + 1);
				return;
			}
			String tab = "2".equals(kind) ? "Fav" : "Mark";
			Row had = db.one(tab, "UserId", user, "ContentId", id);
			if ("0".equals(type)) { if (had == null) throw fail("2".equals(kind) ? "尚未收藏" : "尚未点赞"); db.all(tab).remove(had); }
			else if (had != null) throw fail("2".equals(kind) ? "已经收藏过了" : "已经赞过了");
			else db.add(tab, m("StoreUpId", db.nid(), "UserId", user, "ContentId", id, "ContentType", qu != null ? "2" : "1", "CreateTime", now()));
		});
		a.on("CMS10008", (q, o) -> o.f("IsAgree", db.one("Mark", "UserId", q.s("UserId"), "ContentId", q.s("QuestionId")) != null ? "1" : "0")
				.f("IsCollection", db.one("Fav", "UserId", q.s("UserId"), "ContentId", q.s("QuestionId")) != null ? "1" : "0"));
		a.on("CMS10020", (q, o) -> {
			String ct = q.s("ContentType");
			List<Row> l = desc(db.q("Fav", r -> r.s("UserId").equals(q.s("UserId")) && (ct.isEmpty() || r.s("ContentType").equals(ct))), "StoreUpId");
			List<Row> pl = Api.paged(q, o, l, 10);
			o.o("ContentList");
			for (Row f : pl) {
				Row qu = db.one("Question", "QuestionId", f.s("ContentId")), c = db.one("Content", "Id", f.s("ContentId"));
				Row src = qu != null ? qu : c != null ? c : new Row();
				o.r("ContentQues", m("StoreUpId", f.s("StoreUpId"), "ContentId", f.s("ContentId"), "Title", src.s("Title"), "TitleImage", src.s("TitleImage"),
						"Content", qu != null ? qu.s("Content") : src.s("AbstractContent"), "CreateTime", f.s("CreateTime"), "ContentType", f.s("ContentType")));
			}
			o.c("ContentList");
		});
		a.on("CMS10005", (q, o) -> {
			content(db, q.s("ContentId"));
			if (q.s("Content").isEmpty()) throw fail("评论内容不能为空");
			Row u = a.person(q.s("UserId"));
			db.add("Comment", m("CommentId", db.nid(), "ContentId", q.s("ContentId"), "UserId", q.s("UserId"), "Content", q.s("Content"), "CreateTime", now(),
					"UserName", "1".equals(q.s("IsAnonymous")) || u == null ? "匿名" : u.s("Name")));
		});
		a.on("CMS10006", (q, o) -> {
			List<Row> l = desc(db.q("Comment", "ContentId", q.s("ContentId")), "CommentId");
			o.l("CommentList", "Comment", Api.paged(q, o, l, 10));
		});
		a.on("CMS10007", (q, o) -> o.l("LabelList", "Label", page(db.q("Label", r -> (q.s("ChannelId").isEmpty() || r.s("ChannelId").equals(q.s("ChannelId")))
				&& r.s("LabelName").contains(q.s("LabelName"))), q.i("CurrentPage", 1), q.i("PageSize", 20))));
		a.on("CMS10009", (q, o) -> {
			if (q.s("Title").isEmpty()) throw fail("问题标题不能为空");
			Row lab = db.one("QLabel", "LabelId", q.s("LabelId"));
			db.add("Question", m("QuestionId", db.nid(), "UserId", q.s("UserId"), "TypeId", q.s("TypeId").isEmpty() && lab != null ? lab.s("TypeId") : q.s("TypeId"),
					"LabelId", q.s("LabelId"), "Title", q.s("Title"), "Content", q.s("Content"), "CreateTime", now(), "QuestionType", q.s("QuestionType")));
		});
		a.on("CMS10010", (q, o) -> questions(a, o, desc(db.q("Question", "UserId", q.s("UserId")), "CreateTime"), q.i("CurrentPage", 1), q.i("PageSize", 10)));
		a.on("CMS10014", (q, o) -> questions(a, o, desc(db.q("Question", "recommend", "1"), "CreateTime"), q.i("CurrentPage", 1), q.i("PageSize", 10)));
		a.on("CMS10013", (q, o) -> {
			questions(a, o, desc(db.q("Question", r -> r.s("LabelId").equals(q.s("LabelId")) && !db.q("Reply", "QuestionId", r.s("QuestionId")).isEmpty()), "CreateTime"),
					q.i("CurrentPage", 1), q.i("PageSize", 10));
			Row lab = db.one("QLabel", "LabelId", q.s("LabelId"));
			if (lab != null) o.r("QuestionLabel", lab);
		});
		a.on("CMS10024", (q, o) -> questions(a, o, desc(db.q("Question", r -> !db.q("Reply", "QuestionId", r.s("QuestionId")).isEmpty()), "CreateTime"), 1, q.i("Num", 3)));
		a.on("CMS10011", (q, o) -> {
			Row qu = db.one("Question", "QuestionId", q.s("QuestionId"));
			if (qu == null) throw fail("该问题不存在");
			Row b = question(a, qu), u = a.person(qu.s("UserId"));
			o.fs(with(b, "QuestionTitle", qu.s("Title"), "LableName", b.s("LabelName"), "AskName", u == null ? "匿名" : u.s("Name")));
			List<Row> rs = db.q("Reply", "QuestionId", qu.s("QuestionId"));
			o.l("ReplyList", "Reply", Api.paged(q, o, rs, 10));
			o.o("UnionQuestionList");
			for (Row x : db.q("Question", r -> r.s("LabelId").equals(qu.s("LabelId")) && r != qu)) o.r("Question", question(a, x));
			o.c("UnionQuestionList");
		});
		a.on("CMS10015", (q, o) -> {
			if (db.one("Question", "QuestionId", q.s("QuestionId")) == null) throw fail("该问题不存在");
			if (q.s("Content").isEmpty()) throw fail("回复内容不能为空");
			Row u = a.person(q.s("UserId"));
			db.add("Reply", m("ReplyId", db.nid(), "QuestionId", q.s("QuestionId"), "IsExpert", "0", "ReplyName", u == null ? "匿名" : u.s("Name"),
					"ReplyContent", q.s("Content"), "ReplyTime", now(), "UserId", q.s("UserId")));
		});
		// channel-visit report sent by StatisticUtils: each ChannelInfo adds to the stored visits
		a.on("CMS10030", (q, o) -> {
			for (var e : q.all("ChannelInfo"))
				db.add("Visit", m("PersonId", q.s("PersonId"), "OrgId", q.s("OrgId"), "Type", q.s("Type"), "LogDateTime", q.s("LogDateTime"),
						"ChannelId", BackendServer.Request.txt(e, "ChannelId"), "VisitsCount", BackendServer.Request.txt(e, "VisitsCount")));
		});
		a.on("CMS10012", (q, o) -> {
			o.o("QuestionTypeList");
			for (Row t : db.q("QType", r -> q.s("TypeId").isEmpty() || r.s("TypeId").equals(q.s("TypeId"))))
				o.o("QuestionType").fs(t).l("QuestionLabelList", "QuestionLabel", db.q("QLabel", "TypeId", t.s("TypeId"))).c("QuestionType");
			o.c("QuestionTypeList");
		});
		a.on("CMS10018", (q, o) -> o.l("QuestionLabelList", "QuestionLabel", db.q("QLabel", r -> q.s("TypeId").isEmpty() || r.s("TypeId").equals(q.s("TypeId")))));
		a.on("CMS10016", (q, o) -> {
			List<Row> l = db.all("Expert");
			o.l("ExpertList", "Expert", Api.paged(q, o, l, 10));
		});
		a.on("CMS10017", (q, o) -> {
			Row e = db.one("Expert", "ExpertId", q.s("ExpertId"));
			if (e == null) throw fail("该专家不存在");
			List<Row> l = desc(db.q("Space", r -> r.s("ExpertId").equals(e.s("ExpertId")) && (q.s("SpaceType").isEmpty() || r.s("SpaceType").equals(q.s("SpaceType")))), "SpaceId");
			o.fs(e).l("SpaceList", "ExpertSpace", Api.paged(q, o, l, 10));
		});
	}

	/** Is channel c the channel root or below it? */
	static boolean under(Db db, String c, String root) {
		for (int i = 0; i < 9 && !c.isEmpty(); i++) {
			if (c.equals(root)) return true;
			Row ch = db.one("Channel", "ChannelId", c);
			c = ch == null ? "" : ch.s("ChannelPid");
		}
		return false;
	}

	static Row content(Db db, String id) {
		Row c = db.one("Content", "Id", id);
		if (c == null) throw fail("该内容不存在");
		return c;
	}

	static void labels(Db db, Answer o, Row c) {
		o.o("LabelList");
		for (String l : c.s("labels").split(",")) { Row lab = db.one("Label", "LabelId", l); if (lab != null) o.r("Label", lab); }
		o.c("LabelList");
	}

	static void contents(Db db, Answer o, List<Row> l) {
		o.o("ContentList");
		for (Row c : l) {
			o.o("Content").fs(with(c, "PraiseNum", c.i("PraiseNum") + db.q("Mark", "ContentId", c.s("Id")).size(), "StoreNum", db.q("Fav", "ContentId", c.s("Id")).size()));
			labels(db, o, c);
			o.c("Content");
		}
		o.c("ContentList");
	}

	static Row question(Api a, Row qu) {
		Db db = a.db;
		Row lab = db.one("QLabel", "LabelId", qu.s("LabelId")), t = db.one("QType", "TypeId", qu.s("TypeId"));
		String id = qu.s("QuestionId");
		return m("QuestionId", id, "LabelId", qu.s("LabelId"), "LabelName", lab == null ? "" : lab.s("LabelName"), "TypeId", qu.s("TypeId"),
				"TypeName", t == null ? "" : t.s("TypeName"), "QuestionType", qu.s("QuestionType"), "Title", qu.s("Title"), "Content", qu.s("Content"),
				"ClickNo", qu.i("ClickNo"), "PraiseNo", db.q("Mark", "ContentId", id).size(), "ShareNo", qu.i("ShareNo"), "StoreNo", db.q("Fav", "ContentId", id).size(),
				"Top", qu.s("Top"), "CreateTime", qu.s("CreateTime"), "IsAnswer", db.q("Reply", "QuestionId", id).isEmpty() ? "0" : "1");
	}

	static void questions(Api a, Answer o, List<Row> l, int pg, int size) {
		Api.paging(o, l.size(), pg, size);
		o.o("QuestionList");
		for (Row x : page(l, pg, size)) o.r("Question", question(a, x));
		o.c("QuestionList");
	}
}
