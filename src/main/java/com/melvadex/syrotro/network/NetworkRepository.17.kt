package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import com.melvadex.syrotro.data.AppStartEventData
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.data.ai.UpdateChatSessionRequest
import com.melvadex.syrotro.data.video.UploadData
import java.io.File
import app.analytics.DebugLogger
import util.LogUtils

/**
 * 网络请求仓库类 - 统一管理所有API请求
 */
class NetworkRepository private constructor() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null
    }
    /**
     * Each service is created once per repository instance from RetrofitClient, and every call
     * below reuses it.
     */
    private val apiService: ApiService = RetrofitClient.getService(ApiService::class.java)
    private val reportService: ReportService =
        RetrofitClient.getService(ReportService::class.java)
    private val userService: UserService = RetrofitClient.getService(UserService::class.java)
    private val aiService: AiApiService = RetrofitClient.getService(AiApiService::class.java)
    /**
     * Errors come back as NetworkResult.Error through safeApiCall. The caller checks the result
     * rather than catching exceptions.
     */
    suspend fun updateUserInfo(nickname:String,introduction:String): NetworkResult<Boolean> {
        val map = mapOf(
            "nickname" to nickname,
            "introduction" to introduction
        )
        return safeApiCall { apiService.updateUserInfo(map)}
    }
    suspend fun uploadAppStartEvent(appStartData:AppStartEventData): NetworkResult<String?> {
        val params = mapOf(
            "eventTime" to appStartData.eventTime,
            "eventName" to appStartData.eventName,
            "userId" to appStartData.userId,
            "deviceId" to appStartData.deviceId,
            "platform" to appStartData.platform,
            "appVersion" to appStartData.appVersion,
            "properties" to mapOf(
                "vendor" to appStartData.properties.vendor,
                "model" to appStartData.properties.model,
                "osType" to appStartData.properties.osType,
                "osVersion" to appStartData.properties.osVersion,
                "coldStart" to LogUtils.booleanToInt(appStartData.properties.coldStart),
                "launchFrom" to appStartData.properties.launchFrom
            )
        )
        return safeApiCall { apiService.uploadData(appStartData)}
    }
    suspend fun teleplayhotlist(): NetworkResult<List<MediaItemData?>> {
        return safeApiCall { apiService.teleplayhotlist() }
    }
    /**
     * Paging and filter values are sent as the strings given, with no parsing or range check here.
     */
    suspend fun teleplaypageList(pageNum:String,pageSize:String,area:String,type:String,year:String ): NetworkResult<MetaPageData?> {
        val map = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "area" to area,
            "type" to type,
            "year" to year
        )
        return safeApiCall { apiService.teleplaypageList(map) }
    }
    suspend fun teleplaylist(): NetworkResult<List<MediaItemData?>> {
        return safeApiCall { apiService.teleplaylist() }
    }
    /**
     * 上传文件
     */
    suspend fun uploadFile(folder: String, files: List<File?>): NetworkResult<List<UploadData>> {
        val folderBody = MultipartHelper.createStringRequestBody("report")
        // Every file in the list is sent under the multipart field name "images".
        val imageParts = MultipartHelper.createImagePartsFromList(files, "images")
        return safeApiCall {
            reportService.fileUploadBatch(
                folderBody,
                imageParts
            )
        }
    }

    /**
     * 取关用户
     *
     * @param followeeId 被取关用户ID
     * @return NetworkResult<Any> 操作结果
     */
    suspend fun unfollowUser(followeeId: Long): NetworkResult<Any> {
        // The endpoint takes the followee ID as a string, so the Long is converted here.
        val result = safeApiCall { userService.removeCollect(followeeId.toString()) }
        
        // 幂等处理：如果返回的是"未关注该用户"的业务错误，视为成功（Success）
        if (result is NetworkResult.Error) {
            // Only business errors are turned into success. Any other failure is returned
            // unchanged at the end.
            val ex = result.exception
            if (ex is NetworkException.BusinessError) {
                // Unfollowing someone not followed is treated as done, so repeated taps or retries
                // report Success instead of an error. Either the "FOLLOW_ERROR" code or that exact
                // message text is enough to count as a match.
                if (ex.rsp?.code == "FOLLOW_ERROR" || ex.msg == "未关注该用户") {
                    return NetworkResult.Success(Any())
                }
            }
        }
        
        return result
    }

    /**
     * 微信解绑
     *
     * @return NetworkResult<Boolean> 解绑结果
     */
    suspend fun unbindWeChat(): NetworkResult<Boolean> {
        DebugLogger.debug("NetworkRepository.unbindWeChat")
        return safeApiCall { apiService.unbindWeChat() }
    }


    /**
     * 更新会话
     */
    suspend fun updateChatSession(request: UpdateChatSessionRequest): NetworkResult<Boolean> {
        return safeApiCall { aiService.updateChatSession(request) }
    }
}
