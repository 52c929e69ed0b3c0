/*
 * Builds a RelativeLayout container using the padding and margins Element copied from the source,
 * together with the source's width and height. Each call returns the same layout instance made in
 * the constructor. Unlike the linear layout, it applies no gravity, weight or orientation.
 */
package com.d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import mm.sms.purchasesdk.e.r;

public final class RelativeLayoutElement extends BaseLayoutElement {
    private RelativeLayout layout;

    public RelativeLayoutElement(mm.sms.purchasesdk.e.d source, Context context) {
        super(source, context);
        this.layout = new RelativeLayout(context);
    }

    @Override
    public final Bitmap loadImage(Context context, String fileName) {
        return scaleBitmap(r.b, r.b, r.c(context, fileName));
    }

    public final View buildView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.source.getWidth(), this.source
                .getHeight());
        this.layout.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        this.layout.setLayoutParams(layoutParams);
        // Without a background path, the layout keeps its default background.
        if (this.background != null) {
            this.layout.setBackgroundDrawable(this.background);
        }

        return this.layout;
    }
}
