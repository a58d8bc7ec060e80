package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.melvadex.syrotro.data.IsNeedReport
import com.melvadex.syrotro.data.ProductDetailData
import com.melvadex.syrotro.data.ReportDuration
import com.melvadex.syrotro.data.comment.CommentReplyQuery
import com.melvadex.syrotro.data.comment.CommentReport
import com.melvadex.syrotro.data.comment.PageList
import com.melvadex.syrotro.data.video.ReportAdd
import com.melvadex.syrotro.data.video.VideoComment
import time.ServerTime
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.io.File
import java.security.MessageDigest
import java.util.Locale

class NetworkRepository private constructor(context: Context) {

    private val apiService: ApiService = RetrofitClient.getApiService(context)
    private val videoService: VideoService = RetrofitClient.getVideoService(context)
    private val reportService: ReportService = RetrofitClient.getReportService(context)
    private val commentService: CommentService = RetrofitClient.getCommentService(context)

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null

        fun getInstance(context: Context): NetworkRepository {
            return INSTANCE ?: synchronized(this) {
                // Only the application context is kept, so the singleton holds no Activity. The
                // second null check inside the lock stops two threads from each building an
                // instance.
                INSTANCE ?: NetworkRepository(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    suspend fun queryProduct(pageNo: Int,
                             pageSize: Int,
                             categoryId: Int,
                             productName: String?
    ): NetworkResult<ProductDetailData> =
        mutableMapOf<String, Any>("pageNo" to pageNo, "pageSize" to pageSize, "status" to 1).run {
            // A non-empty name searches by name and leaves categoryId out. Otherwise the query
            // filters by category.
            if (productName.isNullOrEmpty()) {
                put("categoryId", categoryId)
            } else {
                put("productName", productName)
            }
            Gson().toJson(this)
        }.let { requestJson ->
            safeApiCall {
                apiService.queryProduct(
                    RequestBody.create("application/json".toMediaTypeOrNull(), requestJson)
                )
            }
        }



    suspend fun removeFavoriteVid(vid: String): NetworkResult<IsNeedReport> {
        return safeApiCall { apiService.removeFavoriteVid(vid) }
    }

    suspend fun removeVideoCollect(vid: String): NetworkResult<Any> {
        return safeApiCall { videoService.removeCollect(vid) }
    }

    suspend fun replyList(body: CommentReplyQuery): NetworkResult<PageList<VideoComment>> {
        return safeApiCall { commentService.replyList(body) }
    }

    suspend fun reportComment(commentId: Long, reasonCode: Long, reasonDetail: String): NetworkResult<Any> {
        val body = CommentReport(commentId, reasonCode, reasonDetail)
        return safeApiCall {
            commentService.addCommentReport(body)
        }
    }


    suspend fun reportDuration(duration: String): NetworkResult<String> {
        val md5 = MessageDigest.getInstance("MD5")
        // Read once so that the signed time and the time sent in the body are the same value.
        val nowTime = ServerTime.now()
        // The sign is the MD5 of duration, server time and salt joined as text, written as 32
        // uppercase hex digits (16 bytes, two each). The server must join and hash in the same
        // order to match.
        val data = duration + nowTime + "SIGN_SALT"
        // The log leaves the salt out of the signed text.
        Log.i("okhttp.OkHttpClient", "data = $duration$nowTime")
        return md5.digest(data.toByteArray())
            .joinToString(separator = "") { b -> "%02x".format(b) }
            .uppercase(Locale.ROOT)
            .let { sign ->
                ReportDuration(duration, nowTime.toString(), sign)
            }.let { body -> safeApiCall { videoService.reportDuration(body) } }
    }

    /**
     * 根据是否有图片自动处理：
     * - 有图片：先上传图片，再提交举报
     * - 无图片：直接提交举报
     */
    suspend fun reportVideo(
        videoId: String,
        typeId: Long,
        problemId: Long?,
        reportDesc: String?,
        images: List<String>?
    ): NetworkResult<Any> {
        // Paths whose files do not exist are dropped. If none exist, the report goes out with no
        // images.
        val urlList = if (!images.isNullOrEmpty()) {
            // 有图片：先上传
            val fileList = images.mapNotNull { path ->
                File(path).takeIf { it.exists() }
            }

            if (fileList.isNotEmpty()) {
                val imageParts = MultipartHelper.createImagePartsFromList(fileList, "files")
                val folderBody = MultipartHelper.createStringRequestBody("report")

                // 上传结果
                val result = safeApiCall { reportService.fileUploadBatch(folderBody, imageParts) }
                // An upload error returns at once and no report is sent. Any other non-success
                // result sends the report without images.
                when (result) {
                    is NetworkResult.Success -> {
                        result.data.map { it.fileUrl }
                    }
                    is NetworkResult.Error -> return result
                    else -> null
                }
            } else {
                null
            }
        } else {
            // 无图片
            null
        }

        // 调用举报接口
        val reportAdd = ReportAdd(
            vid = videoId,
            typeId = typeId,
            problemId = problemId,
            description = reportDesc,
            images = urlList
        )

        return safeApiCall { reportService.addReport(reportAdd) }
    }



}
