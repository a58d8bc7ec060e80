/*
 * Mutable divider settings with chainable setters. A new instance starts hidden, with radius 20
 * and the preset color and shadow color. Radius and stroke width are clamped to at least 0 on set,
 * while colors are stored as given. opacity and dashLength have getters only.
 */
package app.style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DividerStyle {
    public float strokeWidth,opacity,radius;
    public int color = 504788991,shadowColor = -15841126,dashLength;
    public boolean visible;

    /**
     * With source retention this marker annotation is dropped at compile time and is not visible
     * through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {}

    public DividerStyle() {
        visible = false;
        radius = 20;
    }

    public static DividerStyle create() {
        return new DividerStyle();
    }

    /**
     * Note the argument order: shadow color first, then color; both override the field presets.
     */
    public static DividerStyle of(int shadowColor, int color) {
        return new DividerStyle()
                .setShadowColor(shadowColor)
                .setColor(color);
    }

    public int getColor() {
        return color;
    }

    public DividerStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public float getRadius() {
        return radius;
    }

    public DividerStyle setRadius(float radius) {
        this.radius = Math.max(0,radius);
        return this;
    }

    public DividerStyle setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getOpacity() {
        return opacity;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public DividerStyle setStrokeWidth(float strokeWidth) {
        this.strokeWidth = Math.max(0,strokeWidth);
        return this;
    }

    public int getDashLength() {
        return dashLength;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public DividerStyle setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }
}
