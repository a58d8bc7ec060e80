// Stand-in for Pangle DP's SPUtils (com.bytedance.sdk.dp.utils; the content SDK is not served here): a named
// SharedPreferences file of the running application.
package com.bytedance.sdk.dp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) { this.sp = sp; }

    /** The file of the application running now (Android keeps one SharedPreferences per name). */
    public static SPUtils getInstance(String spName) {
        return new SPUtils(application().getSharedPreferences(spName, Context.MODE_PRIVATE));
    }

    @SuppressLint("PrivateApi")
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public void put(String key, String value) { sp.edit().putString(key, value).apply(); }

    public String getString(String key) { return getString(key, null); }

    public String getString(String key, String defaultValue) { return sp.getString(key, defaultValue); }

    public void clear() { sp.edit().clear().apply(); }
}
