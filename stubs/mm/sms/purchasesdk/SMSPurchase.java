// Stands in for the SMS purchase SDK (mm.sms.purchasesdk), which can't be had here: a plain billing service.
// It sends no SMS, keeps no key and makes no licence pass. An order answers unpaid unless a test's own call
// has set it to pay with setPaying(true); nothing in the game or the launcher calls setPaying.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	/** onInitFinish status: the SDK is ready. */
	public static final int INIT_OK = 100;
	/** onBillingFinish status: the order was paid. */
	public static final int ORDER_OK = 1001;
	/** onBillingFinish status: the order was not paid. */
	public static final int ORDER_UNPAID = 1002;

	private static SMSPurchase instance;
	private static boolean paying;

	private String appId;
	private String appKey;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	/** Test-only: makes later orders report paid (true) or unpaid (false). */
	public static synchronized void setPaying(boolean pay) {
		paying = pay;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		boolean paid;
		synchronized (SMSPurchase.class) {
			paid = paying;
		}
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", payCode);
		listener.onBillingFinish(paid ? ORDER_OK : ORDER_UNPAID, info);
	}
}
