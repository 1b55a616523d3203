/*
 * Login response carrying the person id, an Stype, a broadcast message, the student list and a
 * list of server addresses, one per environment. The nested IPPortInfo class maps to its own XML
 * element.
 */
package com.rallevik.ninelongbaby.bean;

import com.rallevik.ninelongbaby.activity.base.BaseEntity;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 登录应答（KJ10008）
 */
public class LoginResponse extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String PersonId;
	private String Stype;
	private String BroadcastMsg;
	/**
	 * StudentList uses a Student type from this package, since none is imported.
	 */
	private ArrayList<Student> StudentList;
	private ArrayList<IPPortInfo> IPPortList;

	public String getPersonId() {
		return PersonId;
	}

	public String getStype() {
		return Stype;
	}

	public String getBroadcastMsg() {
		return BroadcastMsg;
	}

	public ArrayList<Student> getStudentList() {
		return StudentList;
	}

	public ArrayList<IPPortInfo> getIPPortList() {
		return IPPortList;
	}

	/**
	 * 各环境的服务地址
	 */
	@XStreamAlias("IPPortInfo")
	public static class IPPortInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String Environment;
		/**
		 * IPPort and both URL fields are plain strings; nothing here parses or checks them.
		 */
		private String IPPort;
		private String URL_Discovery;
		private String URL_CandyHouseRule;

		public String getEnvironment() {
			return Environment;
		}

		public String getIPPort() {
			return IPPort;
		}

		public String getURL_Discovery() {
			return URL_Discovery;
		}

		public String getURL_CandyHouseRule() {
			return URL_CandyHouseRule;
		}
	}
}
