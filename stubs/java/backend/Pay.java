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
			Row p = parent(a, q.s("PersonId"));
			int pts = p.i("points");
			o.f("JiFen", pts).f("Level", pts / 100 + 1).f("ToNextLevel", 100 - pts % 100);
		});
		a.on("ZF10002", (q, o) -> {
			Row p = parent(a, q.s("PersonId"));
			boolean on = a.vip(p);
			o.f("VipType", on ? (p.s("vipType").isEmpty() ? "1" : p.s("vipType")) : "0").f("ExpireDate", p.s("vip")).f("ViladStartDate", p.s("vipFrom"))
					.f("PhoneState", "").f("SysDate", now());
		});
		a.on("ZF10001", (q, o) -> o.l("MenuList", "MenuInfo", db.all("VipMenu")));
		a.on("TG10001", (q, o) -> o.l("MenuList", "MenuInfo", db.all("CandyMenu")));
		a.on("ZF10003", (q, o) -> {
			Row p = parent(a, q.s("PersonId")), mn = db.one("VipMenu", "MenuType", q.s("MenuType"));
			if (mn == null) throw fail("套餐不存在");
			order(db, o, m("PersonId", p.s("PersonId"), "kind", "vip", "menu", mn.s("MenuType"), "OrderName", mn.s("MenuName"), "OrderType", mn.s("MenuType"),
					"OriginalPrice", mn.s("OriginalPrice"), "OriginalRatio", mn.s("OriginalRatio"), "OrderAmount", mn.s("OrderAmount"), "PayType", q.s("PayType")));
		});
		a.on("TG10002", (q, o) -> {
			Row p = parent(a, q.s("PersonId")), mn = db.one("CandyMenu", "MenuId", q.s("MenuId"));
			if (mn == null) throw fail("糖果包不存在");
			order(db, o, m("PersonId", p.s("PersonId"), "kind", "candy", "menu", mn.s("MenuId"), "OrderName", mn.s("MenuName"), "OrderType", "candy",
					"OriginalPrice", mn.s("OriginalPrice"), "OriginalRatio", mn.s("OriginalRatio"), "OrderAmount", mn.s("OrderAmount"), "PayType", q.s("PayType"),
					"CandyCount", mn.s("ItemNumber")));
		});
		a.on("ZF10004", (q, o) -> {
			Row p = parent(a, q.s("PersonId")), od = receipt(db, p, q.s("OrderId"), q.s("IsSuccessed"), "vip");
			if (od != null) {
				extend(db, p, db.one("VipMenu", "MenuType", od.s("menu")).i("months"));
				od.set("ActionTime", p.s("vip"));
			}
			o.f("ExpireDate", expiry(p));
		});
		a.on("TG10003", (q, o) -> {
			Row p = parent(a, q.s("PersonId")), od = receipt(db, p, q.s("OrderId"), q.s("IsSuccessed"), "candy");
			if (od != null) {
				p.set("candy", p.i("candy") + od.i("CandyCount"));
				rec(db, p, "3", "", od.s("CandyCount"), "").set("RechargeNum", od.s("OrderAmount"));
			}
			o.f("CandyNumber", p.s("candy")).f("VIPExpireDate", expiry(p));
		});
		a.on("TG10005", (q, o) -> {
			Row p = parent(a, q.s("PersonId")), mn = db.one("VipMenu", "MenuType", q.s("VIPMenuId"));
			if (mn == null) throw fail("套餐不存在");
			int cost = mn.i("CandyCost");
			if (p.i("candy") < cost) throw fail("糖果数量不足，请先充值");
			p.set("candy", p.i("candy") - cost);
			extend(db, p, mn.i("months"));
			db.add("Order", m("OrderId", db.nid(), "PersonId", p.s("PersonId"), "kind", "vip", "menu", mn.s("MenuType"), "OrderName", mn.s("MenuName"),
					"OrderType", mn.s("MenuType"), "OriginalPrice", mn.s("OriginalPrice"), "OriginalRatio", mn.s("OriginalRatio"), "OrderAmount", "0",
					"PayType", "2", "PayTime", now(), "OrderFlag", "1", "CandyCount", cost, "ActionTime", p.s("vip")));
			rec(db, p, "4", "", String.valueOf(cost), "");
			o.f("VIPExpireDate", p.s("vip")).f("CandyNumber", p.s("candy"));
		});
		a.on("ZF10005", (q, o) -> o.l("OrderList", "OrderInfo", desc(db.q("Order", "PersonId", parent(a, q.s("PersonId")).s("PersonId")), "OrderId")));
		a.on("TG10010", (q, o) -> {
			o.o("RspList");
			for (Row p : db.q("Person", "Stype", "1")) o.r("PersonnelInfo", m("PersonId", p.s("PersonId"), "Name", p.s("Name"), "Type", "1"));
			for (Row t : a.teachers(q.s("ClassId"))) o.r("PersonnelInfo", m("PersonId", t.s("PersonId"), "Name", t.s("Name"), "Type", "2"));
			o.c("RspList").f("RspRewardMsg", "每位老师每天奖励不超过" + DAY_LIMIT + "个糖果").f("RMK1", DAY_LIMIT);
		});
		a.on("TG10011", (q, o) -> {
			Row p = parent(a, q.s("PersonId"));
			int in = 0, out = 0, today = 0;
			for (Row r : db.q("CandyRec", "PersonId", p.s("PersonId"))) {
				if (r.s("Type").equals("3")) in += r.i("RewardNum");
				else if (r.s("Type").matches("[12]")) { out += r.i("RewardNum"); if (r.s("CreateTime").startsWith(today())) today += r.i("RewardNum"); }
			}
			o.f("CandyNum", p.i("candy")).f("TotalCandy", in).f("Totalsent", out).f("TodayCandy", today);
		});
		a.on("TG10012", (q, o) -> {
			Row p = parent(a, q.s("PersonId"));
			if (!a.vip(p)) throw fail("开通会员才能奖励糖果");
			int n = Math.max(1, q.i("RewardNum", 1));
			String act = q.s("ActivityId");
			if (!act.isEmpty() && db.one("Post", "ActivityId", act) == null) throw fail("该班级圈已被删除");
			List<Row> ok = new ArrayList<>(), full = new ArrayList<>();
			for (var e : q.all("Reward")) {
				Row t = a.person(BackendServer.Request.txt(e, "PersonId"));
				if (t == null || !t.s("Stype").matches("[12]")) throw fail("奖励对象不存在");
				int given = 0;
				for (Row r : db.q("CandyRec", "to", t.s("PersonId"), "PersonId", p.s("PersonId"))) if (r.s("CreateTime").startsWith(today())) given += r.i("RewardNum");
				(given + n > DAY_LIMIT ? full : ok).add(t);
			}
			if (ok.isEmpty() && full.isEmpty()) throw fail("请选择奖励的老师");
			if (p.i("candy") < n * ok.size()) throw fail("糖果数量不足，请先充值");
			for (Row t : ok) {
				p.set("candy", p.i("candy") - n);
				rec(db, p, act.isEmpty() ? "2" : "1", t.s("Name"), String.valueOf(n), act).set("to", t.s("PersonId"));
			}
			o.f("ActivityId", act).o("ResList");
			for (Row t : full) o.r("CandyRewardUser", m("PersonId", t.s("PersonId"), "Name", t.s("Name")));
			o.c("ResList");
		});
		a.on("TG10013", (q, o) -> {
			Row p = parent(a, q.s("PersonId"));
			List<Row> l = desc(db.q("CandyRec", "PersonId", p.s("PersonId")), "LastTimeStamp");
			int total = l.size();
			long ref = num(q.s("LastTimeStamp"));
			boolean older = "2".equals(q.s("directon"));
			if (ref > 0) l.removeIf(r -> older ? num(r.s("LastTimeStamp")) >= ref : num(r.s("LastTimeStamp")) <= ref);
			o.f("Total", total).l("RspList", "ExpensesRd", page(l, 1, q.i("Count", 20)));
		});
	}

	static Row parent(Api a, String id) {
		Row p = a.parentOf(id);
		if (p == null) throw fail("用户不存在");
		return p;
	}

	static void order(Db db, BackendServer.Answer o, Row od) {
		db.add("Order", od.set("OrderId", db.nid()).set("PayTime", now()).set("OrderFlag", "0"));
		o.f("OrderId", od.s("OrderId")).f("NotifyUrl", "$F/files/notify-" + od.s("OrderId") + ".txt");
	}

	/** A payment receipt: only "1" marks the order paid; anything else is recorded as unpaid (null: nothing changes). */
	static Row receipt(Db db, Row p, String id, String ok, String kind) {
		Row od = db.one("Order", "OrderId", id, "PersonId", p.s("PersonId"), "kind", kind);
		if (od == null) throw fail("订单不存在");
		if (!"1".equals(ok)) return null;
		if (od.s("OrderFlag").equals("1")) throw fail("该订单已支付");
		od.set("OrderFlag", "1").set("PayTime", now());
		return od;
	}

	/** The membership's expiry; for a parent who never was a member, the time of the answer. */
	static String expiry(Row p) { return p.s("vip").isEmpty() ? now() : p.s("vip"); }

	static void extend(Db db, Row p, int months) {
		Calendar c = Calendar.getInstance();
		if (p.s("vip").compareTo(now()) <= 0) p.set("vipFrom", now());
		else try { c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(p.s("vip"))); } catch (Exception ignored) { }
		c.add(Calendar.MONTH, Math.max(months, 1));
		p.set("vip", fmt("yyyy-MM-dd HH:mm:ss", c)).set("vipType", "1");
	}

	static Row rec(Db db, Row p, String type, String name, String num, String act) {
		String id = db.nid();
		return db.add("CandyRec", m("PersonId", p.s("PersonId"), "Type", type, "RewardName", name, "RewardNum", num, "CreateTime", now(),
				"LastTimeStamp", id, "ActivityId", act));
	}
}
