/*
 * Initializes the DJX SDK with debug and new-user flags and a privacy controller that always
 * reports teenager mode as off. It loads the named settings file and then starts the SDK at once,
 * only logging the start result.
 */
package com.syrotro.utils

import android.app.Application
import android.util.Log
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.IDJXPrivacyController

/**
 * Helper for initializing the DJX SDK.
 */
object DjxSdkHelper {
    private class DjxPrivacyController : IDJXPrivacyController() {
        override fun isTeenagerMode(): Boolean {
            return false
        }
    }

    /**
     * Initialize the DJX SDK.
     */
    fun initSdk(app: Application) {
        val config = DJXSdkConfig.Builder()
            .debug(true)
            .newUser(true)
            .build()
        config.privacyController = DjxPrivacyController()
        DJXSdk.init(app, "SDK_Setting_5745091.json", config)
        // The completion passed here ignores the init flag, so callers of initSdk get no signal
        // when the start fails.
        startSdk { }
    }

    private fun startSdk(completion: ((Boolean) -> Unit)?) {
        DJXSdk.start { init, code, msg ->
            Log.d("DJXHolder", "doInitTask: $init, $code, $msg")
            completion?.invoke(init)
        }
    }

    /**
     * Convenience: initialize SDK using application.
     */
    fun initialize(app: Application) {
        // Delegates directly to initSdk; both entry points behave the same.
        initSdk(app)
    }
}
