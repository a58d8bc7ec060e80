/*
 * Loads typefaces from app assets once per path and keeps them in a process-wide map, so later
 * calls with the same path reuse the first result.
 */
package com.melvadex.syrotro.biz.utils

import android.content.Context
import android.graphics.Typeface

object FontCache {
    private val typefaceCache = mutableMapOf<String, Typeface>()

    fun getTypeface(context: Context, fontPath: String): Typeface {
        // A failed load caches DEFAULT as well, so a bad path is not retried.
        return typefaceCache.getOrPut(fontPath) {
            try {
                Typeface.createFromAsset(context.assets, fontPath)
            } catch (e: Exception) {
                e.printStackTrace()
                Typeface.DEFAULT
            }
        }
    }
}
