/*
 * A legend's size and colour. Both constructor and of clamp negative sizes to 0.
 */
package app.style;

public class LegendStyle {
    public int size, color;

    public LegendStyle(int size, int color) {
        this.size = Math.max(0, size);
        this.color = color;
    }

    public static LegendStyle of(int size, int color) {
        return new LegendStyle(size, color);
    }
}
