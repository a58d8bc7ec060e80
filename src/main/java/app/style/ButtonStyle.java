/*
 * Mutable button sizing and state with chainable setters. Minimum width and height are clamped to
 * at least 0 on set, and enabled starts true. radius, elevation and textStyle have getters only,
 * so they change only through the public fields.
 */
package app.style;


public class ButtonStyle {
    public int minWidth,minHeight,radius;
    public float elevation;
    public TextStyle textStyle;
    public boolean enabled = true;

    public ButtonStyle() {
    }

    /**
     * Both minimums come from UnitParser.parse of "12px"; the enabled call repeats the field
     * default.
     */
    public static ButtonStyle defaults() {
        return new ButtonStyle()
                .setMinWidth(UnitParser.parse("12px"))
                .setEnabled(true)
                .setMinHeight(UnitParser.parse("12px"));
    }

    public ButtonStyle setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public ButtonStyle setMinWidth(int minWidth) {
        this.minWidth = Math.max(0,minWidth);
        return this;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public ButtonStyle setMinHeight(int minHeight) {
        this.minHeight = Math.max(0,minHeight);
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public float getElevation() {
        return elevation;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

}
