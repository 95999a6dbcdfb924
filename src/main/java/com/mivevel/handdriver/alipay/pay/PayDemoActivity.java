package com.mivevel.handdriver.alipay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.mivevel.handdriver.util.UrlUtil;

/**
 * 支付宝支付：生成订单信息，在子线程中调用支付接口，结果以 what=1 发给调用方的Handler
 */
public class PayDemoActivity extends Activity {
	private static final int SDK_PAY_FLAG = 1;

	public static void pay(final Activity activity, String subject, String body, String price,
			final Handler handler, String rTime, String personId) {
		final String orderInfo = getOrderInfo(subject, body, price, rTime + personId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(orderInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 订单信息
	 */
	private static String getOrderInfo(String subject, String body, String price, String outTradeNo) {
		return "out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + UrlUtil.Pay_Update_Info + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}
}
