/*
 * Builds a single-line scrolling text view. It uses FocuslessTextView, so the marquee keeps
 * running without focus, applies size, color, margins and gravity from the source, and repeats the
 * marquee forever. The text comes from the value source set by setTextSource when there is one,
 * and from the source's own text otherwise. setTextSource must therefore be called before
 * buildView to have any effect.
 */
package com.d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import mm.sms.purchasesdk.e.r;

public final class MarqueeTextElement extends Element {
    private FocuslessTextView textView = new FocuslessTextView(this.context);
    private mm.sms.purchasesdk.e.e valueSource;

    public MarqueeTextElement(mm.sms.purchasesdk.e.d source, Context context) {
        super(source, context);
    }

    @Override
    public final Bitmap loadImage(Context context, String imageURL) {
        return scaleBitmap(r.b, r.b, r.c(context, imageURL));
    }

    public final View buildView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.source.getWidth(), this.source.getHeight());
        layoutParams.setMargins(this.source.g(), this.source.i(), this.source.h(), this.source.j());
        // Layout gravity is always centered; only the content gravity follows the source, and only
        // when the merged flags are non-zero.
        layoutParams.gravity = Gravity.CENTER;
        if (orFlags(this.source.a_9()) != 0) {
            this.textView.setGravity(orFlags(this.source.a_9()));
        }

        this.textView.setTextColor(this.source.m());
        this.textView.setLayoutParams(layoutParams);
        // setTextSize without a unit uses scaled pixels, unlike ButtonElement, which uses dip.
        this.textView.setTextSize(this.source.getTextSize());
        this.textView.setSingleLine(this.source.b().booleanValue());
        // Marquee ellipsizing only scrolls on a single-line view, so single-line mode is set
        // before TruncateAt.MARQUEE.
        this.textView.setSingleLine();
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.MARQUEE;
        this.textView.setEllipsize(truncateAt);
        // -1 is Android's value for repeating the marquee indefinitely.
        this.textView.setMarqueeRepeatLimit(-1);
        this.textView.setTextColor(this.source.m());
        // When a value source is set, its mValue takes precedence over the layout text.
        if (this.valueSource != null) {
            this.textView.setText(this.valueSource.mValue);
        }
        else {
            this.textView.setText(this.source.getText());
        }

        if (this.source.i_2() != null) {
            BitmapDrawable drawable = new BitmapDrawable(r.c(this.context, this.source.i_2()));
            this.textView.setBackgroundDrawable(drawable);
        }

        return this.textView;
    }

    public final void setTextSource(mm.sms.purchasesdk.e.e textSource) {
        this.valueSource = textSource;
    }
}
