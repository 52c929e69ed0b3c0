/*
 * Builds an Android Button from a layout description. Element's constructor has already loaded
 * backgrounds, margins, padding, text and size, and buildView applies them together with gravity
 * and weight read from the source. A ButtonTouchListener swaps between the pressed and normal
 * backgrounds on touch. Each buildView call returns the same Button instance, created when the
 * field is initialized.
 */
package com.d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import mm.sms.purchasesdk.e.r;

public final class ButtonElement extends Element {
    /**
     * Field initializers run after Element's constructor returns, so this.context is already set
     * here.
     */
    private Button button = new Button(this.context);

    public ButtonElement(mm.sms.purchasesdk.e.d element, Context context) {
        super(element, context);
    }

    @Override
    public final Bitmap loadImage(Context context, String name) {
        return scaleBitmap(r.b, r.b, r.c(context, name));
    }

    public final View buildView() {
        // The line below replaces this with the source gravity.
        this.button.setGravity(Gravity.CENTER);
        this.button.setOnTouchListener(new ButtonTouchListener(this));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.source.getWidth(), this
                .source.getHeight());
        // orFlags merges all of the source's gravity flags into one value; the same value is then
        // used for the button's content gravity.
        layoutParams.gravity = orFlags(this.source.a_9());
        layoutParams.weight = this.source.f();
        // Margins and padding come from the fields Element's constructor copied from the source.
        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        this.button.setGravity(orFlags(this.source.a_9()));
        this.button.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        this.button.setText(this.text);
        // textSize is in density-independent pixels.
        this.button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        // White ignores the parsed textColor.
        this.button.setTextColor(Color.WHITE);
        this.button.setLayoutParams(layoutParams);
        // background is null when no background path was given, and the button is then left
        // without a background drawable.
        this.button.setBackgroundDrawable(this.background);
        return this.button;
    }
}
