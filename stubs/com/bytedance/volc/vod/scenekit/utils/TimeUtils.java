// Stand-in for Volcengine VOD scenekit's TimeUtils (com.bytedance.volc.vod.scenekit.utils; not served here).
package com.bytedance.volc.vod.scenekit.utils;

import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() { }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour up. */
    public static String time2String(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long h = totalSeconds / 3600, m = totalSeconds % 3600 / 60, s = totalSeconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
