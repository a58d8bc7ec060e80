/*
 * Persists the user's theme choice as an int in the default MMKV store and translates it into
 * AppCompatDelegate's default night mode. applySavedTheme, and initTheme through it, always push
 * the stored mode. applyTheme stores the new mode first and calls setDefaultNightMode only when it
 * differs from the current default, so an unchanged mode does not trigger activity recreation.
 * isDarkTheme and isNightModeActive both read the stored mode and differ only in whose
 * configuration they consult under FOLLOW_SYSTEM.
 */
package com.melvadex.syrotro.activity2

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.tencent.mmkv.MMKV

/**
 * 主题管理类
 * 负责：
 * 1. 主题状态存储和读取
 * 2. 主题切换逻辑
 */
object ThemeManager {
    private const val KEY_THEME_MODE = "theme_mode"

    /**
     * The int values are what gets stored, not AppCompatDelegate constants; changing them would
     * make previously saved choices map to different modes.
     */
    enum class ThemeMode(val value: Int) {
        FOLLOW_SYSTEM(0),
        LIGHT(1),
        DARK(2)
    }

    /**
     * Held lazily so MMKV.defaultMMKV() is first called on first access, which requires MMKV to
     * have been initialized by then.
     */
    private val mmkvLazy = lazy { MMKV.defaultMMKV() }
    val mmkv by mmkvLazy

    /**
     * 应用保存的主题
     */
    fun applySavedTheme() {
        val mode = loadThemeMode()
        Log.d("ThemeManager", "Applying saved theme: $mode")

        val nightMode = when (mode) {
            ThemeMode.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM  // -1
            ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO  // 1
            ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES  // 2
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    fun applyTheme(mode: ThemeMode) {
        Log.d("ThemeManager", "Applying theme: $mode")

        val currentMode = AppCompatDelegate.getDefaultNightMode()
        val targetMode = when (mode) {
            ThemeMode.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
        }

        Log.d("ThemeManager", "Current night mode: $currentMode, Target: $targetMode")

        // 先保存主题模式
        saveThemeMode(mode)

        // 只有当模式真正改变时才应用
        if (currentMode != targetMode) {
            AppCompatDelegate.setDefaultNightMode(targetMode)
            Log.d("ThemeManager", "Night mode applied: $targetMode")
        } else {
            Log.d("ThemeManager", "Night mode unchanged")
        }
    }


    /**
     * 从 MMKV 读取主题模式
     */
    fun loadThemeMode(): ThemeMode {
        val value = mmkv.getInt(KEY_THEME_MODE, ThemeMode.FOLLOW_SYSTEM.value)
        // A missing key yields 0, which is FOLLOW_SYSTEM; a stored value matching no entry, such
        // as 5, also falls back to FOLLOW_SYSTEM.
        return ThemeMode.values().firstOrNull { it.value == value } ?: ThemeMode.FOLLOW_SYSTEM
    }

    /**
     * 保存主题模式到 MMKV
     */
    fun saveThemeMode(mode: ThemeMode) {
        mmkv.putInt(KEY_THEME_MODE, mode.value)
        Log.d("ThemeManager", "Theme mode saved: $mode")
    }


    /**
     * 初始化主题
     */
    fun initTheme() {
        Log.d("ThemeManager", "Initializing theme")
        applySavedTheme()
    }

    /**
     * 检查当前是否是夜间模式
     * @param context Context 上下文
     */
    fun isDarkTheme(context: Context): Boolean {
        // Under FOLLOW_SYSTEM the night bits of the given context's configuration decide the
        // answer; the other two modes ignore the context.
        return when (loadThemeMode()) {
            ThemeMode.FOLLOW_SYSTEM -> {
                // 需要考虑系统设置
                val nightModeFlags = context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
                nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES
            }
            ThemeMode.LIGHT -> false
            ThemeMode.DARK -> true
        }
    }

    /**
     * 检查当前是否是夜间模式（使用 night mode 设置）
     */
    fun isNightModeActive(): Boolean {
        // Same mapping as isDarkTheme but needing no context: under FOLLOW_SYSTEM it reads the
        // system-wide configuration from Resources.getSystem().
        return when (loadThemeMode()) {
            ThemeMode.FOLLOW_SYSTEM -> {
                // The default night mode is follow-system here, so the system's own setting decides.
                val nightModeFlags = android.content.res.Resources.getSystem().configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
                nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES
            }
            ThemeMode.LIGHT -> false
            ThemeMode.DARK -> true
        }
    }
}
