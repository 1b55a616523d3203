/*
 * Shows a payment result screen filled entirely from the launching Intent's extras. The title
 * depends on pay_type, and each TextView gets the string stored under the extra key of the same
 * name. Nothing is fetched or computed here.
 */
package com.rallevik.ninelongbaby.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.rallevik.ninelongbaby.R;
import com.rallevik.ninelongbaby.activity.base.BaseActivity;

/**
 * 支付结果：pay_type 1 糖果充值，2 会员；pay_result_mess 结果，pay_result_hint 提示，
 * pay_result_1..3_text/_value 三行明细，pay_result_type 支付方式
 */
public class PayResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		// Missing extras become an empty Bundle. getInt then gives 0, so the title falls to the
		// membership text, and each getString gives null, which leaves that view blank.
		Bundle b = getIntent().getExtras();
		if (b == null) {
			b = new Bundle();
		}
		setTitleText(true, b.getInt("pay_type") == 1 ? "糖果充值" : "会员支付");
		setTitleLeftIcon(true, R.drawable.back_btn);
		setText(R.id.pay_result_mess, b.getString("pay_result_mess"));
		setText(R.id.pay_result_hint, b.getString("pay_result_hint"));
		setText(R.id.pay_result_1_text, b.getString("pay_result_1_text"));
		setText(R.id.pay_result_1_value, b.getString("pay_result_1_value"));
		setText(R.id.pay_result_2_text, b.getString("pay_result_2_text"));
		setText(R.id.pay_result_2_value, b.getString("pay_result_2_value"));
		setText(R.id.pay_result_3_text, b.getString("pay_result_3_text"));
		setText(R.id.pay_result_3_value, b.getString("pay_result_3_value"));
		setText(R.id.pay_result_type, "支付方式:" + b.getString("pay_result_type", ""));
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
