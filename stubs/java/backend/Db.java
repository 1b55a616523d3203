// Stand-in for the app's backend: the in-memory store, seeded from stubs/data/backend.xml. Our own code.
package backend;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

final class Db {
	/** One record: attribute name -> value. Upper-case names are bean fields, lower-case ones internal. */
	static final class Row extends LinkedHashMap<String, String> {
		String str(String k) { String v = get(k); return v == null ? "" : v; }
		int intOrZero(String k) { try { return Integer.parseInt(str(k).trim()); } catch (NumberFormatException e) { return 0; } }
		Row set(String k, Object v) { put(k, v == null ? "" : String.valueOf(v)); return this; }
		Row putAllKv(Object... kv) { for (int i = 0; i + 1 < kv.length; i += 2) set((String) kv[i], kv[i + 1]); return this; }
	}

	final Map<String, List<Row>> tables = new HashMap<>();
	private int seq = 10000;

	static Row row(Object... kv) {
		return new Row().putAllKv(kv);
	}

	/** A copy of r with some fields replaced (an element must not appear twice in an answer). */
	static Row with(Row r, Object... kv) { Row x = new Row(); x.putAll(r); return x.putAllKv(kv); }

	List<Row> all(String tab) { return tables.computeIfAbsent(tab, k -> new ArrayList<>()); }

	List<Row> query(String tab, Predicate<Row> p) {
		List<Row> l = new ArrayList<>();
		for (Row r : all(tab)) if (p.test(r)) l.add(r);
		return l;
	}

	/** Records whose fields equal the given key/value pairs. */
	List<Row> query(String tab, String... kv) {
		return query(tab, r -> { for (int i = 0; i < kv.length; i += 2) if (!r.str(kv[i]).equals(kv[i + 1])) return false; return true; });
	}

	Row one(String tab, String... kv) { List<Row> l = query(tab, kv); return l.isEmpty() ? null : l.get(0); }

	Row one(String tab, Predicate<Row> p) { List<Row> l = query(tab, p); return l.isEmpty() ? null : l.get(0); }

	Row add(String tab, Row r) { all(tab).add(r); return r; }

	String nid() { return String.valueOf(++seq); }

	static List<Row> desc(List<Row> l, String k) {
		l.sort((a, b) -> { int c = Long.compare(num(b.str(k)), num(a.str(k))); return c != 0 ? c : b.str(k).compareTo(a.str(k)); });
		return l;
	}

	static long num(String s) { try { return Long.parseLong(s.trim()); } catch (NumberFormatException e) { return 0; } }

	static <T> List<T> page(List<T> l, int page, int size) {
		if (size <= 0) return l;
		int from = Math.max(page, 1) * size - size;
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}

	static String fmt(String p, Calendar c) { return new SimpleDateFormat(p, Locale.CHINA).format(c.getTime()); }
	static String now() { return fmt("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()); }
	static String today() { return fmt("yyyy-MM-dd", Calendar.getInstance()); }

	/** Seed values may name days relative to today: {d-2} = yyyy-MM-dd, {D-2} = yyyyMMdd, {m+0} = yyyy-MM, {y+1} = a year on. */
	static String dates(String v) {
		StringBuilder b = new StringBuilder();
		int i;
		while ((i = v.indexOf('{')) >= 0 && v.indexOf('}', i) > i) {
			int j = v.indexOf('}', i);
			String tok = v.substring(i + 1, j);
			Calendar c = Calendar.getInstance();
			int n = Integer.parseInt(tok.substring(1).replace("+", ""));
			char k = tok.charAt(0);
			c.add(k == 'm' ? Calendar.MONTH : k == 'y' ? Calendar.YEAR : Calendar.DATE, n);
			b.append(v, 0, i).append(fmt(k == 'D' ? "yyyyMMdd" : k == 'm' ? "yyyy-MM" : "yyyy-MM-dd", c));
			v = v.substring(j + 1);
		}
		return b.append(v).toString();
	}

	static Db load(File f) throws Exception {
		Db db = new Db();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) continue;
			Row r = new Row();
			NamedNodeMap at = n.getAttributes();
			for (int i = 0; i < at.getLength(); i++) r.set(at.item(i).getNodeName(), dates(at.item(i).getNodeValue()));
			String tx = n.getTextContent().trim();
			if (!tx.isEmpty()) r.set("Content", tx);
			db.add(n.getNodeName(), r);
		}
		return db;
	}

	static File find() {
		String p = System.getProperty("backend.data");
		if (p != null) return new File(p);
		List<File> starts = new ArrayList<>(List.of(new File("").getAbsoluteFile()));
		try { starts.add(new File(Db.class.getProtectionDomain().getCodeSource().getLocation().toURI())); } catch (Exception ignored) { }
		for (File d : starts)
			for (; d != null; d = d.getParentFile()) {
				File f = new File(d, "stubs/data/backend.xml");
				if (f.isFile()) return f;
			}
		return new File("stubs/data/backend.xml");
	}
}
