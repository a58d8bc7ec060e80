/*
 * Span that draws inline code over a rounded background, using the theme's colors and paddings
 * from its code style. getSize reserves the text width plus horizontal padding on both sides. draw
 * fills a rounded box of that width, then draws the text one padding in from x. Afterwards it
 * restores the paint's color, size and typeface, since the paint is shared with the surrounding
 * text.
 */
package markdown;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import io.noties.markwon.core.MarkwonTheme;

/**
 * 行内代码 Span：绘制圆角背景后再绘制代码文本
 */
public class InlineCodeSpan extends ReplacementSpan {
    public final MarkwonTheme theme;
    public float textSize;
    public final int verticalPadding;
    public final int horizontalPadding;
    public final Typeface typeface;
    private final float radius;

    public InlineCodeSpan(MarkwonTheme theme, float size) {
        this.theme = theme;
        // The size argument is the corner radius, not a text size.
        this.radius = size;
        this.textSize = theme.codeStyle().l0();
        this.verticalPadding = theme.codeStyle().u0() ;
        this.horizontalPadding = theme.codeStyle().s0() ;
        this.typeface = theme.codeStyle().g0();
    }

    public static boolean isSpanInRange(final int start, final int end, final CharSequence text, final Object span) {
        final Spanned spanned = (Spanned) text;
        final int spanStart = spanned.getSpanStart(span);
        final int spanEnd = spanned.getSpanEnd(span);
        // Passes when the span starts at or before start and ends at or after end minus one; e.g.
        // a span over 2..10 passes for start 2 and end 11, since 10 >= 11 - 1.
        return spanStart <= start && spanEnd >= end - 1;
    }

    public final float measureRange(final Paint paint, final CharSequence text, final int mStart, final int mEnd) {
        return paint.measureText(text, mStart, mEnd);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (!isSpanInRange(start, end, text, this)) return;
        // 颜色
        final int color = paint.getColor();
        // Color, size and typeface are saved here so they can be put back after drawing with the
        // background and code settings.
        final float textSize = paint.getTextSize();
        final Typeface typeface = paint.getTypeface();
        theme.applyInlineCodeBackgroundColor(paint);
        paint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top_1 = (float) y + fontMetrics.ascent;
        float bottom_1 = (float) y + fontMetrics.descent + ((float) verticalPadding);
        // The box spans from ascent minus vertical padding to descent plus vertical padding. It is
        // as wide as the text plus padding on both sides, matching getSize.
        RectF rectF = new RectF(x, top_1 - ((float) verticalPadding), measureRange(paint, text, start, end) + x + ((float) horizontalPadding) + ((float) horizontalPadding), bottom_1);
        // The radius passed at construction is used as the corner radius on both axes.
        final float rx = this.radius;
        final float ry = this.radius;
        canvas.drawRoundRect(rectF, rx, ry, paint);

        if (this.typeface != null) {
            paint.setTypeface(this.typeface);
        }
        paint.setColor(theme.getInlineCodeTextColor());
        // Starting one padding in from x leaves equal padding on each side of the text inside the
        // box.
        canvas.drawText(text, start, end, x + ((float) horizontalPadding), (float) y, paint);
        
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int)(paint.measureText(text, start, end) + ((float) horizontalPadding) + ((float) horizontalPadding) );
    }
}
