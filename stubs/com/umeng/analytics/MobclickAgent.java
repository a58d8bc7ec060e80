// Stand-in for Umeng's MobclickAgent (com.umeng.analytics, com.umeng.umsdk:common): the served SDK sends events to
// Umeng's servers; here nothing is sent: the signed-in profile and each event are kept in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    /** Events recorded in this process: the event id and its parameters (empty when none). */
    public static final List<Map.Entry<String, Map<String, Object>>> EVENTS = new ArrayList<>();
    private static String profileProvider;
    private static String profileId;
    private static PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() { }

    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileProvider = null;
        profileId = null;
    }

    public static void setPageCollectionMode(PageMode mode) { pageMode = mode; }

    public static void onEvent(Context context, String eventId) { onEventObject(context, eventId, new HashMap<>()); }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        synchronized (EVENTS) {
            EVENTS.add(new java.util.AbstractMap.SimpleImmutableEntry<>(eventId, new HashMap<>(params)));
        }
    }
}
