/*
 * Common parent for container elements; it only forwards to Element's constructor.
 */
package com.d.view;

import android.content.Context;

public abstract class BaseLayoutElement extends Element {
    public BaseLayoutElement(mm.sms.purchasesdk.e.d element, Context context) {
        super(element, context);
    }
}
