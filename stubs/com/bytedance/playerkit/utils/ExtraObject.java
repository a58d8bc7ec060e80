// Stand-in for Volcengine VOD playerkit's ExtraObject (com.bytedance.playerkit.utils; not served here): an object that
// carries extra values by key.
package com.bytedance.playerkit.utils;

import java.util.HashMap;
import java.util.Map;

public class ExtraObject implements java.io.Serializable {
    private final Map<String, Object> extras = new HashMap<>();

    public void putExtra(String key, Object value) {
        if (value == null) extras.remove(key); else extras.put(key, value);
    }

    public <T> T getExtra(String key, Class<T> clazz) {
        Object value = extras.get(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
