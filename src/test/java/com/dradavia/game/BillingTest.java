/*
 * Tests the billing classes from the listener's side. It covers SmsOrderer orders, results fed
 * straight into a listener, and BillingLauncher purchases under different SIM states. Each test
 * reads its outcome off a Recorder, which logs every hook call as a short string so that a whole
 * sequence compares with one assertEquals. The order test reads the recorded paycode right after
 * orderProduct returns, so it depends on onBillingFinish having run by then.
 */
package com.dradavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.c.billing.BillingLauncher;
import com.c.billing.BillingListener;
import com.c.billing.SmsOrderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** com.c.billing with the SDK stand-in: what reaches the listener, as BillingCallback gets it. */
public class BillingTest extends GameTest {
	/**
	 * The same application whose TelephonyManager purchase shadows and hands to BillingLauncher.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Keeps the calls of the two hooks and the paycode of the last order. */
	static final class Recorder extends BillingListener {
		/**
		 * Hook calls in order, such as "true 1" or "init 100".
		 */
		final List<String> calls = new ArrayList<String>();
		String paycode;

		@Override
		public void onBillingFinish(int statusCode, HashMap billingInfo) {
			// The paycode is captured before delegating, and the super call is the only route by
			// which getCMCCBillingResult is reached here.
			paycode = (String) billingInfo.get("Paycode");
			super.onBillingFinish(statusCode, billingInfo);
		}

		@Override
		public void getCMCCBillingResult(boolean billingResult, int billingType) {
			calls.add(billingResult + " " + billingType);
		}

		@Override
		public void getCMCCInitResult(int initResult, String errorInfo) {
			calls.add("init " + initResult);
		}
	}

	@Test
	public void ordererClampsItemsToItsThreePaycodesAndResetsTheResultFirst() {
		SmsOrderer orderer = new SmsOrderer(context, SMSPurchase.getInstance());
		Recorder listener = new Recorder();
		String[] paycodes = new String[7];
		for (int item = -1; item <= 5; item++) {
			// Stale success values are set before each order, so the asserts prove that
			// orderProduct clears them.
			listener.billingResult = true;
			listener.billingInformation = "earlier order";
			orderer.orderProduct(item, listener);
			assertFalse(listener.getBillingResult());
			assertNull(listener.getBillingInformation());
			// Item -1 lands in slot 0 and item 5 in slot 6.
			paycodes[item + 1] = listener.paycode;
		}
		// Items -1 to 1 share one paycode and items 3 to 5 share another, while items 1, 2 and 3
		// differ, so items outside 1..3 take the nearest end.
		assertEquals(paycodes[0], paycodes[1]);
		assertEquals(paycodes[1], paycodes[2]);
		assertEquals(paycodes[4], paycodes[5]);
		assertEquals(paycodes[5], paycodes[6]);
		assertNotEquals(paycodes[2], paycodes[3]);
		assertNotEquals(paycodes[3], paycodes[4]);
		assertNotEquals(paycodes[2], paycodes[4]);
	}

	@Test
	public void listenerMapsTheTwoSuccessCodesAndTheKnownPaycodes() {
		Recorder listener = new Recorder();
		// Statuses 1001 and 1214 both succeed, and the two known paycodes give types 1 and 2. An
		// unknown paycode keeps the success but gives -1, and 1002 or 1213 give false -1 whatever
		// the paycode.
		listener.onBillingFinish(1001, info("3%03$%0)10:%2("));
		listener.onBillingFinish(1214, info("3%03$%0)10:%2)"));
		listener.onBillingFinish(1001, info("other"));
		listener.onBillingFinish(1002, info("3%03$%0)10:%2("));
		listener.onBillingFinish(1213, info("3%03$%0)10:%2)"));
		assertEquals("[true 1, true 2, true -1, false -1, false -1]", listener.calls.toString());
	}

	@Test
	public void launcherOrdersOnlyWithAReadySimOfTheThreeOperators() {
		assertEquals("[init 100, false -1]", purchase(TelephonyManager.SIM_STATE_READY, "46000"));
		assertEquals("[init 100, false -1]", purchase(TelephonyManager.SIM_STATE_READY, "46002"));
		assertEquals("[init 100, false -1]", purchase(TelephonyManager.SIM_STATE_READY, "46007"));
		// An absent SIM, another operator or an empty operator produces no listener call at all.
		assertEquals("[]", purchase(TelephonyManager.SIM_STATE_ABSENT, "46000"));
		assertEquals("[]", purchase(TelephonyManager.SIM_STATE_READY, "46001"));
		assertEquals("[]", purchase(TelephonyManager.SIM_STATE_READY, "46003"));
		assertEquals("[]", purchase(TelephonyManager.SIM_STATE_READY, ""));
	}

	/**
	 * Each call overwrites the shadowed SIM state, and a fresh Recorder keeps the list to this
	 * purchase.
	 */
	private String purchase(int simState, String operator) {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimState(simState);
		shadowOf(phone).setSimOperator(operator);
		Recorder listener = new Recorder();
		new BillingLauncher(context, listener).purchaseItem(2);
		return listener.calls.toString();
	}

	private static HashMap<String, String> info(String paycode) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		return info;
	}
}
