package com.melrovel.robotvacuum.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.BidiFormatter;

/**
 * The app's text view in the regular font weight.
 */
public class RegularTextView extends AppCompatTextView {

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Wraps text of the other writing direction (e.g. Arabic in a left-to-right screen). */
    public String unicodeWrap(String text) {
        return BidiFormatter.getInstance().unicodeWrap(text);
    }
}
