/*
 * Keeps app-start events whose upload failed in a JSON list stored in MMKV under
 * "cached_app_start_events". handleRequestFailure uses the NetworkException subtype to decide
 * whether the event is stored. cacheEvent appends it and keeps only the newest five, and
 * clearCachedEvents resets the list to an empty array. The public ...Of functions expose the
 * private members to callers outside the class.
 */
package com.melvadex.syrotro.myapp

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.network.NetworkManager

class StartupUploader(private val appContext: Context) {

    /**
     * Obtained through NetworkManager.getInstance with the given context, and repository below is
     * read from it once when the object is built.
     */
    private val networkManager = NetworkManager.getInstance(appContext)
    private val repository = networkManager.repository
    private val eventFactory = AppStartEventFactory(appContext)

    fun getRepositoryOf() = repository

    fun getEventCacheOf() = eventFactory

    fun clearCachedEventsOf() = clearCachedEvents()

    fun handleRequestFailureOf(e: com.melvadex.syrotro.network.NetworkException, data: com.melvadex.syrotro.data.AppStartEventData) = handleRequestFailure(e, data)



    private fun cacheEvent(data: com.melvadex.syrotro.data.AppStartEventData) {
        try {
            val gson = Gson()
            // A missing key decodes as "[]", which gives an empty list. Any parse or write failure
            // jumps to the catch, so the new event is not stored.
            val cachedList = gson.fromJson(MMKV.defaultMMKV().decodeString("cached_app_start_events", "[]"), Array<com.melvadex.syrotro.data.AppStartEventData>::class.java).toMutableList()

            // 添加新事件
            cachedList.add(data)

            // 限制缓存大小
            if (cachedList.size > 5) {
                // One removal is enough when the stored list holds at most five entries: 5 stored
                // plus 1 new makes 6, and dropping index 0 leaves the newest 5.
                cachedList.removeAt(0)
            }

            MMKV.defaultMMKV().encode("cached_app_start_events", gson.toJson(cachedList))
            Log.d("StartupUploader", "已缓存应用启动事件，待稍后重试")
        } catch (e: Exception) {
            Log.e("StartupUploader", "缓存应用启动事件失败", e)
        }
    }



    private fun clearCachedEvents() {
        try {
            MMKV.defaultMMKV().encode("cached_app_start_events", "[]")
        } catch (e: Exception) {
            Log.e("StartupUploader", "清除失败缓存异常", e)
        }
    }

    private fun handleRequestFailure(e: com.melvadex.syrotro.network.NetworkException, data: com.melvadex.syrotro.data.AppStartEventData) {
        // Network, timeout and unknown errors store the event, while business errors and any other
        // subtype are only logged.
        when (e) {
            is com.melvadex.syrotro.network.NetworkException.NetworkError, is com.melvadex.syrotro.network.NetworkException.TimeoutError -> {
                Log.w("StartupUploader", "网络错误，缓存数据稍后重试")
                cacheEvent(data)
            }
            is com.melvadex.syrotro.network.NetworkException.BusinessError -> {
                Log.e("StartupUploader", "业务错误: ${e.message}")
            }
            is com.melvadex.syrotro.network.NetworkException.UnknownError -> {
                Log.e("StartupUploader", "未知错误: ${e.message}")
                cacheEvent(data)
            }
            else -> {
                Log.e("StartupUploader", "未知错误: ${e.message}")
            }
        }
    }
}
