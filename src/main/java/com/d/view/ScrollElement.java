/*
 * Builds a ScrollView with the source's width and height and with fill-viewport enabled, so a
 * shorter child is stretched to the view's height. Its loadImage returns the bitmap from r.c
 * without scaleBitmap, unlike the other elements. Margins and padding are not applied.
 */
package com.d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import mm.sms.purchasesdk.e.r;

public final class ScrollElement extends BaseLayoutElement {
    private ScrollView scrollView;

    public ScrollElement(mm.sms.purchasesdk.e.d source, Context context) {
        super(source, context);
        this.scrollView = new ScrollView(context);
    }

    @Override
    public final Bitmap loadImage(Context context, String imageName) {
        return r.c(context, imageName);
    }

    public final View buildView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.source.getWidth(), this.source.getHeight());
        this.scrollView.setLayoutParams(layoutParams);
        this.scrollView.setFillViewport(true);
        if (this.background != null) {
            this.scrollView.setBackgroundDrawable(this.background);
        }

        return this.scrollView;
    }
}
