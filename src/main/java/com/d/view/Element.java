/*
 * Base class for the view elements. The constructor reads a layout description and copies its
 * background images, padding, margins, text, color and size into public fields, which the
 * subclasses' buildView methods apply. Each of the three image paths is loaded as a nine-patch
 * when it ends in ".9.png" and through the subclass's loadImage otherwise. loadImage is therefore
 * called before the subclass's own field initializers have run. orFlags and scaleBitmap are shared
 * helpers for gravity and image sizing.
 */
package com.d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import mm.sms.purchasesdk.e.r;

public abstract class Element {
    public mm.sms.purchasesdk.e.d source;
    public Context context;
    /**
     * The touch listeners show this drawable on ACTION_DOWN; it stays null when no pressed path is
     * given.
     */
    public Drawable pressedBackground;
    public Drawable altBackground;
    public Drawable background;
    /**
     * It is overwritten in the constructor.
     */
    public int textColor = Color.BLACK;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int textSize;
    public String text;

    public Element(mm.sms.purchasesdk.e.d element, Context context) {
        this.source = element;
        this.context = context;
        String backgroundPath = element.i_2();
        String pressedPath = element.e();
        String altPath = element.f_4();
        // Null, empty or whitespace-only paths count as absent and leave the matching drawable
        // null.
        if (backgroundPath != null && backgroundPath.trim().length() > 0) {
            Drawable drawable;
            if (backgroundPath.endsWith(".9.png")) {
                drawable = loadNinePatch(context, backgroundPath);
            }
            else {
                // This dispatches to the subclass override while the subclass is still being
                // constructed, so an override must not depend on its own fields.
                Bitmap bitmap = loadImage(context, backgroundPath);
                drawable = new BitmapDrawable(bitmap);
            }
            this.background = drawable;
        }
        if (pressedPath != null && pressedPath.trim().length() > 0) {
            Drawable drawable;
            if (pressedPath.endsWith(".9.png")) {
                drawable = loadNinePatch(context, pressedPath);
            }
            else {
                Bitmap bitmap = loadImage(context, pressedPath);
                drawable = new BitmapDrawable(bitmap);
            }
            this.pressedBackground = drawable;
        }
        if (altPath != null && altPath.trim().length() > 0) {
            Drawable drawable;
            if (altPath.endsWith(".9.png")) {
                drawable = loadNinePatch(context, altPath);
            }
            else {
                Bitmap bitmap = loadImage(context, altPath);
                drawable = new BitmapDrawable(bitmap);
            }
            this.altBackground = drawable;
        }
        this.paddingBottom = element.getBottomPadding();
        this.paddingLeft = element.k();
        this.paddingRight = element.l();
        this.paddingTop = element.getTopPadding();
        this.marginTop = element.i();
        this.marginBottom = element.j();
        this.marginLeft = element.g();
        this.marginRight = element.h();
        this.text = element.getText();
        this.textColor = element.m();
        this.textSize = element.getTextSize();
    }

    public abstract Bitmap loadImage(Context context, String src);

    /**
     * Combines the flags with bitwise OR; for example {17, 48} gives 49. The array needs at least
     * one element, and an empty array throws ArrayIndexOutOfBoundsException.
     */
    public static int orFlags(int[] flags) {
        int result = flags[0];
        for (int i = 1; i < flags.length; i++) {
            result |= flags[i];
        }

        return result;
    }

    /**
     * A bitmap larger than one pixel in both dimensions is scaled on both axes. A strip one pixel
     * high is stretched only in x, and one that is one pixel wide only in y, so thin stretch
     * images keep their one-pixel side. For example, a 1x40 bitmap with both scales at 2 becomes
     * 1x80.
     */
    public static Bitmap scaleBitmap(float scaleX, float scaleY, Bitmap imageSrc) {
        Matrix matrix = new Matrix();
        int height = imageSrc.getHeight();
        int width = imageSrc.getWidth();
        if (height > 1 && width > 1) {
            matrix.postScale(scaleX, scaleY);
            imageSrc = Bitmap.createBitmap(imageSrc, 0, 0, width, height, matrix, true);
            return imageSrc;
        }

        if (height <= 1) {
            matrix.postScale(scaleX, 1f);
            imageSrc = Bitmap.createBitmap(imageSrc, 0, 0, width, height, matrix, true);
            return imageSrc;
        }

        if (width > 1) {
            return imageSrc;
        }

        matrix.postScale(1f, scaleY);
        imageSrc = Bitmap.createBitmap(imageSrc, 0, 0, width, height, matrix, true);
        return imageSrc;
    }

    /**
     * Loads the bitmap through r.b and wraps its nine-patch chunk in a NinePatchDrawable with
     * empty padding. When r.b returns null this returns null, and that background stays unset.
     */
    private static Drawable loadNinePatch(Context context, String imageURL) {
        Drawable drawable = null;
        Bitmap bitmap = r.b(context, imageURL);
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            NinePatch.isNinePatchChunk(chunk);
            drawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
        }

        return drawable;
    }
}
