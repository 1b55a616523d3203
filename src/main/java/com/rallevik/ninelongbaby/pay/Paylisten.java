package com.rallevik.ninelongbaby.pay;

/**
 * 支付回调：支付结果回执 onPayReceipt（"1" 支付成功，"0" 未支付），结果页 onPayResult
 */
public interface Paylisten {
	void onPayReceipt(String respCode);

	void onPayResult(String mess, int code);
}
