/*
 * Builds one shared set of Retrofit service proxies that use a single OkHttpClient and one Gson
 * converter. getInstance creates the set lazily from the application context, so every caller gets
 * the same services.
 */
package com.melvadex.syrotro.network

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit客户端单例
 */
class RetrofitClient private constructor(context: Context) {

    /**
     * Gson reads and writes Date fields in exactly this pattern, and a date string in any other
     * layout fails to parse.
     */
    private val gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd HH:mm:ss")
        .create()

    private val okHttpClient = OkHttpClientProvider(context).createOkHttpClient()

    private val retrofit = Retrofit.Builder()
        .baseUrl(NetworkConfig.BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    private val retrofitVideo = Retrofit.Builder()
        .baseUrl("http://172.31.15.22:9004")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /**
     * Every proxy here is created from retrofit. Their leading-slash paths therefore resolve
     * against the host of NetworkConfig.BASE_URL.
     */
    val apiService: ApiService = retrofit.create(ApiService::class.java)
    val videoService: VideoService = retrofit.create(VideoService::class.java)
    val reportService: ReportService = retrofit.create(ReportService::class.java)
    val commentService = retrofit.create(CommentService::class.java)
    val userService = retrofit.create(UserService::class.java)
    val historyService = retrofit.create(HistoryService::class.java)
    val aiService = retrofit.create(AiApiService::class.java)

    companion object {
        @Volatile
        private var INSTANCE: RetrofitClient? = null

        fun getInstance(context: Context): RetrofitClient {
            // Double-checked locking: the volatile read skips the lock once the instance is set.
            // The recheck inside synchronized stops two threads from each building a client.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RetrofitClient(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
