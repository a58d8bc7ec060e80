/*
 * Scales sp and dp sizes by 1.1 raised to a level's scaleIndex, rounding to whole units with a
 * floor of 10. The level in effect is an in-memory override if one is set, otherwise the level
 * saved in MMKV under font_scale_level, which is read once and then cached. saveLevel writes the
 * store, updates the cache and drops the override; reset drops only the override.
 */
package com.syrotro.utils

import android.content.Context
import android.util.TypedValue
import com.tencent.mmkv.MMKV
import kotlin.math.roundToInt

/**
 * 统一字体缩放管理器
 * 根据MMKV中保存的级别缩放所有sp尺寸
 */
object FontScaleManager {

    /**
     * 缩放sp值
     */
    fun scaleSp(baseSp: Float, level: FontScaleLevel): Float {
        // For example, 14 at index 2 gives 14 × 1.21 = 16.94, rounded to 17; 8 at index 0 stays 8
        // and is then raised to 10.
        val scaled = baseSp * Math.pow(1.1, level.scaleIndex.toDouble()).toFloat()
        return Math.max(scaled.roundToInt().toFloat(), 10f)
    }

    /**
     * 缩放像素尺寸（dp）
     */
    fun scaleDimension(basePx: Float, context: Context, level: FontScaleLevel): Float {
        // The dp value is converted to pixels first, so the rounding and the floor of 10 apply to
        // pixels.
        val sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, basePx, context.resources.displayMetrics)
        return scaleSp(sp, level)
    }



    /**
     * 获取当前缩放比例（百分比）
     */
    fun getScalePercent(level: FontScaleLevel = getEffectiveLevel()): Int {
        // Index 1 gives 110; index 3 gives 133.1, rounded to 133.
        return (100.0 * Math.pow(1.1, level.scaleIndex.toDouble())).roundToInt()
    }

    fun reset() {
        overrideLevel = null
    }

    @Volatile
    private var overrideLevel: FontScaleLevel? = null

    fun getEffectiveLevel(): FontScaleLevel = overrideLevel ?: getSavedLevel()

    fun getSavedLevel(): FontScaleLevel {
        // MMKV is read only while the cache is empty, with index 0 as the default; after that,
        // saveLevel keeps the cache current.
        if (savedLevel == null) {
            val index = MMKV.defaultMMKV()
                .getInt("font_scale_level", 0)
            savedLevel = FontScaleLevel.fromScaleIndex(index)
        }
        return savedLevel ?: FontScaleLevel.STANDARD
    }



    fun saveLevel(level: FontScaleLevel) {
        MMKV.defaultMMKV().putInt("font_scale_level", level.scaleIndex)
        savedLevel = level
        overrideLevel = null
    }

    fun setOverrideLevel(level: FontScaleLevel) {
        overrideLevel = level
    }

    @Volatile
    private var savedLevel: FontScaleLevel? = null

}
