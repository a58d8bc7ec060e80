/*
 * Handles splash ad callbacks for a WelcomeActivity. Show and click are only logged, and closing
 * hands control back to the activity.
 */
package com.melvadex.syrotro

import android.util.Log
import com.bytedance.sdk.openadsdk.CSJSplashAd

// Splash 广告事件监听器
class SplashAdEventListener(private val activity: WelcomeActivity) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(splashAd: CSJSplashAd) {
        Log.d("SplashAd", "开屏广告展示")
    }
    
    override fun onSplashAdClick(splashAd: CSJSplashAd) {
        Log.d("SplashAd", "开屏广告被点击")
    }
    
    override fun onSplashAdClose(splashAd: CSJSplashAd, closeType: Int) {
        Log.d("SplashAd", "开屏广告关闭（closeType=$closeType）")
        activity.splashAdShown = false
        
        // 任何关闭方式都会到达首页
        activity.navigateToMainActivity()
    }
}
