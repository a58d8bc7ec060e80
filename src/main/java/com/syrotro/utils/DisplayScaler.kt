/*
 * Rescales display density so that the screen's pixel width maps onto a design width. The same
 * density, scaledDensity and densityDpi are written into both the application's and the activity's
 * DisplayMetrics. The original values are captured on the first call, and a registered callback
 * refreshes the base scaledDensity on configuration changes.
 */
package com.syrotro.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration

object DisplayScaler {
    private class ConfigChangeCallback(private val application: Application) : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            if (newConfig.fontScale > 0){
                // Keeps the base scaledDensity current after a font change, so later adaptDensity
                // calls carry the new font scale ratio.
                baseScaledDensity = application.resources.displayMetrics.scaledDensity
            }
        }

        override fun onLowMemory() {
        }
    }

    private var baseScaledDensity = 0f
    private var baseDensity = 0f
    /**
     * 在Activity里设定一个宽度，App所有界面的适配参数跟随这个宽度
     * @param activity
     * @param applicationContext
     * @param uiWidthPx 设计稿宽度
     */
    fun adaptDensity(activity: Activity, applicationContext: Application, uiWidthPx: Float){
        val metrics = applicationContext.resources.displayMetrics
        // A zero baseDensity marks the first call, so the bases are captured and the callback is
        // registered only once.
        if (baseDensity==0f){
            baseDensity = metrics.density
            baseScaledDensity = metrics.scaledDensity
            applicationContext.registerComponentCallbacks(ConfigChangeCallback(applicationContext))
        }
        // 根据当前设备宽度px / 设计稿宽度 得到目标 density
        val targetDensity = metrics.widthPixels / uiWidthPx
        // 算出scaledDensity和densityDpi
        val targetScaledDensity = baseScaledDensity / baseDensity * targetDensity
        // E.g. 1080 px wide with uiWidthPx 360 gives density 3.0 and densityDpi 480; with base
        // density and scaledDensity both 2.75, scaledDensity is also 3.0.
        val targetDensityDpi = (160 * targetDensity).toInt()
        metrics.density = targetDensity
        metrics.scaledDensity = targetScaledDensity
        metrics.densityDpi = targetDensityDpi
        val activityMetrics = activity.resources.displayMetrics
        activityMetrics.density = targetDensity
        activityMetrics.scaledDensity = targetScaledDensity
        activityMetrics.densityDpi = targetDensityDpi
    }
}
