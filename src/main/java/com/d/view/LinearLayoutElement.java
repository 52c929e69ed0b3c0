/*
 * Builds a LinearLayout container from a layout description. Padding, margins, orientation,
 * gravity and weight are read directly from the source rather than from the fields Element copied.
 * Each buildView call reuses the same LinearLayout, and the null check only recreates it if the
 * field has been cleared.
 */
package com.d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import mm.sms.purchasesdk.e.r;

public final class LinearLayoutElement extends BaseLayoutElement {
    private LinearLayout linearLayout = new LinearLayout(this.context);

    public LinearLayoutElement(mm.sms.purchasesdk.e.d element, Context context) {
        super(element, context);
    }

    @Override
    public final Bitmap loadImage(Context context, String name) {
        return scaleBitmap(r.b, r.b, r.c(context, name));
    }

    public final View buildView() {
        if (this.linearLayout == null) {
            this.linearLayout = new LinearLayout(this.context);
        }

        this.source.getWidth();
        this.source.getHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.source.getWidth(), this.source.getHeight());
        this.linearLayout.setPadding(this.source.k(), this.source.getTopPadding(), this.source.l(),
                this.source.getBottomPadding());
        layoutParams.setMargins(this.source.g(), this.source.i(), this.source.h(), this.source.j());
        this.linearLayout.setOrientation(this.source.getOrientation());
        layoutParams.gravity = orFlags(this.source.a_9());
        // A zero weight is skipped, which leaves the LayoutParams default of 0, so the result is
        // the same.
        if (this.source.f() != 0) {
            layoutParams.weight = this.source.f();
        }

        this.linearLayout.setLayoutParams(layoutParams);
        // When Element found no background path, the layout keeps whatever background it already
        // has.
        if (this.background != null) {
            this.linearLayout.setBackgroundDrawable(this.background);
        }

        return this.linearLayout;
    }
}
