// Stand-in for Volcengine VOD playerkit's ProgressRecorder (com.bytedance.playerkit.player.utils; not served here): the
// last play position of each media, in memory.
package com.bytedance.playerkit.player.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProgressRecorder {
    private static final Map<String, Long> PROGRESS = new ConcurrentHashMap<>();

    private ProgressRecorder() { }

    public static void recordProgress(String key, long position) {
        if (key == null) return;
        if (position > 0) PROGRESS.put(key, position); else PROGRESS.remove(key);
    }

    public static long getProgress(String key) {
        Long p = key == null ? null : PROGRESS.get(key);
        return p == null ? 0L : p;
    }
}
