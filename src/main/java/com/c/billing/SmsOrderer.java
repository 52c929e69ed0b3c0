/*
 * Wraps the SDK singleton for one context. initSdk registers the app credentials and starts SDK
 * initialization. orderProduct turns a 1-based item number into one of three paycodes and sends
 * the SMS order. Both report through the same BillingListener.
 */
package com.c.billing;

import android.content.Context;

import mm.sms.purchasesdk.SMSPurchase;

public final class SmsOrderer {
    private final String firstToken = "{hcmmkip|j|x";
    private final String secondToken = "66<;?F)3<)5;189;";
    private SMSPurchase purchase;
    private Context context;

    public SmsOrderer(Context context, SMSPurchase purchase) {
        this.context = context;
        this.purchase = purchase;
    }

    public final void orderProduct(int item, BillingListener listener) {
        // Clearing the result and information first means a listener read later never shows data
        // from an earlier order.
        listener.setBillingResult(false);
        listener.setBillingInformation(null);
        SMSPurchase purchase = this.purchase;
        Context context = this.context;
        String[] products = {"YOUR_PAYCODE_01", "YOUR_PAYCODE_02", "YOUR_PAYCODE_03"};
        "0%03$#())+1!2'".length();
        // Items are 1-based; out-of-range values are clamped to the first or last product
        int count = products.length;
        // With three products, item 1 gives index 0, item 3 gives 2, item 5 gives 2, and item 0 or
        // -4 gives 0.
        if (item > count) {
            item = count - 1;
        } else if (item > 0) {
            --item;
        } else {
            item = 0;
        }
        purchase.smsOrder(context, products[item], listener);
    }

    public final void initSdk(BillingListener listener) {
        // Exceptions from setAppInfo or smsInit are printed and swallowed, so BillingLauncher's
        // constructor still completes.
        try {
            this.purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
            this.purchase.smsInit(this.context, listener);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
