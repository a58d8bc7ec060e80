/*
 * Mutable label sizing with chainable setters and an optional TextStyle.
 */
package app.style;

public class LabelStyle {
    /**
     * Only height gets the -1 initializer, so width starts at 0. Both setters clamp to 0, so -1
     * can only come from this default.
     */
    public int width,height = -1;
    public TextStyle textStyle;

    public LabelStyle() {
    }

    public static LabelStyle create() {
        return new LabelStyle();
    }

    public int getHeight() {
        return height;
    }

    public LabelStyle setWidth(int width) {
        this.width = Math.max(0,width);
        return this;
    }

    public int getWidth() {
        return width;
    }

    public LabelStyle setHeight(int height) {
        this.height = Math.max(0, height);
        return this;
    }

    public LabelStyle setTextStyle(TextStyle style) {
        this.textStyle = style;
        return this;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }
}
