/*
 * Converts XML responses into objects and objects into XML with XStream. Each getObject variant
 * aliases the root element "Response" to the target class and maps optional element names to
 * classes. It enables XStream default security with an allowed-type list, strips the XML
 * declaration, and returns null when parsing fails. The serializers alias the root element to
 * "stream" and prepend a UTF-8 declaration.
 */
package com.rallevik.ninelongbaby.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.ObjectInputStream;
import java.io.StringReader;

/**
 * Xml工具类 
 */
public class Object2Xml {
	/**
	 * 将xml转换为实体
	 */
	public static Object getObject(String xmlStr, Class c, String style, Class k) {
		Object re = null;
		XStream xs = new XStream();
		xs.ignoreUnknownElements();
		xs.alias("Response", c);
		
		XStream.setupDefaultSecurity(xs);
		// This variant allows only c and k, not the whole app package.
		xs.allowTypes(new Class[] { c });
		if(k != null){
			xs.alias(style, k);
			xs.allowTypes(new Class[] { k });
		}

		// 去除响应头
		int start = xmlStr.indexOf(">");
		// Everything up to the first '>' is removed, e.g. "<?xml version=\"1.0\"?><Response>..."
		// becomes "<Response>...". Input must start with a declaration, or the root start tag
		// would be removed instead.
		xmlStr = xmlStr.substring(start + 1);

		try {
			re = xs.fromXML(xmlStr);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return re;
	}
	
	
	public static Object getObject(String xmlStr, Class c) {
		Object re = null;
		XStream xs = new XStream();
		xs.ignoreUnknownElements();
		xs.alias("Response", c);
		XStream.setupDefaultSecurity(xs);
		// Allows any class in the app package or its subpackages.
		xs.allowTypesByWildcard(new String[] { "com.rallevik.ninelongbaby.**" });
		// 去除响应头
		int start = xmlStr.indexOf(">");
		xmlStr = xmlStr.substring(start + 1);

		try {
			re = xs.fromXML(xmlStr);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return re;
	}
	
	//xml转实体，传三个实体的方法
	public static Object getObject(String xmlStr, Class c, String style, Class k,String style1,Class d) {
		Object re = null;
		XStream xs = new XStream();
		xs.ignoreUnknownElements();
		xs.alias("Response", c);
		XStream.setupDefaultSecurity(xs);
		xs.allowTypesByWildcard(new String[] { "com.rallevik.ninelongbaby.**" });
		// A null class skips its alias, so unused element names may be passed with a null class.
		if(k!=null)
		xs.alias(style, k);
		if(d!=null)
			xs.alias(style1, d);
		System.out.println(style1);
		// 去除响应头
		int start = xmlStr.indexOf(">");
		xmlStr = xmlStr.substring(start + 1);

		try {
			re = xs.fromXML(xmlStr);

		} catch (Exception e) {
			System.out.println("1111");
			e.printStackTrace();
		}

		return re;
	}
	//xml转实体
	public static Object getObject(String xmlStr, Class c, String style1, Class d1,String style2,Class d2,String style3,Class d3,String style4,Class d4) {
		Object re = null;
		XStream xs = new XStream();
		xs.ignoreUnknownElements();
		xs.alias("Response", c);
		XStream.setupDefaultSecurity(xs);
		xs.allowTypesByWildcard(new String[] { "com.rallevik.ninelongbaby.**" });
		if(d1!=null)
		xs.alias(style1, d1);
		if(d2!=null)
			xs.alias(style2, d2);
		if(d3!=null)
			xs.alias(style3, d3);
		if(d4!=null)
			xs.alias(style4, d4);
		// 去除响应头
		int start = xmlStr.indexOf(">");
		xmlStr = xmlStr.substring(start + 1);

		try {
			re = xs.fromXML(xmlStr);

		} catch (Exception e) {
			System.out.println("1111");
			e.printStackTrace();
		}

		return re;
	}
	
	/**
	 * Parses into a fresh instance of c, so c needs an accessible no-arg constructor. Any failure,
	 * including creating that instance, yields null. Annotations on the target classes are
	 * detected automatically.
	 */
	public static Object getObjects(String xmlStr, Class c) {
		Object re = null;
		XStream xs = new XStream(new DomDriver());
		xs.ignoreUnknownElements();
		xs.autodetectAnnotations(true);
		xs.alias("Response", c);
		XStream.setupDefaultSecurity(xs);
		xs.allowTypesByWildcard(new String[] { "com.rallevik.ninelongbaby.**" });
		re = new Object();



		// 去除响应头
		int start = xmlStr.indexOf(">");
		xmlStr = xmlStr.substring(start + 1);
		System.out.println(xmlStr);
		try {

			re = xs.fromXML(xmlStr, c.newInstance());
		} catch (Exception e) {
			System.out.println("11");
			re = null;
			e.printStackTrace();
		}

		return re;
	}

	/**
	 * Reads the first object from an XStream object stream built over the string; any exception is
	 * printed and swallowed.
	 */
	public static void readXML4InputStream(String xmlStr) {
		try {
			XStream xs = new XStream();
			xs.ignoreUnknownElements();

			StringReader sr = new StringReader(xmlStr);
			ObjectInputStream in = xs.createObjectInputStream(sr);
			in.readObject();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getXml(Object obj) {
		XStream xs = new XStream();
		xs.ignoreUnknownElements();
		// The XML declaration is prepended directly, with no line break before the root element.
		xs.alias("stream", obj.getClass());// 父节点别名
		StringBuffer sb = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		String xml = xs.toXML(obj);
		sb.append(xml);
		return sb.toString();
	}
	
	public static String getXmls(Object obj,Class clas) {
		XStream xs = new XStream();
		xs.ignoreUnknownElements();
		xs.alias("stream", obj.getClass());// 父节点别名
		// The "row" alias names elements of type clas, such as list entries.
		xs.alias("row", clas);
		StringBuffer sb = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		String xml = xs.toXML(obj);
		sb.append(xml);
		return sb.toString();
	}
	
	/**
	 * str is inserted unescaped, e.g. "12" gives ...<stream><goodsid>12</goodsid></stream>, so it
	 * must not contain XML markup characters.
	 */
	public static String getXmlUseStr(String str) {
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<stream><goodsid>");
		sb.append(str);
		sb.append("</goodsid></stream>");
		return sb.toString();
	}
}
