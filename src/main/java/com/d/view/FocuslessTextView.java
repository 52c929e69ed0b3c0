package com.d.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Used for marquee text, which only scrolls while the view reports focus.
 */
public final class FocuslessTextView extends TextView {
    public FocuslessTextView(Context context) {
        super(context);
    }

    // Always reports focus so that marquee text keeps scrolling
    @Override
    public final boolean isFocused() {
        return true;
    }
}
