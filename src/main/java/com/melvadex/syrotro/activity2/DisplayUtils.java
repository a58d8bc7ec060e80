/*
 * Converts between px and dp using the display density, and reads the screen size and status-bar
 * height that the auth page classes use for sizing. Conversions round half up, and they fall back
 * to the input value, truncated, when resources can't be read.
 */
package com.melvadex.syrotro.activity2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

// DisplayUtils.java - 屏幕工具类
public class DisplayUtils {

    /**
     * 获取屏幕高度，单位是像素px
     */
    public static int getScreenHeight(Context context) {
        final WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a WindowManager the metrics keep their zero defaults, so 0 is returned.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度，单位是像素px
     */
    public static int getScreenWidth(Context context) {
        final WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    /**
     * 根据手机的分辨率从 dp 的单位转成为 px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception ignored) {
            return (int) dpValue;
        }
        // Adding 0.5 before the cast rounds half up for positive values. For example, 50 dp at
        // density 2.75 gives 137.5 + 0.5 = 138 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 的单位转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception ignored) {
            return (int) pxValue;
        }
        // Example: 1080 px at density 3.0 gives 360 + 0.5 = 360.5, which the cast turns into 360
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int px2dp(Context context, float pxValue) {
        return pxToDp(context, pxValue);
    }

    /**
     * The int overload widens its argument to float and returns the same result as the float
     * overload.
     */
    public static int px2dp(Context context, int pxValue) {
        return pxToDp(context, pxValue);
    }

    /**
     * The status bar's height in px, 0 where the system has no such dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimension exists, and that case yields 0 here.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Where content starts below the status bar, in px.
     */
    public static int getTopOffset(Context context) {
        // Always equal to the status bar height.
        return getStatusBarHeight(context);
    }
}
