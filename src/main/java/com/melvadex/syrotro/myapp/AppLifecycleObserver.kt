package com.melvadex.syrotro.myapp

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.melvadex.syrotro.behavior.BehaviorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppLifecycleObserver : LifecycleObserver {
    /**
     * 应用进入后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // 应用进入后台
        Log.d("GlobalGesture", "onAppBackgrounded")
        // Each event launches in a new scope, starting undispatched on the calling thread so that
        // a quick stop then start emits in call order.
        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
            // false marks background; the foreground handler emits true.
            BehaviorReporter.eventFlow.emit(false)
        }
    }

    /**
     * 应用从后台返回前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // 应用从后台返回前台
        Log.d("GlobalGesture", "onAppForegrounded")
        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
            BehaviorReporter.eventFlow.emit(true)
        }
    }
}
