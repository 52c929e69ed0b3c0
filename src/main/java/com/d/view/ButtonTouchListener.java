/*
 * Switches the button's background to the element's pressed drawable on ACTION_DOWN and back to
 * the normal one on every other action, move events included. Returning false lets the view's own
 * touch handling still run.
 */
package com.d.view;

import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {
    final ButtonElement element;

    ButtonTouchListener(ButtonElement button) {
        this.element = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundDrawable(this.element.pressedBackground);
        }
        else {
            view.setBackgroundDrawable(this.element.background);
        }

        return false;
    }
}
