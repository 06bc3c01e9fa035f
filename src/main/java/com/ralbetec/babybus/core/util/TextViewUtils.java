/*
 * Sets a TextView's text with one character range underlined or colored. Both methods wrap the
 * string in a SpannableString with an exclusive-exclusive span from start to end, so start is
 * included and end is not. For example, 0 to 3 on "Hello" styles "Hel".
 */
package com.ralbetec.babybus.core.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * <p>描述：给文字的一段加下划线或高亮</p>
 */
public class TextViewUtils {

    /**
     * Parsed once, when the class loads, and shared by all highlight calls.
     */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FFFF8F00");

    public static void underlineText(TextView view, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    public static void highlight(TextView view, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
