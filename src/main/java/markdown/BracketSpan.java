/*
 * Span that draws a bracketed label in place of the text it covers and sizes itself to that
 * label's width.
 */
package markdown;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 以中括号包裹标签文本并绘制的 Span
 */
public class BracketSpan extends ReplacementSpan {

    public final String label;

    public BracketSpan(String label) {
        // Brackets are added here once, so draw and getSize both use the wrapped label.
        this.label = "[" + label + "]";
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(label, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Adding 0.5 before the cast rounds to nearest; e.g. 12.6 px becomes 13.
        return (int) (paint.measureText(label) + 0.5F);
    }
}
