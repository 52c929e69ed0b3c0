/*
 * Builds an ImageView from a layout description, with centered-inside scaling, the source's size,
 * gravity and margins, an optional foreground image and an optional background. When source.a_4()
 * is true, the view gets an ImageTouchListener that swaps between the pressed and normal
 * backgrounds. Each buildView call creates a fresh ImageView in place of the one made at
 * construction.
 */
package com.d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mm.sms.purchasesdk.e.r;

public final class ImageElement extends Element {
    private ImageView view = new ImageView(this.context);
    private View.OnTouchListener touchListener;

    public ImageElement(mm.sms.purchasesdk.e.d element, Context context) {
        super(element, context);
        this.view.setClickable(true);
        this.touchListener = new ImageTouchListener(this);
    }

    @Override
    public final Bitmap loadImage(Context context, String imageURL) {
        return scaleBitmap(r.b, r.b, r.c(context, imageURL));
    }

    public final View buildView() {
        // Replacing the field drops the clickable flag set in the constructor; it is set again
        // below only for touch-enabled elements.
        this.view = new ImageView(this.context);
        this.view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.source.getWidth(), this
                .source.getHeight());
        layoutParams.gravity = orFlags(this.source.a_9());
        layoutParams.setMargins(this.source.g(), this.source.i(), this.source.h(), this.source.j());
        // These images are loaded directly through r.c without scaleBitmap, unlike the backgrounds
        // Element loads through loadImage.
        if (this.source.g_2() != null) {
            this.view.setImageBitmap(r.c(this.context, this.source.g_2()));
        }

        this.view.setLayoutParams(layoutParams);
        if (this.source.i_2() != null) {
            BitmapDrawable drawable = new BitmapDrawable(r.c(this.context, this.source.i_2()));
            this.view.setBackgroundDrawable(drawable);
        }

        if (this.source.a_4()) {
            this.view.setOnTouchListener(this.touchListener);
            this.view.setClickable(true);
        }

        return this.view;
    }
}
