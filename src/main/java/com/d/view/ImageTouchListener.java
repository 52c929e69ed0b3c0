package com.d.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swaps to the pressed background on ACTION_DOWN and back on ACTION_UP. Null backgrounds
 * are skipped, and other actions leave the view as it is.
 */
final class ImageTouchListener implements View.OnTouchListener {
    final ImageElement element;

    ImageTouchListener(ImageElement element) {
        this.element = element;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.element.pressedBackground != null) {
                view.setBackgroundDrawable(this.element.pressedBackground);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.element.background != null) {
                view.setBackgroundDrawable(this.element.background);
            }
        }

        return false;
    }
}
