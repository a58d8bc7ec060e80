/*
 * Span that reshapes line height in chooseHeight: each line loses half the padding from both
 * ascent and descent, and the span's first and last lines are shifted further by a derived offset.
 */
package com.gallaren.afm;

import android.graphics.Paint;
import android.text.Spanned;

public class VerticalPaddingSpan extends SpanBase {
    public final int padding;
    public final int offset;


    public VerticalPaddingSpan(int priority, int padding) {
        super(priority);
        this.padding = padding;
        final float marginRatio = padding - 0.5f;
        // For example, padding 2 gives (2 - 0.5) * 6 = 9, and padding 0 gives -3.
        this.offset = (int) (marginRatio * 6f);
    }

    public final boolean isSpanEndingAt(int index, CharSequence text, Object span) {
        Spanned spanned = (Spanned) text;
        int end = spanned.getSpanEnd(span);
        // Also matches an index one past the end, such as a trailing newline.
        return end == index || end == index - 1;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lv,
                             Paint.FontMetricsInt fm) {
        super.chooseHeight(text, start, end, spanstartv, lv, fm);

        // Integer division: padding 3 trims 1.
        fm.ascent += padding / 2;
        fm.descent -= padding / 2;

        // Extra space above the first line or below the last line of the span
        if (isSpanStartingAt(start, text, this)) {
            fm.top += offset;
            fm.ascent += offset;
        } else if (isSpanEndingAt(start, text, this)) {
            fm.bottom -= offset;
            fm.descent -= offset;
        }
    }
}
