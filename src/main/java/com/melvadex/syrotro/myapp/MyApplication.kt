/*
 * Starts the app's shared services in a fixed order and exposes the application and one WeChat API
 * handle through the companion object. onCreate stores instance first, because the companion
 * accessors and the lazy wechatApi read it. MMKV is initialised before the privacy flag is read
 * from it. Third-party SDK startup waits for that flag and is guarded by sdksStarted, so a call
 * made from onCreate and another made later on agreement run it only once.
 */
package com.melvadex.syrotro.myapp

import android.app.Application
import android.content.Context
import android.util.Log
import app.analytics.AnalyticsTracker
import app.analytics.ToastHelper
import com.melvadex.syrotro.common.datareport.DataReport
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.DjxSdkHelper
import com.syrotro.utils.PrefKeys
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import ja.SdkSettingLoader

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so getInstance, getAppContext and wechatApi work during the
        // calls that follow.
        instance = this
        DeviceInfoUtils.setApplication(this)
        // Must come before any MMKV read, including the privacy check below.
        MMKV.initialize(this)
        ToastHelper.init(this)
        DataReport.getInstance().init(this)
        runInitWechatFromCompanion()
        // The SDKs start only once the privacy policy was agreed; WelcomeActivity starts them on agreement.
        if (MMKV.defaultMMKV().getBoolean(PrefKeys.LoginKeys.getPrivacyAgreedKey(), false)) {
            runInitSdksFromCompanion()
        }
    }

    companion object {
        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
        private lateinit var instance: MyApplication
        private var wechatRegistered = false
        private var sdksStarted = false

        @JvmStatic
        fun getInstance(): MyApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        val application: Application get() = instance

        /**
         * Created on first access from instance, so it must not be touched before onCreate has
         * run.
         */
        val wechatApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(instance, WECHAT_APP_ID, true) }

        /**
         * Without JvmName, this property's getter would take the JVM name getWxApi and clash with
         * the function of that name below. All of these accessors return the same lazy instance.
         */
        @get:JvmName("wxApiProperty")
        val wxApi: IWXAPI get() = wechatApi

        fun wxApi(): IWXAPI = wechatApi

        fun getWxApi(): IWXAPI = wechatApi

        fun isWechatRegisteredFromCompanion(): Boolean = wechatRegistered

        fun runInitWechatFromCompanion() {
            // Keeps registerApp's boolean result, which isWechatRegisteredFromCompanion reports.
            wechatRegistered = wechatApi.registerApp(WECHAT_APP_ID)
        }

        fun runInitSdksFromCompanion() {
            // The flag is set before the SDK calls, so any later call returns at once.
            if (sdksStarted) return
            sdksStarted = true
            AnalyticsTracker.init(instance)
            DjxSdkHelper.initialize(instance)
            SdkSettingLoader.start()
        }

        fun doNothing() {}

        fun onFeedAdError() {
            Log.w("MyApplication", "feed ad failed to load")
        }
    }
}
