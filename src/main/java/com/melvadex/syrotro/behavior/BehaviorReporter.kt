/*
 * Sends a behavior event to the server, stamped with the time from ServerTime, but only when the
 * report flag in the default MMKV store is true; the work runs on an IO coroutine.
 */
package com.melvadex.syrotro.behavior

import android.content.Context
import android.util.Log
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.network.NetworkRepository
import com.syrotro.utils.PrefKeys
import com.melvadex.syrotro.network.ServerTime
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object BehaviorReporter {

    val eventFlow = MutableSharedFlow<Any>()

    fun reportBehavior(event: String, context: Context) {
        //埋点开关，没打开直接返回
        if (!MMKV.defaultMMKV().getBoolean(PrefKeys.getReportEnabledKey(), false)) {
            return
        }
        // Each call starts its own coroutine on a new scope, so the caller returns at once and no
        // screen lifecycle cancels the request.
        CoroutineScope(Dispatchers.IO).launch {
            val netTime = ServerTime.getTime()
            Log.d("BehaviorReporter", "netTime = ${netTime}, ${Date(netTime)}")
            // The time is sent as the decimal string of netTime, and the second argument is always
            // empty.
            NetworkRepository.getInstance(context).behaviorReport(event, "", netTime.toString())
        }
    }
}
