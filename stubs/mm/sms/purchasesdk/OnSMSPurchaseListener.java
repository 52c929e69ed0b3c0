// Stands in for the SMS purchase SDK (mm.sms.purchasesdk), which can't be had here: the listener the SDK reports to.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int statusCode, HashMap billingInfo);

	void onInitFinish(int statusCode);
}
