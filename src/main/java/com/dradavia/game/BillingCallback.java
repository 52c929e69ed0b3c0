/*
 * Records a successful purchase: the buy flags are reloaded, the first flag that is still false is
 * set, and all three are saved. Failed billing results and init results change nothing.
 */
package com.dradavia.game;

final class BillingCallback extends com.c.billing.BillingListener {
	
	final Z_98Activity activity;

	BillingCallback(Z_98Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void getCMCCBillingResult(boolean success,
			int resultCode) {
		if (success == true) {
			activity.readBuyStatus();
			// If all three flags are already true, no flag changes, but storeBuyStatus still runs.
			if (activity.getBuyStatus1() == false) {
				activity.buyStatus1 = true;
			} else if (activity.getBuyStatus2() == false) {
				activity.buyStatus2 = true;
			} else if (activity.getBuyStatus3() == false) {
				activity.buyStatus3 = true;
			}
			activity.storeBuyStatus();
		}
	}

	@Override
	public final void getCMCCInitResult(int result, String paymentCode) {
	}
}
