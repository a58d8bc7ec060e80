/*
 * Mutable text settings with chainable setters; color and size start at 0, maxLines at -1, weight
 * at 2 and maxLength at 15.
 */
package app.style;

public class TextStyle {
    public int color,size,maxLines = -1,weight = 2, maxLength = 15;
    public String text;

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public int getWeight() {
        return weight;
    }

    public int getSize() {
        return size;
    }

    public TextStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public TextStyle setMaxLength(int maxLength) {
        // A negative maxLength is ignored and the previous value kept, whereas setMaxLines stores
        // any value, including negatives.
        if (maxLength >= 0) {
            this.maxLength = maxLength;
        }
        return this;
    }

    public TextStyle setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMaxLines() {
        return maxLines;
    }

}
