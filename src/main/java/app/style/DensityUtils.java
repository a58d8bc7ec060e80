package app.style;

import android.content.res.Resources;

/**
 * Sizes for the styles' static defaults, which are built without a context: the system display
 * density.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    /**
     * Rounds to the nearest pixel: 1.5 dp at density 2 is 3 px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
