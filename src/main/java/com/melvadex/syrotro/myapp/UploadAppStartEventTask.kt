/*
 * Builds a start event for this launch through the uploader's event source and sends it once
 * through the uploader's repository. Success clears the cached events through the uploader. An
 * error passes the exception and this event to the uploader's failure handler, and a thrown
 * exception is only logged.
 */
package com.melvadex.syrotro.myapp

import android.util.Log
import com.melvadex.syrotro.network.NetworkResult

class UploadAppStartEventTask(
    private val uploader: StartupUploader,
    private val isColdStart: Boolean
) {

    suspend fun run() {
        try {
            val eventData = uploader.getEventCacheOf().createStartEvent(isColdStart)
            val result = uploader.getRepositoryOf().uploadAppStartEvent(eventData)

            when (result) {
                is NetworkResult.Success -> {
                    uploader.clearCachedEventsOf()
                }
                is NetworkResult.Error -> {
                    uploader.handleRequestFailureOf(result.exception, eventData)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            Log.e("StartupUploader", "上传应用启动事件异常", e)
        }
    }
}
