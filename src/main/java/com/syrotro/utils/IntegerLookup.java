/*
 * Maps string keys to Integer values through one shared static insertion-ordered map, treating
 * null or empty keys as absent.
 */
package com.syrotro.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IntegerLookup {
    public static final IntegerLookup instance = new IntegerLookup();
    public static final Map cache = new LinkedHashMap();

    private IntegerLookup() {
    }

    public final Integer lookup(String key) {
        if (key == null || key.length() == 0) {
            return null;
        }
        // A stored value that is not an Integer makes this cast throw ClassCastException.
        return (Integer) cache.get(key);
    }
}
