/*
 * Receives the SMS purchase SDK's callbacks and turns them into two abstract hooks that a subclass
 * implements. onBillingFinish treats status codes 1001 and 1214 as success and maps the returned
 * Paycode to a billing type of 1, 2 or -1. Any other code is reported as a failure with type -1.
 * onInitFinish passes its status unchanged to getCMCCInitResult. SmsOrderer resets the public
 * result fields through the setters before each order, and the callbacks here do not write them.
 */
package com.c.billing;

import android.app.ProgressDialog;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

public abstract class BillingListener implements OnSMSPurchaseListener {
    private final String tag = "IAPListener";
    public boolean billingResult = false;
    public String billingInformation = null;
    public String billingLeftDay = null;
    public String billingOrderId = null;
    public String billingPaycode = null;
    public String billingTraceID = null;
    private ProgressDialog progressDialog;

    public String getBillingInformation() {
        return this.billingInformation;
    }

    public String getBillingLeftDay() {
        return this.billingLeftDay;
    }

    public String getBillingOrderId() {
        return this.billingOrderId;
    }

    public String getBillingPaycode() {
        return this.billingPaycode;
    }

    public boolean getBillingResult() {
        return this.billingResult;
    }

    public String getBillingTraceID() {
        return this.billingTraceID;
    }

    /**
     * Called once per finished billing attempt with the success flag and the type derived from the
     * Paycode.
     */
    public abstract void getCMCCBillingResult(boolean billingResult, int billingType);

    public abstract void getCMCCInitResult(int initResult, String errorInfo);

    @Override
    public void onBillingFinish(int statusCode, HashMap billingInfo) {
        Log.d(this.tag, new StringBuilder("billing finish, status code = ").append(statusCode).toString());
        // Only these two codes count as success; every other status produces
        // getCMCCBillingResult(false, -1).
        if (statusCode == 1001 || statusCode == 1214) {
            int billingType = -1;
            // A null map, or a Paycode matching neither constant, leaves billingType at -1 while
            // success is still reported.
            if (billingInfo != null) {
                String paycode = (String) billingInfo.get("Paycode");
                if (paycode.equals("3%03$%0)10:%2(")) {
                    billingType = 1;
                } else if (paycode.equals("3%03$%0)10:%2)")) {
                    billingType = 2;
                }
            }
            this.getCMCCBillingResult(true, billingType);
        } else {
            this.getCMCCBillingResult(false, -1);
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onInitFinish(int statusCode) {
        Log.d(this.tag, new StringBuilder("Init finish, status code = ").append(statusCode).toString());
        // No error text is supplied, so subclasses always receive an empty string as errorInfo.
        this.getCMCCInitResult(statusCode, "");
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    public void setBillingInformation(String billingInformation) {
        this.billingInformation = billingInformation;
    }

    public void setBillingResult(boolean billingResult) {
        this.billingResult = billingResult;
    }
}
