/*
 * Resends start events kept as a JSON array under cached_app_start_events in the default MMKV
 * store. Events go one at a time through the uploader's repository in stored order, and the first
 * error ends the pass. Uploaded events are then removed and the rest are written back, so with
 * five cached events where the third fails, two are removed and three remain for a later run.
 */
package com.melvadex.syrotro.myapp

import android.util.Log
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.data.AppStartEventData
import com.melvadex.syrotro.network.NetworkResult

class RetryCachedEventsTask(private val uploader: StartupUploader) {

    suspend fun run() {
        try {
            val gson = Gson()
            val cachedJson = MMKV.defaultMMKV().decodeString(
                "cached_app_start_events",
                "[]"
            )

            val cachedEvents = gson.fromJson(
                cachedJson,
                Array<AppStartEventData>::class.java
            ).toList()

            if (cachedEvents.isEmpty()) {
                return
            }

            Log.d(
                "StartupUploader",
                "开始重试上传缓存的应用启动事件，共${cachedEvents.size}条"
            )

            val successfulEvents = mutableListOf<AppStartEventData>()
            var failure: NetworkResult.Error? = null

            for (event in cachedEvents) {
                // A Loading result is skipped, and the loop moves on to the next event.
                when (val result = uploader.getRepositoryOf().uploadAppStartEvent(event)) {
                    is NetworkResult.Success -> {
                        successfulEvents.add(event)
                        Log.d("StartupUploader", "缓存事件上传成功")
                    }
                    is NetworkResult.Error -> {
                        failure = result
                        break
                    }
                    is NetworkResult.Loading -> { /* ignore */ }
                }
            }

            failure?.let {
                Log.e("StartupUploader", "缓存事件上传失败: ${it.exception}")
            }

            // When nothing succeeded, the store is left untouched.
            if (successfulEvents.isNotEmpty()) {
                val remaining = cachedEvents - successfulEvents.toSet()
                MMKV.defaultMMKV().encode(
                    "cached_app_start_events",
                    gson.toJson(remaining)
                )
                Log.d(
                    "StartupUploader",
                    "已移除${successfulEvents.size}条成功上传的缓存事件"
                )
            }
        } catch (e: Exception) {
            // A parse error lands here before any write, so unreadable data stays in the store.
            Log.e("StartupUploader", "重试缓存事件异常", e)
        }
    }
}
