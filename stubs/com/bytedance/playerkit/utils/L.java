// Stand-in for Volcengine VOD playerkit's log helper L (com.bytedance.playerkit.utils; not served here).
package com.bytedance.playerkit.utils;

import android.util.Log;

public final class L {
    private L() { }

    public static void d(Object who, String method, Object... messages) {
        StringBuilder sb = new StringBuilder(method);
        for (Object m : messages) sb.append(' ').append(m);
        Log.d(who == null ? "L" : who.getClass().getSimpleName(), sb.toString());
    }
}
