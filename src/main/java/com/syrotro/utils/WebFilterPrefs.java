/*
 * Keeps web filtering settings in the default MMKV store: two on/off flags, "WEB_FILTER" and
 * "WEB_SAFE", and three running counters. Each add method reads the current count through its
 * getter and writes back the sum, so a counter starts from 0 when nothing has been stored yet. The
 * set methods pick between the matching enable and disable writers. All state lives in MMKV, so
 * the singleton instance holds no fields besides the static pendingUrl.
 */
package com.syrotro.utils;

import com.tencent.mmkv.MMKV;

public final class WebFilterPrefs {
    public static final WebFilterPrefs instance = new WebFilterPrefs();
    public static String pendingUrl = "";

    private WebFilterPrefs() {
    }

    public final void addDangerousWebCount(int i) {
        // Read then write with no locking, e.g. stored 3 plus i = 2 gives 5; a negative i lowers
        // the count.
        MMKV.defaultMMKV().putInt("WEB_DANGEROUS_WEB", getDangerousWebCount() + i);
    }

    public final void addAdInterceptCount(int i) {
        MMKV.defaultMMKV().putInt("WEB_AD_INTERCEPT", getAdInterceptCount() + i);
    }

    public final void addFilterCount(int i) {
        MMKV.defaultMMKV().putInt("WEB_FILTER_COUNT", getFilterCount() + i);
    }

    public final void setFilterEnabled(boolean enabled) {
        if (enabled) {
            enableFilter();
        } else {
            disableFilter();
        }
    }

    public final void setSafeEnabled(boolean enabled) {
        if (enabled) {
            enableSafe();
        } else {
            disableSafe();
        }
    }

    public final void disableFilter() {
        MMKV.defaultMMKV().putBoolean("WEB_FILTER", false);
    }

    public final void disableSafe() {
        MMKV.defaultMMKV().putBoolean("WEB_SAFE", false);
    }

    public final int getDangerousWebCount() {
        return MMKV.defaultMMKV().getInt("WEB_DANGEROUS_WEB", 0);
    }

    public final int getAdInterceptCount() {
        return MMKV.defaultMMKV().getInt("WEB_AD_INTERCEPT", 0);
    }

    public final int getFilterCount() {
        return MMKV.defaultMMKV().getInt("WEB_FILTER_COUNT", 0);
    }

    public final boolean isFilterEnabled() {
        // Reports true until a false has been written, so filtering counts as on by default.
        return MMKV.defaultMMKV().getBoolean("WEB_FILTER", true);
    }

    public final boolean isSafeEnabled() {
        // Like the filter flag, safe mode is on until disabled.
        return MMKV.defaultMMKV().getBoolean("WEB_SAFE", true);
    }

    public final void enableFilter() {
        MMKV.defaultMMKV().putBoolean("WEB_FILTER", true);
    }

    public final void enableSafe() {
        MMKV.defaultMMKV().putBoolean("WEB_SAFE", true);
    }
}
