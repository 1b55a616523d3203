// Billing stand-in: the app hands orders to WeChat Pay and Alipay, which can't be had here. Only the members the
// app calls, written from its callers. It always answers unpaid ("0"), so the app's own failure path runs;
// only a test may set paid.
package com.rallevik.ninelongbaby.pay;

import android.os.Handler;
import android.os.Looper;

public class PayController {

	private static final PayController instance = new PayController();

	/** Set only by tests (CandyTest); nothing in the app sets it. */
	static boolean paid;

	public static PayController getInstance() {
		return instance;
	}

	public PayUtils getAlipyPayUtils(Paylisten listener) {
		return new PayUtils(listener);
	}

	public PayUtils getWxPayUtils(Paylisten listener) {
		return new PayUtils(listener);
	}

	/** One payment: the answer comes back on the main thread, as the payment apps' answers do. */
	public static class PayUtils {
		private final Paylisten listener;

		PayUtils(Paylisten listener) {
			this.listener = listener;
		}

		public void payToAlipay(String menuName, String orderId, String notifyUrl, String amount) {
			answer();
		}

		public void payToWeiChat(String menuName, String orderId, String notifyUrl, String amount) {
			answer();
		}

		private void answer() {
			final String code = paid ? "1" : "0";
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onPayReceipt(code);
				}
			});
		}
	}
}
