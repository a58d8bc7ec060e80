// Stand-in for Volcengine VOD scenekit's VideoSettings (com.bytedance.volc.vod.scenekit; not served here): the demo's
// play settings by key, kept in memory (0 where never set).
package com.bytedance.volc.vod.scenekit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoSettings {
    private static final Map<String, Integer> INT_VALUES = new ConcurrentHashMap<>();

    private VideoSettings() { }

    public static int intValue(String key) {
        Integer v = INT_VALUES.get(key);
        return v == null ? 0 : v;
    }
}
