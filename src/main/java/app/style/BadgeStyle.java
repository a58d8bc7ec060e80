/*
 * Mutable badge settings with chainable setters; visible starts true, the count fields start at 0
 * and text at null. bold, text and maxCount have getters only, so they change only through the
 * public fields.
 */
package app.style;

public class BadgeStyle {
    public boolean visible,bold;
    public int count,maxCount;
    public String text;

    public BadgeStyle() {
        visible =  true;
    }

    public static BadgeStyle create() {
        return new BadgeStyle();
    }

    public int getCount() {
        return count;
    }

    public BadgeStyle setCount(int count) {
        this.count = count;
        return this;
    }

    public String getText() {
        return text;
    }

    public boolean isBold() {
        return bold;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public BadgeStyle setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
