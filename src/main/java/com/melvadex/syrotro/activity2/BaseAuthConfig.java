/*
 * Picks and drives a style object for the phone-number auth SDK's login page. create maps an
 * integer type to one of three subclasses, or to null for any other type; each subclass implements
 * configure and may call applyScreenOrientation to fill screenWidth and screenHeight in dp before
 * it sizes views from them. createTextView builds a label laid out for a RelativeLayout parent.
 * onUiModeChanged is an empty hook that subclasses override to react when the system night mode
 * changes.
 */
package com.melvadex.syrotro.activity2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 授权页面配置基类 - 支持多种授权方式配置
 */
public abstract class BaseAuthConfig {
    public Activity activity;
    public PhoneNumberAuthHelper authHelper;
    public Context appContext;

    // 屏幕参数（dp）
    public int screenWidth;
    /**
     * Both sizes stay 0 until applyScreenOrientation runs, so any size derived from them must be
     * computed after that call.
     */
    public int screenHeight;

    public BaseAuthConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    /**
     * 静态工厂方法 - 创建授权配置
     */
    public static BaseAuthConfig create(int type, Activity activity, PhoneNumberAuthHelper authHelper, String webViewLink) {
        // Only type 6 uses webViewLink. Any type other than 0, 2 or 6 returns null, so callers
        // must check the result before calling configure on it.
        switch (type) {
            case 0:
                return new PortraitFullScreenAuthStyle(activity, authHelper);
            case 2:
                return new AlternateAuthStyle(activity, authHelper);
            case 6:
                return new CustomXmlConfig(activity, authHelper, webViewLink);
            default:
                return null;
        }
    }

    /**
     * 应用配置的抽象方法 - 子类必须实现
     */
    public abstract void configure();

    /**
     * 根据请求的屏幕方向计算授权页的宽高（dp）
     *
     * @param screenConfig 请求的屏幕方向（ActivityInfo.SCREEN_ORIENTATION_*）
     */
    public void applyScreenOrientation(int screenConfig) {
        int height = DisplayUtils.pxToDp(appContext, DisplayUtils.getScreenHeight(appContext));
        int width = DisplayUtils.pxToDp(appContext, DisplayUtils.getScreenWidth(appContext));

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // BEHIND is replaced by the orientation the hosting activity requested, so the checks
        // below compare against a concrete value.
        if (screenConfig == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            // 跟随当前 Activity 请求的方向
            screenConfig = activity.getRequestedOrientation();
        }

        // A landscape request forces a 90-degree rotation and a portrait request forces 180,
        // overriding the display's real rotation; any other value keeps the real one. Example: a
        // 360x780 dp reading with a landscape request gives screenWidth 780 and screenHeight 360,
        // while a portrait request keeps 360 and 780.
        if (screenConfig == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screenConfig == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || screenConfig == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            rotation = Surface.ROTATION_90; // 横屏
        } else if (screenConfig == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || screenConfig == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || screenConfig == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            rotation = Surface.ROTATION_180; // 竖屏
        }

        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                screenWidth = width;
                screenHeight = height;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                screenWidth = height;
                screenHeight = width;
                break;
        }
    }

    public View createTextView(int marginTop) {
        TextView textView = new TextView(appContext);

        // The height is fixed at 50 dp and marginTop is converted from dp to px. The
        // CENTER_HORIZONTAL rule takes effect only when the view is added to a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dpToPx(appContext, 50));

        layoutParams.setMargins(0, DisplayUtils.dpToPx(appContext, marginTop), 0, 0);

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * 界面模式变化时调用，子类可按需处理
     */
    public void onUiModeChanged() {}
}
