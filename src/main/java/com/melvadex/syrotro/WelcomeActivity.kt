/*
 * Gates app start-up. The system splash stays while splashFinished is false, a user who has not
 * agreed must answer a privacy dialog before SDKs start, and an agreed user gets one splash ad
 * request. SDK-not-ready, ad load or render failure, and SplashAdEventListener's close all end in
 * navigateToMainActivity, which opens TabActivity, reports device details and finishes. Refusing
 * the dialog finishes without navigating. splashFinished and splashAdShown are written by the
 * dialog, the ad callbacks and the listener.
 */
package com.melvadex.syrotro

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.tencent.mmkv.MMKV
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.databinding.ActivityWelcomeBinding
import com.melvadex.syrotro.myapp.MyApplication
import app.analytics.AnalyticsTracker
import app.analytics.DebugLogger
import unnamed.PrivacyDialog

class WelcomeActivity : AppCompatActivity() {
    
    // 标记隐私弹窗是否已同意
    private var privacyAccepted = false
    
    // Splash 相关
    private lateinit var binding: ActivityWelcomeBinding
    private lateinit var flSplashContainer: FrameLayout
    /**
     * Null until requestSplashAd runs, and cleared again in onDestroy.
     */
    private var adNative: TTAdNative? = null
    
    // Splash 状态（只跟踪本地状态）
    var splashAdShown = false    // 广告已展示
    private var splashRendered = false   // 广告渲染成功
    private var splashFinished = false   // 开屏流程已结束，结束后不再保持系统开屏
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // This must be installed before super.onCreate. The lambda is polled repeatedly, so the
        // system splash stays until a branch sets splashFinished or the activity starts finishing;
        // a new branch that does neither leaves the splash up.
        installSplashScreen().setKeepOnScreenCondition { !isFinishing && !splashFinished }
        
        DebugLogger.errorWithTag("WelcomeActivity", "onCreate")
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 初始化 flSplashContainer
        flSplashContainer = findViewById(R.id.fl_ad_container)
        
        // 设置 splash 容器填满屏幕
        adjustSplashLayout()
        
        // 检查是否是首次启动
        checkFirstLaunch()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        adNative = null
    }
    
    private fun checkFirstLaunch() {
        val mmkv = MMKV.defaultMMKV()
        // A missing key reads as false, so a fresh install always goes to the dialog.
        privacyAccepted = mmkv.getBoolean(PrefKeys.LoginKeys.getPrivacyAgreedKey(), false)
        
        if (!privacyAccepted) {
            // 首次启动或未同意隐私协议，先显示隐私弹窗
            DebugLogger.errorWithTag("WelcomeActivity", "首次启动，显示隐私协议弹窗")
            // The splash is released first so the dialog is visible instead of being held under
            // the system splash.
            splashFinished = true
            showPrivacyDialog()
        } else {
            // 非首次启动，直接加载开屏广告
            DebugLogger.errorWithTag("WelcomeActivity", "不是首次启动，直接加载开屏广告")
            showSplash()
        }
    }
    
    /**
     * Sizes the container to the display's full pixel width and height, centred.
     */
    private fun adjustSplashLayout() {
        val displayMetrics = android.util.DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        
        // 直接设置宽高，不按比例缩放
        flSplashContainer.setLayoutParams(android.widget.FrameLayout.LayoutParams(screenWidth, screenHeight, Gravity.CENTER))
    }
    
    private fun showSplash() {
        // 显示开屏广告容器
        flSplashContainer.visibility = View.VISIBLE
        
        // 如果 SDK 已就绪，请求加载
        if (TTAdSdk.isSdkReady()) {
            requestSplashAd()
            Log.d("AdDebug", "SDK就绪，请求广告")
        } else {
            // SDK 未就绪，直接跳转
            Log.d("AdDebug", "SDK未就绪，直接跳转")
            splashFinished = true
            navigateToMainActivity()
        }
    }
    
    /**
     * Public so SplashAdEventListener can call it. The isFinishing check makes repeat calls no-ops
     * after finish(), so TabActivity is not started or reported twice.
     */
    fun navigateToMainActivity() {
        DebugLogger.errorWithTag("WelcomeActivity", "navigateToMainActivity")
        if (isFinishing) return
        startActivity(Intent(this, TabActivity::class.java))
        // 上报设备信息
        val reportEvent = ReportEvent("device")
        reportEvent.getParams().put("deviceId", DeviceInfoUtils.getDeviceId(this@WelcomeActivity))
        // Falls back to an empty string when nothing is stored under AndroidId.
        reportEvent.getParams().put("androidId", MMKV.defaultMMKV().getString("AndroidId", ""))
        reportEvent.getParams().put("imei", DeviceInfoUtils.getImei())
        reportEvent.getParams().put("macAddress", DeviceInfoUtils.getMacAddress())
        reportEvent.getParams().put("phoneOs", "Android")
        reportEvent.getParams().put("phoneOsVersion", Build.VERSION.RELEASE)
        reportEvent.getParams().put("phoneBrand", Build.BRAND)
        reportEvent.getParams().put("phoneModelVersion", Build.DEVICE)
        DataReport.reportEvent(reportEvent)
        // Finishing removes the welcome screen, so Back from TabActivity does not return here.
        finish()
    }
    
    private fun requestSplashAd() {
        adNative = TTAdSdk.getAdManager().createAdNative(this)
        
        // 获取屏幕尺寸
        val displayMetrics = android.util.DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        // Express size is passed in dp while image size stays in pixels: 1080 px at density 2.75
        // gives about 392.7 dp.
        val density = displayMetrics.density
        
        val adSlot = AdSlot.Builder()
            .setCodeId("892904095")
            .setImageAcceptedSize(screenWidth, screenHeight)
            .setExpressViewAcceptedSize(screenWidth / density, screenHeight / density)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                .setSplashShakeButton(true)
                    .setSplashShakeButton(true)
                .setSplashPreLoad(true)
                .build()
            )
            .build()
        
        Log.d("SplashAd", "开始请求广告，广告位ID: 892904095")
        
        // The trailing 3000 is the load timeout in milliseconds.
        adNative?.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadFail(error: CSJAdError) {
                Log.e("SplashAd", "广告加载失败: code=${error.code}, msg=${error.msg}")
                
                // 广告加载失败，结束开屏
                splashFinished = true
                // Releases the system splash and leaves; no retry is made.
                navigateToMainActivity()
            }
            
            override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
                Log.e("SplashAd", "广告渲染失败: code=${error.code}, msg=${error.msg}")
                
                // 渲染失败，直接跳转
                splashFinished = true
                splashAdShown = false
                navigateToMainActivity()
            }
            
            override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                // A render that arrives after the activity has begun finishing is ignored, so the
                // ad is never shown into a closing activity.
                if (isFinishing) return
                Log.d("SplashAd", "广告渲染成功，开始展示")
                
                // 显示广告容器
                flSplashContainer.visibility = View.VISIBLE
                splashRendered = true
                // Set before showSplashView so the system splash lifts and the ad container can be
                // seen.
                splashFinished = true
                
                // 展示广告
                ad.showSplashView(flSplashContainer)
                
                // 设置监听
                ad.setSplashAdListener(SplashAdEventListener(this@WelcomeActivity))
                // The close callback of the listener set just above is the only path shown from a
                // displayed ad to TabActivity.
                ad.setDownloadListener(SplashDownloadListener())
            }
            
            // Only logs; display waits for onSplashRenderSuccess or a failure callback.
            override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                Log.d("SplashAd", "广告物料加载成功")
            }
        }, 3000)
    }
    
    private fun showPrivacyDialog() {
        val dialog = PrivacyDialog(this)
        dialog.setOnAgree {
            DebugLogger.errorWithTag("WelcomeActivity", "用户同意隐私协议")
            // Consent is saved before anything else, so a later launch skips the dialog even if
            // this one ends early.
            MMKV.defaultMMKV().encode(PrefKeys.LoginKeys.getPrivacyAgreedKey(), true)
            privacyAccepted = true
            
            AnalyticsTracker.submitPolicyGrant(this, true)
            
            // 初始化SDK
            MyApplication.runInitSdksFromCompanion()
            MyApplication.doNothing()
            
            // 同意后启动开屏广告
            splashFinished = false  // 重置为 false，允许开屏执行
            showSplash()   // 隐私同意后才请求广告
        }
        dialog.setOnRefuse {
            // The refusal is recorded, then the activity finishes without opening TabActivity.
            AnalyticsTracker.submitPolicyGrant(this@WelcomeActivity, false)
            finish()
        }
        // Back presses and outside taps cannot dismiss the dialog, so the user must agree or
        // refuse.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    companion object
}
