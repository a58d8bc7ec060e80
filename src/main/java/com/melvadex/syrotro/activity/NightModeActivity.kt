/*
 * Lets the user either follow the system theme or pick a fixed light or dark mode. Changes are
 * handed to ThemeManager, then the activity is recreated so the new theme takes effect. Two flags
 * coordinate the listeners, the programmatic UI writes and the delayed callbacks. isApplyingTheme
 * mutes the switch listener while code sets the switch itself. isRecreating blocks input and
 * resyncs from the moment a change is applied until the activity is rebuilt. initData wires
 * listeners and then mirrors the saved mode, and onResume repeats that sync after a short delay.
 */
package com.melvadex.syrotro.activity

import android.content.res.Configuration
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityNightmodeBinding
import com.syrotro.utils.setTitleBarClickListener

class NightModeActivity : BaseActivity<ActivityNightmodeBinding>() {
    
    /**
     * Raised while code writes switch and radio states, because the switch's checked-change
     * listener also fires on programmatic setChecked and would otherwise re-apply a theme.
     */
    private var isApplyingTheme = false
    /**
     * Raised once a theme change is applied and only reset by a failed recreate, so further taps
     * are ignored until recreate builds a new instance with fresh fields; also raised for 1000 ms
     * after a configuration change.
     */
    private var isRecreating = false
    
    override fun initBinding(): ActivityNightmodeBinding {
        return ActivityNightmodeBinding.inflate(layoutInflater)
    }
    
    /**
     * Listeners are attached before the sync, so the guard inside syncThemeFromManager is what
     * keeps its first switch write from triggering applyFollowSystemToggle.
     */
    override fun initData() {
        setupListeners()
        syncThemeFromManager()
        binding.finish.setTitleBarClickListener(
            listener = { finish() }
        )
    }
    
    private fun setupListeners() {
        // 跟随系统开关
        binding.switchFollowSystem.setOnCheckedChangeListener { _, isChecked ->
            // 如果正在应用主题或recreate，忽略用户通过switch触发的点击
            if (!isApplyingTheme && !isRecreating) {
                applyFollowSystemToggle(isChecked)
            }
        }
        
        // 单选：应用浅色模式
        binding.rbNightMode.setOnClickListener {
            // 如果正在应用主题或recreate，不允许点击
            if (isApplyingTheme || isRecreating) return@setOnClickListener
            // 如果开关已打开，不允许选择指定模式
            if (binding.switchFollowSystem.isChecked) {
                return@setOnClickListener
            }
            // rbNightMode applies LIGHT and rbDayMode applies DARK, the same pairing
            // updateModeCheckboxes uses to show the selection.
            applyThemeMode(ThemeManager.ThemeMode.LIGHT)
        }
        
        // 单选：应用深色模式
        binding.rbDayMode.setOnClickListener {
            // 如果正在应用主题或recreate，不允许点击
            if (isApplyingTheme || isRecreating) return@setOnClickListener
            // 如果开关已打开，不允许选择指定模式
            if (binding.switchFollowSystem.isChecked) {
                return@setOnClickListener
            }
            applyThemeMode(ThemeManager.ThemeMode.DARK)
        }
    }
    
    /**
     * Only mirrors the stored mode in the controls and never applies it; the finally block clears
     * the mute flag even when loading throws and the follow-system fallback is shown.
     */
    fun syncThemeFromManager() {
        isApplyingTheme = true
        try {
            val themeMode = ThemeManager.loadThemeMode()
            
            when (themeMode) {
                ThemeManager.ThemeMode.FOLLOW_SYSTEM -> {
                    binding.switchFollowSystem.isChecked = true
                    setOptionsEnabled(false)
                    clearModeSelection()
                }
                ThemeManager.ThemeMode.LIGHT -> {
                    binding.switchFollowSystem.isChecked = false
                    setOptionsEnabled(true)
                    updateModeCheckboxes(ThemeManager.ThemeMode.LIGHT)
                }
                ThemeManager.ThemeMode.DARK -> {
                    binding.switchFollowSystem.isChecked = false
                    setOptionsEnabled(true)
                    updateModeCheckboxes(ThemeManager.ThemeMode.DARK)
                }
            }
        } catch (e: Exception) {
            // 如果读取失败，默认设置为跟随系统
            binding.switchFollowSystem.isChecked = true
            setOptionsEnabled(false)
            clearModeSelection()
        } finally {
            isApplyingTheme = false
        }
    }
    
    private fun isSystemDarkMode(): Boolean {
        return (resources.configuration.uiMode and 
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
    
    /**
     * 设置选项是否可用
     */
    fun setOptionsEnabled(enabled: Boolean) {
        binding.rgMode.isEnabled = enabled
        binding.rbNightMode.isEnabled = enabled
        binding.rbDayMode.isEnabled = enabled
        
        // 设置透明度以显示禁用状态
        val alpha = if (enabled) 1.0f else 0.5f
        // Only the group is dimmed; the radio buttons inside it are drawn with the group's alpha.
        binding.rgMode.alpha = alpha
    }
    
    /**
     * 清除模式选择
     */
    fun clearModeSelection() {
        binding.rbNightMode.isChecked = false
        binding.rbDayMode.isChecked = false
    }
    
    /**
     * 更新模式选择复选框
     */
    fun updateModeCheckboxes(themeMode: ThemeManager.ThemeMode) {
        when (themeMode) {
            ThemeManager.ThemeMode.LIGHT -> {
                binding.rbNightMode.isChecked = true
                binding.rbDayMode.isChecked = false
            }
            ThemeManager.ThemeMode.DARK -> {
                binding.rbNightMode.isChecked = false
                binding.rbDayMode.isChecked = true
            }
            ThemeManager.ThemeMode.FOLLOW_SYSTEM -> {
                clearModeSelection()
            }
        }
    }
    
    /**
     * 应用跟随系统开关
     */
    fun applyFollowSystemToggle(isChecked: Boolean) {
        // Because this method sets isRecreating, a second toggle or radio tap before the scheduled
        // recreate returns here without effect.
        if (isRecreating) return // 防止重复操作
        
        isApplyingTheme = true
        isRecreating = true
        
        if (isChecked) {
            // 开启跟随系统：禁用选项，清除选择，应用跟随系统主题
            setOptionsEnabled(false)
            clearModeSelection()
            ThemeManager.applyTheme(ThemeManager.ThemeMode.FOLLOW_SYSTEM)
        } else {
            // 关闭跟随系统：启用选项，根据当前系统模式设置默认选择
            setOptionsEnabled(true)
            // Turning follow-system off keeps the current look; for example, a night uiMode yields
            // DARK, checks rbDayMode and saves DARK.
            val systemDarkMode = isSystemDarkMode()
            val defaultMode = if (systemDarkMode) {
                ThemeManager.ThemeMode.DARK
            } else {
                ThemeManager.ThemeMode.LIGHT
            }
            updateModeCheckboxes(defaultMode)
            ThemeManager.applyTheme(defaultMode)
        }
        
        // Only the mute flag drops here; isRecreating stays raised so the controls stay blocked
        // while the delayed recreate is pending.
        isApplyingTheme = false
        
        // 延迟重建
        binding.root.postDelayed({
            // The posted callback can run after the activity has begun finishing, so recreate is
            // skipped then; if it throws, clearing isRecreating lets the controls respond again.
            if (!isFinishing && !isDestroyed) {
                try {
                    recreate()
                } catch (e: Exception) {
                    e.printStackTrace()
                    isRecreating = false
                }
            }
        }, 300)
    }
    
    /**
     * 应用主题模式选择
     */
    fun applyThemeMode(themeMode: ThemeManager.ThemeMode) {
        if (isRecreating) return // 防止重复操作
        
        isApplyingTheme = true
        isRecreating = true
        
        // 立即更新UI显示
        updateModeCheckboxes(themeMode)
        
        // 保存并应用主题模式
        ThemeManager.applyTheme(themeMode)
        
        isApplyingTheme = false
        
        // 延迟重建
        binding.root.postDelayed({
            if (!isFinishing && !isDestroyed) {
                try {
                    recreate()
                } catch (e: Exception) {
                    isRecreating = false
                }
            }
        }, 150)
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 配置变化后短时间内屏蔽操作，延迟后恢复
        isRecreating = true
        // Each configuration change posts its own reset, so with overlapping changes the earliest
        // callback lowers the flag.
        binding.root.postDelayed({
            isRecreating = false
        }, 1000)
    }
    
    override fun onDestroy() {
        // 重置标志
        isRecreating = false
        isApplyingTheme = false
        super.onDestroy()
    }
    
    override fun onResume() {
        super.onResume()
        // 如果正在recreate，不执行刷新
        if (!isRecreating) {
            // 延迟同步UI
            binding.root.postDelayed({
                // The flags are checked again because a tap or configuration change during the 200
                // ms delay would otherwise have its state overwritten by the stored mode.
                if (!isRecreating && !isFinishing && !isDestroyed) {
                    syncThemeFromManager()
                }
            }, 200)
        }
    }
}
