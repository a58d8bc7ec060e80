package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.melvadex.syrotro.data.AddHistoryRequest
import com.melvadex.syrotro.data.ArticleRead
import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.DramaViweHistoryData
import com.melvadex.syrotro.data.HistoryData
import com.melvadex.syrotro.data.MiddlePageConfigData
import com.melvadex.syrotro.data.comment.CommentAdd
import com.melvadex.syrotro.data.video.CollectForm
import com.melvadex.syrotro.data.video.CommonVid
import com.melvadex.syrotro.data.video.VideoComment
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkRepository private constructor(private val context: Context) {
    
    companion object {
        /**
         * The static field holds only the application context (see getInstance), hence the lint
         * suppression.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null
        
        fun getInstance(context: Context): NetworkRepository {
            return INSTANCE ?: synchronized(this) {
                // Double-checked locking, so only one instance is ever built. It keeps the
                // application context, so the singleton does not hold on to the Activity passed
                // in.
                INSTANCE ?: NetworkRepository(context.applicationContext).also { INSTANCE = it }
            }
        }

        /**
         * Two lowercase hex digits per byte, read as unsigned: 10 gives "0a" and -1 gives "ff".
         */
        private fun reportDurationByteHex(byte: Byte): CharSequence {
            return String.format("%02x", byte)
        }

        private fun amountReportByteHex(byte: Byte): CharSequence {
            return String.format("%02x", byte)
        }
    }
    
    /**
     * All services are fetched once, when the singleton is built.
     */
    private val apiService = ApiClient.getApiService()
    private val videoService = RetrofitServiceFactory.videoService
    private val reportService = RetrofitServiceFactory.reportService
    private val commentService = RetrofitServiceFactory.commentService
    private val userService = RetrofitServiceFactory.userService
    private val historyService = RetrofitServiceFactory.historyService
    private val aiService = RetrofitServiceFactory.aiService
    private var cacheHomeTabs:List<MiddlePageConfigData>? = null

    /**
     * The extension match ignores case. A missing or unlisted extension falls back to
     * octet-stream.
     */
    private fun getMimeType(file: File): String {
        return when (file.extension.lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "bmp" -> "image/bmp"
            "svg" -> "image/svg+xml"
            "mp4" -> "video/mp4"
            "avi" -> "video/x-msvideo"
            "mov" -> "video/quicktime"
            "wmv" -> "video/x-ms-wmv"
            "flv" -> "video/x-flv"
            "mkv" -> "video/x-matroska"
            "webm" -> "video/webm"
            "3gp" -> "video/3gpp"
            "mpeg", "mpg" -> "video/mpeg"
            else -> "application/octet-stream" // 默认二进制
        }
    }

    suspend fun addArticleRead(body: ArticleRead): NetworkResult<Any> {
        return safeApiCall { apiService.addArticleRead(body) }
    }

    suspend fun addComment(body: CommentAdd): NetworkResult<VideoComment> {
        val targetTypePart = MultipartHelper.createIntRequestBody(body.targetType)
        val targetIdPart = MultipartHelper.createStringRequestBody(body.targetId)
        val contentPart = MultipartHelper.createStringRequestBody(body.content)
        // A null parentId leaves the part out of the request entirely.
        val parentIdPart = body.parentId?.let { MultipartHelper.createLongRequestBody(it.toLong()) }
        val imagesParts = MultipartHelper.createImageParts(body.images)
        return safeApiCall {
            commentService.addComment(
                targetType = targetTypePart,
                targetId = targetIdPart,
                content = contentPart,
                parentId = parentIdPart,
                images = imagesParts
            )
        }
    }

    suspend fun addDislike(
        vid: String
    ): NetworkResult<Any> {

        val request = CommonVid(vid)
        return safeApiCall { videoService.addDislike(request) }
    }

    suspend fun addHistory(list: List<HistoryData>): NetworkResult<Any> {
        return safeApiCall {
            historyService.addHistory(AddHistoryRequest(list))
        }
    }

    suspend fun addVideoCollect(
        vid: String, folderId: Long? = null
    ): NetworkResult<Any> {
        return safeApiCall {
            videoService.addCollect(CollectForm(vid, folderId))
        }
    }

    suspend fun adddramahistory(shortplayId: Int, index: Int, viewDuration: Int, viewProgress: Int,deviceId:String?=null): NetworkResult<Boolean> {
        // A null deviceId is passed on as the text "null".
        val data = DramaViweHistoryData(
            shortplayId,
            index,
            viewDuration,
            viewProgress,
            deviceId.toString()
        )
        return safeApiCall { apiService.adddramahistory(data) }
    }

    /**
     * Turns every Exception from the call into a NetworkResult.Error, so callers check the result
     * instead of catching. Success may still carry null data.
     */
    private suspend fun <T> safeApiCall(apiCall: suspend () -> BaseResponse<T>): NetworkResult<T> {
        return try {
            val response = apiCall()
            
            // 添加详细的调试信息
            Log.e("NetworkRepository", "=== API Response Debug ===")
            Log.e("NetworkRepository", "code: ${response.code}")
            Log.e("NetworkRepository", "code type: ${response.code.javaClass.simpleName}")
            Log.e("NetworkRepository", "msg: ${response.msg}")
            Log.e("NetworkRepository", "success: ${response.success}")
            Log.e("NetworkRepository", "data: ${response.data}")
            Log.e("NetworkRepository", "data is null: ${response.data == null}")
            Log.e("NetworkRepository", "code == 0: ${response.code == "0"}")
            Log.e("NetworkRepository", "code == \"0\": ${response.code.toString() == "0"}")
            
            // Success only when the code's text form is exactly "0"; any other code becomes a
            // BusinessError, and a code that does not parse as an Int is reported as 0.
            if (response.code.toString() == "0") {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(
                    NetworkException.BusinessError(
                        code = response.code.toIntOrNull() ?: 0,
                        message = response.msg ?: "网络错误",
                        response = response

                    )
                )
            }
        } catch (e: java.lang.Exception) {
            Log.e("NetworkRepository", "API call failed" + e.toString())
            // Exceptions already of type NetworkException pass through unchanged, timeouts become
            // TimeoutError, refused connections and failed host lookups both become NetworkError,
            // and anything else is wrapped as UnknownError.
            val networkException = when (e) {
                is NetworkException -> e
                is SocketTimeoutException -> NetworkException.TimeoutError
                is ConnectException -> NetworkException.NetworkError
                is UnknownHostException -> NetworkException.NetworkError
                else -> NetworkException.UnknownError(e)
            }
            NetworkResult.Error(networkException)
        }
    }
}
