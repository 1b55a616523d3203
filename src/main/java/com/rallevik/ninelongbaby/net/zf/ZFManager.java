package com.rallevik.ninelongbaby.net.zf;

import com.rallevik.ninelongbaby.bean.ConsumeRecordInfo;
import com.rallevik.ninelongbaby.bean.MenuInfoBean;
import com.rallevik.ninelongbaby.bean.UserVipInfoResp;
import com.rallevik.ninelongbaby.bean.VipPayResp;
import com.rallevik.ninelongbaby.net.BaseNetManager;
import com.rallevik.ninelongbaby.net.RequestManager;
import com.rallevik.ninelongbaby.net.ResponseListener;
import com.weixin.bean.RespOrderInfo;

/**
 * 支付相关接口（VIP相关接口等）
 */
public class ZFManager extends BaseNetManager{
	
	//套餐信息查询
	public static final int REQUEST_SETMEAL_INFO = 30001;
	
	//VIP下订单
	public static final int REQUEST_ORDER_INFO = 30002;
	
	//VIP查询
	public static final int REQUEST_USER_VIP_INFO = 30003;
	
	//VIP确认支付
	public static final int REQUEST_ORDER_RECEIPT = 30005;
	
	//VIP消费
	public static final int REQUEST_CONSUME_RECORD=30004;
	
	/**
	 * Client for the ZF (VIP payment) interfaces. Requests are built the same way as in TGManager.
	 */
	public ZFManager(ResponseListener listener) {
		super(listener); 
	}
	
	
	/**
	 * 查询套餐信息
	 * @param showDialog 是否弹出dialog，默认为true
	 */
	public void getSetMealInfo(boolean showDialog){
		// Request codes do not follow the interface suffixes: ZF10001 uses 30001, ZF10002 uses
		// 30003, ZF10003 uses 30002, ZF10004 uses 30005 and ZF10005 uses 30004. Match on the
		// constant, not on the number. MenuInfo is always sent as "1".
		RequestManager.getInstance().sendConnection("ZF10001",
		        new String[] { "MenuInfo" },
		        new String[] { "1" },
				REQUEST_SETMEAL_INFO, listener,
				MenuInfoBean.class, showDialog);
	}
	
	
	
	
	/**
	  * 查询用户vip信息
	  * @param personId 人员标识
	  * @param showDialog 是否弹出dialog，默认为true
	  */
	 public void getUserVipInfo(String personId,boolean showDialog){
		 RequestManager.getInstance().sendConnection("ZF10002",
				 new String[] { "PersonId" },
				 new String[] { personId},
				 REQUEST_USER_VIP_INFO, listener,
				 UserVipInfoResp.class, showDialog);
	 }
	
	
	/**
	 * 创建订单
	 * @param PersonId 人员标识
	 * @param PersonName 姓名
	 * @param PersonRole 人员角色
	 * @param PersonPhone 家长手机号
	 * @param MenuType 套餐类型
	 * @param OriginalPrice 原价格
	 * @param OriginalRatio 原价比率
	 * @param OrderAmount 实付费用
	 * @param PayType 支付方式
	 * @param PayTime 支付时间
	 * @param showDialog 是否弹出dialog
	 */
	public void getOrderInfo(String PersonId, String PersonName, String PersonRole, String PersonPhone,
			String MenuType, String OriginalPrice, String OriginalRatio, String OrderAmount,
			String PayType, String PayTime,
			boolean showDialog){
		// All ten values are passed through as given. Formatting of the prices, the ratio and
		// PayTime is left to the caller. Keys and values pair by position.
		RequestManager.getInstance().sendConnection("ZF10003",
				new String[] { "PersonId", "PersonName", "PersonRole", "PersonPhone"
						, "MenuType", "OriginalPrice", "OriginalRatio", "OrderAmount"
				,"PayType","PayTime"},
				new String[] { PersonId, PersonName, PersonRole, PersonPhone,
						MenuType, OriginalPrice, OriginalRatio, OrderAmount,
						PayType, PayTime},
				REQUEST_ORDER_INFO, listener,
				RespOrderInfo.class, showDialog);
	}
	
	/**
	 * 确认支付
	 * @param OrderId 订单id
	 * @param IsSuccessed IsSuccessed  0-未支付  1-支付成功
	 * @param PayTime 支付时间
	 * @param PersonId 家长ID
	 * @param showDialog 是否弹出dialog，默认为true
	 */
	public void getOrderInfoReceipt(String OrderId, String IsSuccessed,
			String PayTime,String PersonId,
			boolean showDialog){
		// IsSuccessed is passed through unchanged; the javadoc lists "0" and "1".
		RequestManager.getInstance().sendConnection("ZF10004",
				new String[] { "OrderId", "IsSuccessed", "PayTime", "PersonId"},
				new String[] { OrderId, IsSuccessed, PayTime, PersonId},
				REQUEST_ORDER_RECEIPT, listener,
				VipPayResp.class, showDialog);
	}
	
	
	/**
	 * VIP 消费记录
	 * @param personId
	 * @param showDialog
	 */
	public void getUserConsume(String personId,boolean showDialog){
		RequestManager.getInstance().sendConnection("ZF10005",
				new String[] {"PersonId" },
				new String[] { personId },
				REQUEST_CONSUME_RECORD, listener,
				ConsumeRecordInfo.class, showDialog);
	}
}
