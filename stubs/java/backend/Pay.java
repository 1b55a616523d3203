// Stand-in for the app's backend: points (JF), candies (TG) and VIP membership (ZF). Orders stay unpaid until a
// receipt says they were paid; paying with candies is decided from the stored balance. Our own code.
package backend;

import backend.Db.Row;
import java.text.SimpleDateFormat;
import java.util.*;
import static backend.Api.fail;
import static backend.Db.*;

final class Pay {
	private Pay() { }

	static final int DAY_LIMIT = 5;

	static void reg(Api a) {
		Db db = a.db;
		a.on("JF10001", (q, o) -> {
			Row p = parent(a, q.str("PersonId"));
			int pts = p.intOrZero("points");
			o.field("JiFen", pts).field("Level", pts / 100 + 1).field("ToNextLevel", 100 - pts % 100);
		});
		a.on("ZF10002", (q, o) -> {
			Row p = parent(a, q.str("PersonId"));
			boolean on = a.vip(p);
			o.field("VipType", on ? (p.str("vipType").isEmpty() ? "1" : p.str("vipType")) : "0").field("ExpireDate", p.str("vip")).field("ViladStartDate", p.str("vipFrom"))
					.field("PhoneState", "").field("SysDate", now());
		});
		a.on("ZF10001", (q, o) -> o.list("MenuList", "MenuInfo", db.all("VipMenu")));
		a.on("TG10001", (q, o) -> o.list("MenuList", "MenuInfo", db.all("CandyMenu")));
		a.on("ZF10003", (q, o) -> {
			Row p = parent(a, q.str("PersonId")), mn = db.one("VipMenu", "MenuType", q.str("MenuType"));
			if (mn == null) throw fail("套餐不存在");
			order(db, o, row("PersonId", p.str("PersonId"), "kind", "vip", "menu", mn.str("MenuType"), "OrderName", mn.str("MenuName"), "OrderType", mn.str("MenuType"),
					"OriginalPrice", mn.str("OriginalPrice"), "OriginalRatio", mn.str("OriginalRatio"), "OrderAmount", mn.str("OrderAmount"), "PayType", q.str("PayType")));
		});
		a.on("TG10002", (q, o) -> {
			Row p = parent(a, q.str("PersonId")), mn = db.one("CandyMenu", "MenuId", q.str("MenuId"));
			if (mn == null) throw fail("糖果包不存在");
			order(db, o, row("PersonId", p.str("PersonId"), "kind", "candy", "menu", mn.str("MenuId"), "OrderName", mn.str("MenuName"), "OrderType", "candy",
					"OriginalPrice", mn.str("OriginalPrice"), "OriginalRatio", mn.str("OriginalRatio"), "OrderAmount", mn.str("OrderAmount"), "PayType", q.str("PayType"),
					"CandyCount", mn.str("ItemNumber")));
		});
		a.on("ZF10004", (q, o) -> {
			Row p = parent(a, q.str("PersonId")), od = receipt(db, p, q.str("OrderId"), q.str("IsSuccessed"), "vip");
			if (od != null) {
				extend(db, p, db.one("VipMenu", "MenuType", od.str("menu")).intOrZero("months"));
				od.set("ActionTime", p.str("vip"));
			}
			o.field("ExpireDate", expiry(p));
		});
		a.on("TG10003", (q, o) -> {
			Row p = parent(a, q.str("PersonId")), od = receipt(db, p, q.str("OrderId"), q.str("IsSuccessed"), "candy");
			if (od != null) {
				p.set("candy", p.intOrZero("candy") + od.intOrZero("CandyCount"));
				rec(db, p, "3", "", od.str("CandyCount"), "").set("RechargeNum", od.str("OrderAmount"));
			}
			o.field("CandyNumber", p.str("candy")).field("VIPExpireDate", expiry(p));
		});
		a.on("TG10005", (q, o) -> {
			Row p = parent(a, q.str("PersonId")), mn = db.one("VipMenu", "MenuType", q.str("VIPMenuId"));
			if (mn == null) throw fail("套餐不存在");
			int cost = mn.intOrZero("CandyCost");
			if (p.intOrZero("candy") < cost) throw fail("糖果数量不足，请先充值");
			p.set("candy", p.intOrZero("candy") - cost);
			extend(db, p, mn.intOrZero("months"));
			db.add("Order", row("OrderId", db.nid(), "PersonId", p.str("PersonId"), "kind", "vip", "menu", mn.str("MenuType"), "OrderName", mn.str("MenuName"),
					"OrderType", mn.str("MenuType"), "OriginalPrice", mn.str("OriginalPrice"), "OriginalRatio", mn.str("OriginalRatio"), "OrderAmount", "0",
					"PayType", "2", "PayTime", now(), "OrderFlag", "1", "CandyCount", cost, "ActionTime", p.str("vip")));
			rec(db, p, "4", "", String.valueOf(cost), "");
			o.field("VIPExpireDate", p.str("vip")).field("CandyNumber", p.str("candy"));
		});
		a.on("ZF10005", (q, o) -> o.list("OrderList", "OrderInfo", desc(db.query("Order", "PersonId", parent(a, q.str("PersonId")).str("PersonId")), "OrderId")));
		a.on("TG10010", (q, o) -> {
			o.open("RspList");
			for (Row p : db.query("Person", "Stype", "1")) o.record("PersonnelInfo", row("PersonId", p.str("PersonId"), "Name", p.str("Name"), "Type", "1"));
			for (Row t : a.teachers(q.str("ClassId"))) o.record("PersonnelInfo", row("PersonId", t.str("PersonId"), "Name", t.str("Name"), "Type", "2"));
			o.close("RspList").field("RspRewardMsg", "每位老师每天奖励不超过" + DAY_LIMIT + "个糖果").field("RMK1", DAY_LIMIT);
		});
		a.on("TG10011", (q, o) -> {
			Row p = parent(a, q.str("PersonId"));
			int in = 0, out = 0, today = 0;
			for (Row r : db.query("CandyRec", "PersonId", p.str("PersonId"))) {
				if (r.str("Type").equals("3")) in += r.intOrZero("RewardNum");
				else if (r.str("Type").matches("[12]")) { out += r.intOrZero("RewardNum"); if (r.str("CreateTime").startsWith(today())) today += r.intOrZero("RewardNum"); }
			}
			o.field("CandyNum", p.intOrZero("candy")).field("TotalCandy", in).field("Totalsent", out).field("TodayCandy", today);
		});
		a.on("TG10012", (q, o) -> {
			Row p = parent(a, q.str("PersonId"));
			if (!a.vip(p)) throw fail("开通会员才能奖励糖果");
			int n = Math.max(1, q.intOr("RewardNum", 1));
			String act = q.str("ActivityId");
			if (!act.isEmpty() && db.one("Post", "ActivityId", act) == null) throw fail("该班级圈已被删除");
			List<Row> ok = new ArrayList<>(), full = new ArrayList<>();
			for (var e : q.all("Reward")) {
				Row t = a.person(BackendServer.Request.txt(e, "PersonId"));
				if (t == null || !t.str("Stype").matches("[12]")) throw fail("奖励对象不存在");
				int given = 0;
				for (Row r : db.query("CandyRec", "to", t.str("PersonId"), "PersonId", p.str("PersonId"))) if (r.str("CreateTime").startsWith(today())) given += r.intOrZero("RewardNum");
				(given + n > DAY_LIMIT ? full : ok).add(t);
			}
			if (ok.isEmpty() && full.isEmpty()) throw fail("请选择奖励的老师");
			if (p.intOrZero("candy") < n * ok.size()) throw fail("糖果数量不足，请先充值");
			for (Row t : ok) {
				p.set("candy", p.intOrZero("candy") - n);
				rec(db, p, act.isEmpty() ? "2" : "1", t.str("Name"), String.valueOf(n), act).set("to", t.str("PersonId"));
			}
			o.field("ActivityId", act).open("ResList");
			for (Row t : full) o.record("CandyRewardUser", row("PersonId", t.str("PersonId"), "Name", t.str("Name")));
			o.close("ResList");
		});
		a.on("TG10013", (q, o) -> {
			Row p = parent(a, q.str("PersonId"));
			List<Row> l = desc(db.query("CandyRec", "PersonId", p.str("PersonId")), "LastTimeStamp");
			int total = l.size();
			long ref = num(q.str("LastTimeStamp"));
			boolean older = "2".equals(q.str("directon"));
			if (ref > 0) l.removeIf(r -> older ? num(r.str("LastTimeStamp")) >= ref : num(r.str("LastTimeStamp")) <= ref);
			o.field("Total", total).list("RspList", "ExpensesRd", page(l, 1, q.intOr("Count", 20)));
		});
	}

	static Row parent(Api a, String id) {
		Row p = a.parentOf(id);
		if (p == null) throw fail("用户不存在");
		return p;
	}

	static void order(Db db, BackendServer.Answer o, Row od) {
		db.add("Order", od.set("OrderId", db.nid()).set("PayTime", now()).set("OrderFlag", "0"));
		o.field("OrderId", od.str("OrderId")).field("NotifyUrl", "$F/files/notify-" + od.str("OrderId") + ".txt");
	}

	/** A payment receipt: only "1" marks the order paid; anything else is recorded as unpaid (null: nothing changes). */
	static Row receipt(Db db, Row p, String id, String ok, String kind) {
		Row od = db.one("Order", "OrderId", id, "PersonId", p.str("PersonId"), "kind", kind);
		if (od == null) throw fail("订单不存在");
		if (!"1".equals(ok)) return null;
		if (od.str("OrderFlag").equals("1")) throw fail("该订单已支付");
		od.set("OrderFlag", "1").set("PayTime", now());
		return od;
	}

	/** The membership's expiry; for a parent who never was a member, the time of the answer. */
	static String expiry(Row p) { return p.str("vip").isEmpty() ? now() : p.str("vip"); }

	static void extend(Db db, Row p, int months) {
		Calendar c = Calendar.getInstance();
		if (p.str("vip").compareTo(now()) <= 0) p.set("vipFrom", now());
		else try { c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(p.str("vip"))); } catch (Exception ignored) { }
		c.add(Calendar.MONTH, Math.max(months, 1));
		p.set("vip", fmt("yyyy-MM-dd HH:mm:ss", c)).set("vipType", "1");
	}

	static Row rec(Db db, Row p, String type, String name, String num, String act) {
		String id = db.nid();
		return db.add("CandyRec", row("PersonId", p.str("PersonId"), "Type", type, "RewardName", name, "RewardNum", num, "CreateTime", now(),
				"LastTimeStamp", id, "ActivityId", act));
	}
}
