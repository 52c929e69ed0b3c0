/*
 * Builds a text view from the fields Element copied: padding, size, color, text and background.
 * The layout is centered and the content gravity comes from the source. It uses FocuslessTextView,
 * which always reports itself as focused.
 */
package com.d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mm.sms.purchasesdk.e.r;

public final class TextElement extends Element {
    private TextView textView = new FocuslessTextView(this.context);

    public TextElement(mm.sms.purchasesdk.e.d source, Context context) {
        super(source, context);
    }

    @Override
    public final Bitmap loadImage(Context context, String imageURL) {
        return scaleBitmap(r.b, r.b, r.c(context, imageURL));
    }

    public final View buildView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.source.getWidth(), this.source
                .getHeight());
        layoutParams.setMargins(this.source.g(), this.source.i(), this.source.h(), this.source.j());
        layoutParams.gravity = Gravity.CENTER;
        // This second setMargins replaces the values set just above, so the margins copied in
        // Element's constructor are the ones that take effect.
        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        // Content gravity is set only when the merged flags are non-zero; otherwise the view keeps
        // its default gravity.
        if (orFlags(this.source.a_9()) != 0) {
            this.textView.setGravity(orFlags(this.source.a_9()));
        }

        this.textView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        this.textView.setLayoutParams(layoutParams);
        // Without a unit, textSize is taken as scaled pixels.
        this.textView.setTextSize(this.textSize);
        this.textView.setTextColor(this.textColor);
        this.textView.setText(this.text);
        if (this.background != null) {
            this.textView.setBackgroundDrawable(this.background);
        }

        return this.textView;
    }
}
