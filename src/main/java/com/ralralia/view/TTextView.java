package com.ralralia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, made in code and in layouts; it behaves as a plain TextView.
 */
public class TTextView extends TextView {

    public TTextView(Context context) {
        super(context);
    }

    public TTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
