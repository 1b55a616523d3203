/*
 * Serializable base for response beans, holding both pairs of status fields. Which pair is filled
 * depends on the interface that answered, so the failure path in NetWorkActivity and
 * NetWorkFragment reads RspInfo first and falls back to RespDesc.
 */
package com.rallevik.ninelongbaby.activity.base;

import java.io.Serializable;

/**
 * 响应实体基类：KJ/TG/ZF/JF 接口返回 RspCode/RspInfo，CMS 接口返回 RespCode/RespDesc，"0000" 为成功
 */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String RspCode;

	private String RspInfo;

	private String RespCode;

	private String RespDesc;

	public String getRspCode() {
		return RspCode;
	}

	public void setRspCode(String rspCode) {
		RspCode = rspCode;
	}

	public String getRspInfo() {
		return RspInfo;
	}

	public void setRspInfo(String rspInfo) {
		RspInfo = rspInfo;
	}

	public String getRespCode() {
		return RespCode;
	}

	public void setRespCode(String respCode) {
		RespCode = respCode;
	}

	public String getRespDesc() {
		return RespDesc;
	}

	public void setRespDesc(String respDesc) {
		RespDesc = respDesc;
	}
}
