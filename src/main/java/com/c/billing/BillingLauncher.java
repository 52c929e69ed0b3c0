/*
 * Starts and drives SMS purchases only when the SIM operator falls into carrier group 1. The
 * constructor checks the operator and, for group 1, wraps the SDK singleton in an SmsOrderer and
 * calls initSdk with the listener. purchaseItem repeats the same check on each call before it
 * forwards the item number. For any other group no orderer is created, purchase requests do
 * nothing, and results reach the listener only through the SDK callbacks it implements.
 */
package com.c.billing;

import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import mm.sms.purchasesdk.SMSPurchase;

public final class BillingLauncher {
    private ProgressDialog progressDialog = null;
    private Context context;
    private BillingListener listener;
    private SmsOrderer orderer;

    public BillingLauncher(Context context, BillingListener billingListener) {
        this.context = context;
        this.listener = billingListener;
        // The orderer is created only for group 1 and stays null otherwise, which is why
        // purchaseItem has to repeat this check.
        if (1 == this.detectOperator()) {
            this.orderer = new SmsOrderer(this.context, SMSPurchase.getInstance());
            this.orderer.initSdk(this.listener);
        }
    }

    // Maps the SIM operator code (MCC+MNC) to a carrier group: 1, 2, 3 or 0 when unknown
    private int detectOperator() {
        // The SIM counts as ready only when getSimState returns 5, Android's SIM_STATE_READY.
        // Otherwise the operator string stays empty and the method falls through to 0.
        boolean simReady = true;
        String simOperator = "";
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        if (telephonyManager != null) {
            TelephonyManager telephonyManager1 = (TelephonyManager) this.context.getSystemService("phone");
            if (telephonyManager1 == null || telephonyManager1.getSimState() != 5) {
                simReady = false;
            }
            if (simReady) {
                String operator = telephonyManager.getSimOperator();
                if (operator != null) {
                    simOperator = operator;
                }
            }
        }
        // For example, "46000" returns 1, "46001" or "46010" return 2, "46003" returns 3, and an
        // empty or unknown code returns 0.
        if (simOperator.equals("46000") || (simOperator.equals("46002")) || (simOperator.equals("46007"))) {
            return 1;
        }
        if (!simOperator.equals("46001")
                && !simOperator.equals("46010")) {
            if (simOperator.equals("46003")) {
                return 3;
            }
        } else {
            return 2;
        }
        return 0;
    }

    /**
     * The operator is read again on every call. item is the 1-based product number that SmsOrderer
     * maps to a paycode.
     */
    public final void purchaseItem(int item) {
        if (1 == this.detectOperator()) {
            this.orderer.orderProduct(item, this.listener);
        }
    }
}
