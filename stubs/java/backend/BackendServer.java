// Stand-in for the app's XML-over-HTTP backend: a small loopback server (JDK HttpServer) that answers the
// BizCodes from the store in Db and serves the files its answers point to. Our own code, written from the app's callers.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class BackendServer {
	private final HttpServer http;
	private final Api api;
	private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });

	private BackendServer(HttpServer http, Api api) { this.http = http; this.api = api; }

	public static BackendServer start(int port) throws IOException {
		Db db;
		try { db = Db.load(Db.find()); } catch (Exception e) { throw new IOException("seed data: " + e, e); }
		HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		BackendServer s = new BackendServer(h, new Api(db));
		h.createContext("/Service", s::service);
		h.createContext("/files/", s::file);
		h.createContext("/frontApp/", s::page);
		h.setExecutor(s.pool);
		h.start();
		return s;
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); pool.shutdownNow(); }

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7005);
		System.out.println("http://127.0.0.1:" + s.port() + "/Service");
	}

	private static String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head ? -1 : body.length);
		if (!head) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
		ex.close();
	}

	private void service(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String q = ex.getRequestURI().getRawQuery();
		String env = body.trim().startsWith("<") ? body : param(body, "xml");
		if (env == null && q != null) env = param(q, "xml");
		String out = api.call(env == null ? "" : env, base(ex));
		send(ex, 200, "text/xml; charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
	}

	private static String param(String form, String name) {
		for (String kv : form.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0 && kv.substring(0, i).equals(name)) return URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
		}
		return null;
	}

	/** Placeholder files: pictures are plain-colour PNGs, web pages small HTML, anything else a few bytes of text. */
	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		String low = name.toLowerCase(Locale.ROOT);
		if (low.endsWith(".png") || low.endsWith(".jpg") || low.endsWith(".jpeg")) {
			BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
			Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f);
			for (int x = 0; x < 240; x++) for (int y = 0; y < 180; y++) img.setRGB(x, y, c.getRGB());
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			send(ex, 200, "image/png", b.toByteArray());
		} else if (low.endsWith(".html")) {
			send(ex, 200, "text/html; charset=UTF-8", html(name, "宝贝课堂 · " + name).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/octet-stream", ("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The web pages the app opens inline: a notice/big event and a parent-kids content. */
	private void page(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String rq = ex.getRequestURI().getRawQuery();
		if (rq != null) for (String kv : rq.split("&")) { int i = kv.indexOf('='); if (i > 0) p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8)); }
		String h = api.page(ex.getRequestURI().getPath(), p, base(ex));
		if (h == null) send(ex, 404, "text/plain", "not found".getBytes());
		else send(ex, 200, "text/html; charset=UTF-8", h.getBytes(StandardCharsets.UTF_8));
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Answer.esc(title) + "</title></head><body><h3>"
				+ Answer.esc(title) + "</h3>" + body + "</body></html>";
	}

	/** The request: the fields inside <Request> (first level as text) and the element for nested lists. */
	static final class Request {
		final String code;
		final Element el;
		final Map<String, String> fields = new HashMap<>();

		Request(String code, Element el) { this.code = code; this.el = el; }

		String str(String k) { String v = fields.get(k); return v == null ? "" : v.trim(); }
		String strOrField(String k, String alt) { String v = str(k); return v.isEmpty() ? str(alt) : v; }
		int intOr(String k, int def) { try { return Integer.parseInt(str(k)); } catch (NumberFormatException e) { return def; } }

		/** Text of every element with this name anywhere in the request, e.g. all <ModuleID> of a list. */
		List<Element> all(String name) {
			List<Element> l = new ArrayList<>();
			if (el != null) { var n = el.getElementsByTagName(name); for (int i = 0; i < n.getLength(); i++) l.add((Element) n.item(i)); }
			return l;
		}

		static String txt(Element e, String child) {
			var n = e.getElementsByTagName(child);
			return n.getLength() == 0 ? "" : n.item(0).getTextContent().trim();
		}

		private static final Pattern CODE = Pattern.compile("<BizCode>\\s*(.*?)\\s*</BizCode>", Pattern.DOTALL);
		private static final Pattern SVC = Pattern.compile("<SvcContent>\\s*(?:<!\\[CDATA\\[(.*?)]]>|(.*?))\\s*</SvcContent>", Pattern.DOTALL);
		private static final Pattern FIELD = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);

		static Request parse(String env) {
			Matcher c = CODE.matcher(env), s = SVC.matcher(env);
			String svc = s.find() ? (s.group(1) != null ? s.group(1) : s.group(2)) : "";
			Request q = null;
			for (String x : new String[] { svc, svc.replaceAll("&(?!(amp|lt|gt|quot|apos|#\\d+|#x[0-9a-fA-F]+);)", "&amp;") }) {
				try {
					Element r = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(x.trim()))).getDocumentElement();
					q = new Request(c.find() ? c.group(1) : "", r);
					for (Node n = r.getFirstChild(); n != null; n = n.getNextSibling())
						if (n instanceof Element) q.fields.put(n.getNodeName(), n.getTextContent());
					return q;
				} catch (Exception ignored) { c.reset(); }
			}
			q = new Request(c.find() ? c.group(1) : "", null);
			for (Matcher m = FIELD.matcher(svc.trim().replaceAll("^<Request>|</Request>$", "")); m.find(); ) q.fields.putIfAbsent(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
			return q;
		}
	}

	/** Builds the answer: element names are the beans' field names. */
	static final class Answer {
		final StringBuilder xml = new StringBuilder();
		final String base;

		Answer(String base) { this.base = base; }

		static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

		Answer field(String n, Object v) { xml.append('<').append(n).append('>').append(esc(String.valueOf(v == null ? "" : v).replace("$F", base))).append("</").append(n).append('>'); return this; }
		Answer open(String n) { xml.append('<').append(n).append('>'); return this; }
		Answer close(String n) { xml.append("</").append(n).append('>'); return this; }

		/** The record's upper-case fields as child elements (lower-case ones are the store's own). */
		Answer fields(Map<String, String> r) {
			for (Map.Entry<String, String> e : r.entrySet()) if (Character.isUpperCase(e.getKey().charAt(0))) field(e.getKey(), e.getValue());
			return this;
		}
		Answer record(String tag, Map<String, String> r) { return open(tag).fields(r).close(tag); }
		Answer list(String wrap, String tag, Collection<? extends Map<String, String>> rs) {
			open(wrap); for (Map<String, String> r : rs) record(tag, r); return close(wrap);
		}
	}

	/** An error answer: RspCode/RespCode other than 0000 with a Chinese RspInfo. */
	static final class Fail extends RuntimeException {
		final String code;
		Fail(String code, String info) { super(info); this.code = code; }
	}
}
