/*
 * Supplies a default ProgressBar created at construction. buildView returns it unchanged, without
 * applying the size, margins or background that Element loaded from the source.
 */
package com.d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import mm.sms.purchasesdk.e.r;

public final class ProgressElement extends Element {
    private ProgressBar progressBar;

    public ProgressElement(mm.sms.purchasesdk.e.d source, Context context) {
        super(source, context);
        this.progressBar = new ProgressBar(context);
    }

    @Override
    public final Bitmap loadImage(Context context, String fileName) {
        return scaleBitmap(r.b, r.b, r.c(context, fileName));
    }

    public final View buildView() {
        return this.progressBar;
    }
}
