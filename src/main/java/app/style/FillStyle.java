/*
 * Mutable fill settings that can be applied to an android Paint; each instance owns its own
 * OutlineStyle.
 */
package app.style;

import android.graphics.Paint;

public class FillStyle {
    public int color = 0,cornerRadius,strokeWidth;
    public final OutlineStyle outline;

    public FillStyle() {
        outline = new OutlineStyle();
    }

    public static FillStyle create() {
        return new FillStyle();
    }

    public void applyToPaint(Paint paint) {
        // A color of 0 is treated as unset and replaced by a fixed fallback color.
        if (color != 0) {
            paint.setColor(color);
        }else paint.setColor(-1118482);
        paint.setStyle(Paint.Style.FILL);
        // A negative width leaves the paint's current stroke width unchanged.
        if (strokeWidth >= 0) {
            paint.setStrokeWidth(strokeWidth);
        }
    }

    public static FillStyle create(int strokeWidth, int color, int outlineWidth, int cornerRadius) {
        FillStyle fillStyle = new FillStyle();
        fillStyle.strokeWidth = strokeWidth;
        fillStyle.color = color;
        // Only the outline width goes through a clamping setter; strokeWidth, color and
        // cornerRadius are stored as passed.
        fillStyle.outline.setMaxWidth(outlineWidth);
        fillStyle.cornerRadius = cornerRadius;
        return fillStyle;
    }

    public int getColor() {
        return color;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public OutlineStyle getOutline() {
        return outline;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}
