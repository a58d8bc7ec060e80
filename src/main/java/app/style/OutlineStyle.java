/*
 * Mutable outline settings with chainable setters; width, spacing and maxWidth are clamped to at
 * least 0 on set, and color is stored as given.
 */
package app.style;

public class OutlineStyle {
    public int color,spacing,maxWidth;
    public float width;

    public OutlineStyle() {
        // A maxWidth of -1 can come only from this constructor, since setMaxWidth clamps negatives
        // to 0.
        maxWidth = -1;
    }

    public static OutlineStyle create() {
        return new OutlineStyle();
    }

    public int getColor() {
        return color;
    }

    public OutlineStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public OutlineStyle setWidth(float width) {
        this.width = Math.max(0,width);
        return this;
    }

    public int getSpacing() {
        return spacing;
    }

    public OutlineStyle setSpacing(int spacing) {
        this.spacing = Math.max(0,spacing);
        return this;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public OutlineStyle setMaxWidth(int maxWidth) {
        this.maxWidth = Math.max(0,maxWidth);
        return this;
    }

}
