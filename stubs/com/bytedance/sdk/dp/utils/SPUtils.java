// Stand-in for Pangle DP's SPUtils (com.bytedance.sdk.dp.utils; the content SDK is not served here): a named
// SharedPreferences file of the running application.
package com.bytedance.sdk.dp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) { this.sp = sp; }

    public static synchronized SPUtils getInstance(String spName) {
        SPUtils instance = INSTANCES.get(spName);
        if (instance == null) {
            instance = new SPUtils(application().getSharedPreferences(spName, Context.MODE_PRIVATE));
            INSTANCES.put(spName, instance);
        }
        return instance;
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
