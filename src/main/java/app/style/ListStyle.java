/*
 * Mutable list layout settings with chainable setters; border color and border size are delegated
 * to an owned OutlineStyle.
 */
package app.style;


public class ListStyle {
    public int minHeight,strokeWidth,maxLines,gap,radius,padding;
    public final OutlineStyle border;
    /**
     * These are computed once at class initialization through DensityUtils.dpToPx and shared by
     * every instance's defaults.
     */
    public static final int defaultSize = DensityUtils.dpToPx(24);
    public static final int defaultGap = DensityUtils.dpToPx(4);
    public static final int defaultSpacing = DensityUtils.dpToPx(8);

    public ListStyle() {
        gap = defaultGap;
        // maxLines starts at -1, but setMaxLines clamps to 0, so this value cannot be restored
        // through the setter.
        maxLines = -1;
        minHeight = defaultSize;
        padding = defaultSpacing;
        border = new OutlineStyle();
    }

    public static ListStyle create() {
        return new ListStyle();
    }

    public int getPadding() {
        return padding;
    }

    public int getBorderColor() {
        return border.getColor();
    }

    public ListStyle setBorderColor(int borderColor) {
        border.setColor(borderColor);
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Unlike the other size setters, this stores the value without clamping.
     */
    public ListStyle setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public ListStyle setMaxLines(int max) {
        this.maxLines = Math.max(0, max);
        return this;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public ListStyle setMinHeight(int min) {
        this.minHeight = Math.max(0, min);
        return this;
    }

    public int getGap() {
        return gap;
    }

    public ListStyle setGap(int gap) {
        this.gap = Math.max(0, gap);
        return this;
    }

    /**
     * Reads the border's maxWidth, which stays -1 until a width is set on it.
     */
    public int getBorderSize() {
        return border.getMaxWidth();
    }
}
