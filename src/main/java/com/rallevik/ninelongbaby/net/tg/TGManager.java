package com.rallevik.ninelongbaby.net.tg;

import com.rallevik.ninelongbaby.bean.CandyMenuRechargeResp;
import com.rallevik.ninelongbaby.bean.CandyPayResp;
import com.rallevik.ninelongbaby.bean.CandyRecordResp;
import com.rallevik.ninelongbaby.bean.CandyRewardInfoResp;
import com.rallevik.ninelongbaby.bean.CandyUserInfo;
import com.rallevik.ninelongbaby.bean.PersonnelInfo;
import com.rallevik.ninelongbaby.bean.TeacherOrKindergartenResponse;
import com.rallevik.ninelongbaby.net.BaseNetManager;
import com.rallevik.ninelongbaby.net.RequestManager;
import com.rallevik.ninelongbaby.net.ResponseListener;
import com.weixin.bean.RespOrderInfo;

import android.text.TextUtils;

import java.util.List;

/**
 * Client for the TG interfaces. Each method sends one request through RequestManager with a key
 * array and a value array, a request code, the shared listener and the bean class used to parse
 * the reply.
 */
public class TGManager extends BaseNetManager {
	
	/**
	 * These codes travel with each request to the shared listener. Keep them distinct from one
	 * another.
	 */
	public static final int REQUEST_TEACHER_KINDERGARTEN_INFO=10010;//查询幼儿老师 幼儿园信息
	
	public static final int REQUEST_CANDY_USERINFO=10011;//请求糖果用户信息
	
	public static final int REQUEST_CANDY_REWARD=10012;//糖果贡献接口
	
	//糖果充值接口
	public static final int REQUEST_CANDY_MENU_INFO = 10001;
	public static final int REQUEST_CANDY_ORDERINFO = 10002;//糖果充值下订单
	public static final int REQUEST_CANDY_RECEIPT = 10003;//确认支付
	
	public static final int REQUEST_CANDY_PAY = 10005;//糖果付款
	
	public static final int REQUEST_CANDY_RECORD_LIST=10013;//请求糖果记录
	public TGManager(ResponseListener listener) {
		super(listener);
	}
	
	
	/**
	  * 查询幼儿老师 幼儿园信息
	  * @param ClassId 班级ID,POS为参数8个0
	  * @param OrgId 机构ID，POS为参数为空
	  * @param stuPersonId 孩子PersonId
	  * @param showDialog 是否弹出dialog
	  */
	public void getTeacherOrKindergartenInfo(String ClassId,
			String OrgId,
			String stuPersonId, boolean showDialog) {
		// Keys and values pair by position, so both arrays must stay the same length and order.
		// RMK1 and RMK2 are always sent empty.
		RequestManager.getInstance().sendConnection("TG10010",
				new String[] { "ClassId", "OrgId", "StuPersonId",
						"RMK1", "RMK2" },
				new String[] { ClassId,OrgId,stuPersonId,"", ""},
				REQUEST_TEACHER_KINDERGARTEN_INFO, listener,
				TeacherOrKindergartenResponse.class, showDialog);
	}
	
	/**
	 * 糖果充值接口
	 * 
	 * @param showDialog
	 *            是否弹出dialog
	 */
	public void getCandyRechargeInfos(boolean showDialog) {
		// MenuInfo is always sent as "1".
		RequestManager.getInstance().sendConnection("TG10001",
				new String[] { "MenuInfo" }, new String[] { "1" },
				REQUEST_CANDY_MENU_INFO, listener,
				CandyMenuRechargeResp.class, showDialog);
	}
	
	/**
	 * 请求糖果使用记录
	 * @param where
	 * @param mPersonId
	 * @param mStuPersonId
	 * @param mType
	 * @param mLastTimeStamp
	 * @param mDirecton
	 * @param count
	 * @param showDialog
	 */
	public void getCandyRecordData(int where,String mPersonId,String mStuPersonId,
			String mType,String mLastTimeStamp,String mDirecton,int count,boolean showDialog) {
		// The caller's where value is used as the request code, so no constant in this class is
		// applied here. count is sent as its decimal text, e.g. 20 becomes "20".
		RequestManager.getInstance().sendConnection("TG10013",
				new String[] { "PersonId", "StuPersonId","Type","LastTimeStamp","directon","Count" }, new String[] { 
						mPersonId, mStuPersonId,mType,mLastTimeStamp,mDirecton, String.valueOf(count)},
				where, listener, CandyRecordResp.class, showDialog);
	}
	
	/**
	 * 请求糖果 用户信息
	 * @param type 
	 * @param parentId
	 * @param mStuPersonId
	 * @param showDialog
	 */
	public void getUserCandyInfo(String type,String parentId,String mStuPersonId,boolean showDialog) {
		RequestManager.getInstance().sendConnection("TG10011",
				new String[] { "Type", "PersonId","StuPersonId" }, new String[] { type,parentId,mStuPersonId},
				REQUEST_CANDY_USERINFO, listener, CandyUserInfo.class,
				showDialog);
	}
	
	
	/**
	 * 糖果贡献
	 * @param where 请求标识
	 * @param mType 类型
	 * @param mParentId
	 * @param mStuPersonId
	 * @param mStuClassId
	 * @param personnelInfos 被打赏人员列表
	 * @param mActivityId 晒宝id
	 * @param mActivityUser 晒宝用户
	 * @param mUserName
	 * @param mRewardNum 打赏糖果个数
	 * @param showDialog
	 **/
	public void candyReward(int where, String mType, String mParentId,
			String mStuPersonId,String mStuClassId, List<PersonnelInfo> personnelInfos,
			String mActivityId, String mActivityUser,String mUserName,String mRewardNum,
			boolean showDialog) {

		// Builds the XML list that goes in the request. A null list still yields an empty
		// RewardList element. A null field inside an entry is appended as the text null.
		StringBuilder sb = new StringBuilder();
		sb.append("<RewardList>");
		if (null != personnelInfos) {
			for (PersonnelInfo info : personnelInfos) {
				sb.append("<Reward>");
				sb.append("<PersonId>").append(TextUtils.htmlEncode(String.valueOf(info.getPersonId()))).append("</PersonId>");// 被打赏人员id
				sb.append("<Type>").append(TextUtils.htmlEncode(String.valueOf(info.getType()))).append("</Type>");// 打赏类型
				sb.append("<Name>").append(TextUtils.htmlEncode(String.valueOf(info.getName()))).append("</Name>");// 被打赏人员姓名
				sb.append("</Reward>");
			}
		}
		sb.append("</RewardList>");
		
		// 未指定请求标识时使用默认标识
		int tag = where <= 0 ? REQUEST_CANDY_REWARD : where; 
		
		// The fifth key is an empty string and its value is the RewardList XML. The key and value
		// arrays are read by position, so the empty key must stay at index 4.
		RequestManager.getInstance().sendConnection("TG10012",
				new String[] { "Type", "PersonId", "StuPersonId" ,
				"ClassId", "", "ActivityId"
				,"ActivityUser","UserName", "RewardNum" },
				new String[] { mType, mParentId,mStuPersonId,
						mStuClassId,sb.toString(), mActivityId, mActivityUser,mUserName,mRewardNum },
				tag, listener,
				CandyRewardInfoResp.class, showDialog);
	}
	
	
	
	
	/**
	 * 糖果充值下订单
	 * 
	 * @param parentId
	 *            家长人员标识
	 * @param personRole
	 *            家长角色标识
	 * @param phoneNum
	 *            家长手机号码
	 * @param candyMenuId
	 *            套餐id
	 * @param paytype
	 *            支付方式
	 * @param payAccount
	 *            支付帐号
	 * @param show
	 */
	public void getCandyOrderId(String parentId, String personRole,
			String phoneNum, String candyMenuId, int paytype, String payAccount,
			boolean show) {
		// paytype is sent as its decimal text. The reply is parsed into RespOrderInfo, the same
		// type ZF10003 uses.
		RequestManager.getInstance().sendConnection("TG10002",
				new String[] { "PersonId", "PersonRole","PersonPhone","MenuId",
				"PayType","PayAccount"},
				new String[] { parentId,personRole,phoneNum,candyMenuId,
				String.valueOf(paytype),payAccount }, REQUEST_CANDY_ORDERINFO,
				listener, RespOrderInfo.class,
				show);
	}

	/**
	 * 确认支付
	 * 
	 * @param mOrderId
	 *            订单id
	 * @param mParentId
	 *            家长id
	 * @param isSuccessed
	 *            0 - 未支付 1- 支付成功
	 * @param show
	 */
	public void getReceiptRequest(String mOrderId, String mParentId, String isSuccessed,
			boolean show) {
		// isSuccessed is passed through unchanged; the javadoc lists "0" and "1".
		RequestManager.getInstance().sendConnection("TG10003",
				new String[] { "OrderId", "PersonId", "IsSuccessed"},
				new String[] { mOrderId, mParentId, isSuccessed },
				REQUEST_CANDY_RECEIPT, listener, CandyPayResp.class,
				show);
	}

	
	/**
	 * 糖果付款
	 * @param mPersonId 家长id
	 * @param mPersonRole 家长角色
	 * @param mPhoneNumber 家长手机号
	 * @param mVipMenuId vip套餐id
	 * @param showDialog
	 */
	public void payToCandy( String mPersonId, String mPersonRole, String mPhoneNumber, String mVipMenuId, boolean showDialog) {
		// The reply is parsed into CandyPayResp, the same type the TG10003 receipt uses.
		RequestManager.getInstance().sendConnection("TG10005",
				new String[] { "PersonId", "PersonRole", "PersonPhone", "VIPMenuId"},
				new String[] { mPersonId, mPersonRole, mPhoneNumber, mVipMenuId},
				 REQUEST_CANDY_PAY, listener, CandyPayResp.class,
				showDialog);
	}

}
