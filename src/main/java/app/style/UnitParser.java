package app.style;

import android.content.res.Resources;

/**
 * Sizes written as style-sheet text: "12px" is 12 dp; "24rpx" is 24/750 of the screen width.
 * Both give whole pixels, rounded.
 */
public final class UnitParser {
    private UnitParser() {
    }

    public static int parse(String size) {
        String text = size.trim();
        if (text.endsWith("rpx")) {
            float value = Float.parseFloat(text.substring(0, text.length() - 3));
            return Math.round(value * Resources.getSystem().getDisplayMetrics().widthPixels / 750f);
        }
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2);
        }
        return DensityUtils.dpToPx(Float.parseFloat(text));
    }
}
