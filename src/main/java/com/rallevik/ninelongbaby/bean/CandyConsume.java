/*
 * Serializable record for one spending or top-up entry, mapped by XStream from elements named
 * ExpensesRd rather than CandyConsume. Type tells which amount field applies: reward entries use
 * RewardNum and top-ups use RechargeNum. All values are strings as received.
 */
package com.rallevik.ninelongbaby.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Description: 米桶消费记录
 * 
 */
@XStreamAlias("ExpensesRd")
public class CandyConsume implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String Type;//0 赏 1充值
	private String RewardName;
	private String RewardNum;//赏米
	private String RechargeNum;//充值米
	private String CreateTime;
	/**
	 * The last entry's marker is passed back when asking for the next page.
	 */
	private String LastTimeStamp;//最后的动态ID，第一页可不传
	
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getRewardName() {
		return RewardName;
	}
	public void setRewardName(String rewardName) {
		RewardName = rewardName;
	}
	public String getRewardNum() {
		return RewardNum;
	}
	public void setRewardNum(String rewardNum) {
		RewardNum = rewardNum;
	}
	public String getRechargeNum() {
		return RechargeNum;
	}
	public void setRechargeNum(String rechargeNum) {
		RechargeNum = rechargeNum;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getLastTimeStamp() {
		return LastTimeStamp;
	}
	public void setLastTimeStamp(String lastTimeStamp) {
		LastTimeStamp = lastTimeStamp;
	}

}
