/*
 * Each setter writes one field and returns the same instance, so a style is built by chaining
 * calls on create(). Size setters pass the value through Math.max(0, value), while colours and the
 * border flag are stored exactly as given. The fields are public, so a direct assignment bypasses
 * the clamp. Until a setter runs, every int is 0 and borderVisible is false.
 */
package app.style;

/**
 * A table's look: text sizes and colours of its header, items and labels, and its border.
 * Negative sizes become 0.
 */
public class AxisStyle {
    /**
     * Colours are plain ints stored without checks, so any value, including 0, is kept as it is.
     */
    public int textSize, textColor, secondaryTextColor, backgroundColor;
    public int headerTextSize, headerBackgroundColor;
    public int itemTextSize, itemPadding, itemBackgroundColor;
    public int cornerRadius, labelTextSize;
    public boolean borderVisible;
    public int borderColor, borderWidth;

    /**
     * Same as new AxisStyle(). Every field keeps its Java default until a setter changes it.
     */
    public static AxisStyle create() {
        return new AxisStyle();
    }

    public AxisStyle setTextSize(int textSize) {
        this.textSize = Math.max(0, textSize);
        return this;
    }

    public AxisStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public AxisStyle setSecondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
        return this;
    }

    public AxisStyle setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public AxisStyle setHeaderTextSize(int headerTextSize) {
        this.headerTextSize = Math.max(0, headerTextSize);
        return this;
    }

    public AxisStyle setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
        return this;
    }

    public AxisStyle setItemTextSize(int itemTextSize) {
        this.itemTextSize = Math.max(0, itemTextSize);
        return this;
    }

    public AxisStyle setItemPadding(int itemPadding) {
        this.itemPadding = Math.max(0, itemPadding);
        return this;
    }

    public AxisStyle setItemBackgroundColor(int itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
        return this;
    }

    public AxisStyle setCornerRadius(int cornerRadius) {
        this.cornerRadius = Math.max(0, cornerRadius);
        return this;
    }

    public AxisStyle setLabelTextSize(int labelTextSize) {
        this.labelTextSize = Math.max(0, labelTextSize);
        return this;
    }

    public AxisStyle setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
        return this;
    }

    public AxisStyle setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public AxisStyle setBorderWidth(int borderWidth) {
        // setBorderWidth(-3) stores 0. Writing borderWidth directly can still leave it negative.
        this.borderWidth = Math.max(0, borderWidth);
        return this;
    }
}
