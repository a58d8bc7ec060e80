/*
 * Wraps the backend's service interfaces, obtained from RetrofitClient, in suspend methods that
 * turn plain arguments into a request: a query map, a data object, a Gson-built JSON body or
 * multipart parts. Every network method then hands its call to safeApiCall, which treats a
 * response code of "0" as Success and any other code as a BusinessError, and maps thrown
 * exceptions to NetworkException kinds, so callers branch on NetworkResult instead of catching.
 * One instance per process comes from getInstance and keeps the application context. The only
 * mutable state is the in-memory home-tab list, which tablist fills and getCacheHomeTabs reads
 * back. A few methods add local steps before the call, such as MD5 signing, treating follow
 * conflicts as success, or uploading report images before filing the report.
 */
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
import app.analytics.DebugLogger
import com.google.gson.Gson
import com.melvadex.syrotro.data.CoinAmountData
import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.data.ReportReward
import java.security.MessageDigest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.data.ai.AgentFavoriteReq
import com.melvadex.syrotro.data.ai.AgentOperateReq
import app.bitmap.BitmapCreatorParam
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.biz.pay.CashierLogger
import com.melvadex.syrotro.biz.pay.CreateOrderRequest
import com.melvadex.syrotro.biz.pay.CreateOrderResponse
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.data.AiSessionData
import com.melvadex.syrotro.data.ai.ImageGenerateResult
import com.melvadex.syrotro.data.ai.VideoGenerateRequest
import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.data.star.StarRechargeOrder
import com.melvadex.syrotro.data.star.StarRechargeReq
import org.json.JSONArray
import org.json.JSONObject
import com.melvadex.syrotro.biz.utils.PhoneBrandDetector
import com.melvadex.syrotro.data.DeleteHistoryRequest
import com.melvadex.syrotro.data.DramaSelectRequest
import com.melvadex.syrotro.data.VideoFavoriteData
import com.melvadex.syrotro.data.comment.CommentDelete
import com.melvadex.syrotro.data.FeedBackListData
import com.melvadex.syrotro.data.ai.AgentConfigData
import com.melvadex.syrotro.data.ai.BannerList
import com.melvadex.syrotro.data.ai.ConversationListBean
import com.melvadex.syrotro.data.ai.GetChatSMessagesListRequest
import com.melvadex.syrotro.data.comment.CommentQuery
import com.melvadex.syrotro.data.comment.PageList
import com.melvadex.syrotro.data.user.FollowForm
import android.content.pm.PackageInfo
import com.melvadex.syrotro.data.ArticleContentUrl
import com.melvadex.syrotro.data.CoinRewardDuration
import com.melvadex.syrotro.data.CollectionData
import com.melvadex.syrotro.data.CollectionRequest
import com.melvadex.syrotro.data.MessageListData
import com.melvadex.syrotro.data.ai.AgentItem
import com.melvadex.syrotro.data.ai.ChatSessionListData
import com.melvadex.syrotro.data.ai.ChatSessionListRequest
import com.melvadex.syrotro.data.comment.PageRecord
import okhttp3.RequestBody.Companion.toRequestBody
import com.melvadex.syrotro.data.AdWidgetConfig
import com.melvadex.syrotro.data.AiMusicOpusList
import com.melvadex.syrotro.data.AiMusicPromptData
import com.melvadex.syrotro.data.HotWordData
import com.melvadex.syrotro.data.InfoData
import com.melvadex.syrotro.data.JoinCommunity
import com.melvadex.syrotro.data.MusicPlaceHolderData
import com.melvadex.syrotro.data.MusicTaskData
import com.melvadex.syrotro.data.ai.MessageIdReq
import com.melvadex.syrotro.data.data.NewUserConfig
import com.melvadex.syrotro.data.user.KolUserInfo
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.data.AiRecommendData
import com.melvadex.syrotro.data.NewsItem
import com.melvadex.syrotro.data.OrderListData
import com.melvadex.syrotro.data.Product
import com.melvadex.syrotro.data.data.NewUserDetail
import com.melvadex.syrotro.data.star.StarInfo
import com.melvadex.syrotro.data.video.ReportReason
import com.melvadex.syrotro.data.video.ReportType
import com.melvadex.syrotro.data.TopNewsItem
import com.melvadex.syrotro.data.UnReadMessageData
import com.melvadex.syrotro.data.VersionDate
import com.melvadex.syrotro.data.comment.PageData
import com.melvadex.syrotro.data.star.StarBill
import com.melvadex.syrotro.data.star.StarQuery
import com.melvadex.syrotro.data.star.StarRechargeProduct
import com.melvadex.syrotro.data.user.FollowUser
import com.melvadex.syrotro.data.user.UserInfo
import kotlin.jvm.Volatile
import com.melvadex.syrotro.data.AdConfigData
import com.melvadex.syrotro.data.DramaConfigData
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.data.DramaSelectData
import com.melvadex.syrotro.data.WebsiteManagerListData
import com.melvadex.syrotro.data.WithDrawalData
import com.melvadex.syrotro.data.WithDrawalUrlData
import com.melvadex.syrotro.data.video.PlayInfo
import com.melvadex.syrotro.data.HistoryListData
import com.melvadex.syrotro.data.HomeListData
import com.melvadex.syrotro.data.IsNeedReport
import com.melvadex.syrotro.data.LastLoginData
import com.melvadex.syrotro.data.LoginData
import com.melvadex.syrotro.data.star.ExchangeStarReq
import com.melvadex.syrotro.data.star.GoldStarBillInfo
import com.bytedance.playerkit.utils.MD5
import com.melvadex.syrotro.biz.withdraw.WithDrawResponse
import okhttp3.MediaType.Companion.toMediaType
import com.melvadex.syrotro.biz.account.BindState
import com.melvadex.syrotro.biz.pay.OrderDetail
import com.melvadex.syrotro.data.sync.DailySyncRequest
import com.melvadex.syrotro.data.video.ReportPlay
import com.melvadex.syrotro.data.ProductDetailData
import com.melvadex.syrotro.data.ReportDuration
import com.melvadex.syrotro.data.comment.CommentReplyQuery
import com.melvadex.syrotro.data.comment.CommentReport
import com.melvadex.syrotro.data.video.ReportAdd
import java.util.Locale
import com.melvadex.syrotro.data.ai.AgentHistoryReq
import com.melvadex.syrotro.data.sync.SyncRequest
import com.melvadex.syrotro.data.AppStartEventData
import com.melvadex.syrotro.data.ai.UpdateChatSessionRequest
import com.melvadex.syrotro.data.video.UploadData
import com.syrotro.utils.LogUtils
import com.melvadex.syrotro.biz.withdraw.WithdrawLogger
import com.melvadex.syrotro.data.WebSiteDetectionData
import com.melvadex.syrotro.data.WebsiteRequestData
import com.melvadex.syrotro.data.video.LikeOperate
import java.util.LinkedHashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.syrotro.utils.AmountFormatter

/**
 * 网络请求仓库
 * 提供统一的网络请求接口，内置错误处理
 */
class NetworkRepository private constructor(private val context: Context) {
    
    /**
     * Holds the lazily created singleton and two byte-to-hex helpers.
     */
    companion object {
        /**
         * SuppressLint silences the lint warning about a static field that holds a Context; the
         * Context kept here is the application context that getInstance passes in, not the
         * caller's.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null
        
        fun getInstance(context: Context): NetworkRepository {
            return INSTANCE ?: synchronized(this) {
                // The application context is stored rather than the caller's Context, so a
                // short-lived Activity passed in here is not held by the static field.
                INSTANCE ?: NetworkRepository(context.applicationContext).also { INSTANCE = it }
            }
        }

        /**
         * Formats one byte as two lower-case hex digits. For a negative byte the formatter adds
         * 256, so -1 gives "ff" and 10 gives "0a".
         */
        private fun reportDurationByteHex(byte: Byte): CharSequence {
            return String.format("%02x", byte)
        }

        /**
         * Same two-digit lower-case format; 127 gives "7f".
         */
        private fun amountReportByteHex(byte: Byte): CharSequence {
            return String.format("%02x", byte)
        }
    }
    
    /**
     * Each service object is fetched from RetrofitClient.getInstance(context) once, when the
     * repository is constructed, and is held for the repository's lifetime.
     */
    private val apiService = RetrofitClient.getInstance(context).apiService
    private val videoService = RetrofitClient.getInstance(context).videoService
    /**
     * internal rather than private, so other code in the same module can reach the report service
     * directly, besides the report methods below.
     */
    internal val reportService = RetrofitClient.getInstance(context).reportService
    private val commentService = RetrofitClient.getInstance(context).commentService
    private val userService = RetrofitClient.getInstance(context).userService
    private val historyService = RetrofitClient.getInstance(context).historyService
    private val aiService = RetrofitClient.getInstance(context).aiService
    /**
     * Plain in-memory copy of the last tab list. It is null until tablist or setCacheHomeTabs has
     * stored a value, it is read and written without locking, and it is lost when the process
     * ends.
     */
    private var cacheHomeTabs:List<MiddlePageConfigData>? = null

    /**
     * Picks the Content-Type from the file name's extension alone, after lower-casing it, so
     * "Clip.MP4" maps to video/mp4 and a name without an extension falls to the binary default.
     * The file's contents are never inspected.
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

    /**
     * Sends the comment as multipart form parts rather than JSON, so images travel in the same
     * request. All parts are built by MultipartHelper before safeApiCall starts, so a failure
     * while building them is thrown to the caller instead of becoming a NetworkResult.
     */
    suspend fun addComment(body: CommentAdd): NetworkResult<VideoComment> {
        val targetTypePart = MultipartHelper.createIntRequestBody(body.targetType)
        val targetIdPart = MultipartHelper.createStringRequestBody(body.targetId)
        val contentPart = MultipartHelper.createStringRequestBody(body.content)
        // A top-level comment has no parentId and this part stays null; a reply carries its
        // parent's id as a Long part.
        val parentIdPart = body.parentId?.let { MultipartHelper.createLongRequestBody(it) }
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

        // The video id is wrapped in CommonVid, which becomes the request body.
        val request = CommonVid(vid)
        return safeApiCall { videoService.addDislike(request) }
    }

    suspend fun addHistory(list: List<HistoryData>): NetworkResult<Any> {
        return safeApiCall {
            // The whole list goes out in one AddHistoryRequest, so a batch of entries costs a
            // single call.
            historyService.addHistory(AddHistoryRequest(list))
        }
    }

    suspend fun addVideoCollect(
        vid: String, folderId: Long? = null
    ): NetworkResult<Any> {
        return safeApiCall {
            // folderId defaults to null, for a collect call that names no folder.
            videoService.addCollect(CollectForm(vid, folderId))
        }
    }

    suspend fun adddramahistory(shortplayId: Int, index: Int, viewDuration: Int, viewProgress: Int,deviceId:String?=null): NetworkResult<Boolean> {
        // Bundles the playback position into DramaViweHistoryData. Calling toString on a null
        // deviceId yields the four-letter text "null", so a call that omits deviceId still sends a
        // non-null string.
        val data = DramaViweHistoryData(
            shortplayId,
            index,
            viewDuration,
            viewProgress,
            deviceId.toString()
        )
        return safeApiCall { apiService.adddramahistory(data) }
    }

    suspend fun adddramaselect(shortplayIds: Int): NetworkResult<Boolean> = safeApiCall {
        // The id is sent as the only entry of a map, under the key shortplayId.
        apiService.adddramaselect(mapOf("shortplayId" to shortplayIds))
    }

    // Signs the report with an upper-case MD5 of vid + time + salt
    suspend fun amountReport(vid:String): NetworkResult<CoinAmountData> {
        // A fresh MessageDigest is obtained on each call; MessageDigest instances keep internal
        // state and are not thread-safe, so sharing one between coroutines would mix digests.
        val md5 = MessageDigest.getInstance("MD5")
        // The timestamp comes from ServerTime.now(), not from the device clock. The same value
        // goes into the signed text and into the request, so the two always match.
        val time =  ServerTime.now()
        val data = vid + time + "SIGN_SALT_PLACEHOLDER"
        // The 16 digest bytes each become two hex digits, giving a 32-character signature; a byte
        // of 10 becomes "0A" and a byte of -1 becomes "FF".
        val md5Str = md5.digest(data.toByteArray())
            .joinToString("") { "%02X".format(it) }
            .uppercase()
        // The body carries the video id, the signed timestamp and the signature, in that order.
        val request = ReportReward(vid, time, md5Str)
        return safeApiCall {
            videoService.amountReport(request)
        }
    }

    suspend fun animationfilterlist(): NetworkResult<List<FilterData>> = safeApiCall {
        apiService.animationfilterlist()
    }

    suspend fun animationhotlist(): NetworkResult<List<MediaItemData>> = safeApiCall {
        apiService.animationhotlist()
    }

    suspend fun animationlist(): NetworkResult<List<MediaItemData>> = safeApiCall {
        apiService.animationlist()
    }

    suspend fun animationpageList(pageNum:String,pageSize:String,area:String, type:String, year:String): NetworkResult<MetaPageData> = safeApiCall {
        // All five filters are sent as query strings; an empty string is still sent as a key with
        // an empty value.
        apiService.animationpageList(mapOf("pageNum" to pageNum,"pageSize" to pageSize,"area" to area, "type" to type,"year" to year))
    }
    //删除收货地址
    suspend fun batchDelectAddressList(idList: List<Int>): NetworkResult<Boolean> {
        // Convert the list to a map with the key "ids"
        val body = hashMapOf("ids" to idList)
        // Gson turns a list of ids 3 and 8 into {"ids":[3,8]}, which is sent as an
        // application/json body; an empty list sends {"ids":[]}.
        val jsonString = Gson().toJson(body)
        return safeApiCall {
            apiService.batchDelectAddress(RequestBody.create("application/json".toMediaTypeOrNull(), jsonString))
        }
    }

    suspend fun behaviorReport(event:String,deviceId:String,timestamp : String): NetworkResult<Boolean> = safeApiCall {
        // All three fields are strings; the timestamp is whatever text the caller supplies, not a
        // value taken here.
        apiService.behaviorReport(mapOf("event" to event,  "deviceId" to deviceId, "timestamp" to timestamp))
    }

    suspend fun bindWeChat(code: String ): NetworkResult<Boolean> {
        val body = hashMapOf("code" to code)
        // The code is sent in a JSON object of the form {"code": "..."}.
        val jsonString = Gson().toJson(body)
        // The debug line records only the method name, not the code.
        DebugLogger.debug("NetworkRepository.bindWeChat")
        return safeApiCall {
            apiService.bindWeChat(RequestBody.create("application/json".toMediaTypeOrNull(), jsonString))
        }
    }

    suspend fun cancelAgentFavorite(agentId: String): NetworkResult<Any> {
        // Calls the saveAgentFavorite endpoint with "1" as the second field of AgentFavoriteReq.
        val param = AgentFavoriteReq(agentId, "1")
        return safeApiCall {
            aiService.saveAgentFavorite(param)
        }
    }

    // 漫画类型
    suspend fun cartoonfilterlist(): NetworkResult<List<FilterData>> {
         return safeApiCall {
            apiService.cartoonfilterlist()
        }
    }
    // 漫画推荐
    suspend fun cartoonhotlist(): NetworkResult<List<MediaItemData>> {
         return safeApiCall {
            apiService.cartoonhotlist()
        }
    }

    suspend fun cartoonlist(): NetworkResult<List<MediaItemData>> {
        return safeApiCall {
            apiService.cartoonlist()
        }
    }

    // 漫画列表
    suspend fun cartoonpageList(pageNum: String = "1",
                                pageSize: String = "10",
                                category: String = "",
                                origin: String = ""): NetworkResult<MetaPageData> {
        // All four keys are always sent. With the defaults the query is pageNum=1, pageSize=10 and
        // empty category and origin.
        val queryMap: MutableMap<String, String> = mutableMapOf()
        queryMap["pageNum"] = pageNum
        queryMap["pageSize"] = pageSize
        queryMap["category"] = category
        queryMap["origin"] = origin
        return safeApiCall {
            apiService.cartoonpageList(queryMap)
        }
    }

    // 修改媒体作品名称
    suspend fun changeMusicName(
        creationId: String,
        musicName: String
    ): NetworkResult<String> {
        val params = hashMapOf(
            "creationId" to creationId,
            "musicName" to musicName
        )
        
        val gson = Gson()
        // Serializes to {"creationId": ..., "musicName": ...}.
        val jsonString = gson.toJson(params)
        
        return safeApiCall {
            // The body is created inside the safeApiCall block, so its construction is covered by
            // the same error mapping as the call.
            val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
            apiService.changeMusicName(requestBody)
        }
    }

    // 保存/更新地址
    suspend fun changeServiceAddressList(
        name: String,
        phoneNumber: String,
        area: String,
        address: String,
        isDefault: Boolean,
        id: String
    ): NetworkResult<ServiceAddressList> {
        // Values of mixed types go through Gson, so isDefault is written as a JSON boolean and the
        // others as strings. Carrying an id is what separates this call from
        // saveServiceAddressList, which sends the same fields without one.
        val params = hashMapOf(
            "name" to name,
            "phoneNumber" to phoneNumber,
            "area" to area,
            "address" to address,
            "isDefault" to isDefault,
            "id" to id,
        )

        val gson = Gson()
        val jsonString = gson.toJson(params)
        return safeApiCall {
            val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
            apiService.changeServiceAddressList(requestBody)
        }
    }

    // 确认收货
    suspend fun comfirmReceipt(orderNo: String
    ): NetworkResult<Any> {
        return safeApiCall {
            // The order number is passed to the service unchanged.
            apiService.comfirmReceipt(orderNo)
        }
    }

    suspend fun configActivity(path: String): NetworkResult<ActivityInfoData> {
        return safeApiCall {
            // The path chooses which activity configuration is fetched.
            apiService.configActivity(path)
        }
    }

    suspend fun conversationsLike(messageId: String,operate: Int): NetworkResult<Boolean> {
        // The integer operate is sent as text, so 1 becomes "1".
        val param = AgentOperateReq(messageId, operate.toString())
        return safeApiCall {
             aiService.conversationsLike(param)
        }
    }

    suspend fun createImageGenerate(params: BitmapCreatorParam): NetworkResult<ImageGenerateResult>{
        return safeApiCall {
            // The map is built inside the safeApiCall block, so an exception while reading the
            // device id also ends as an Error result. imageUrls is turned into an array, which
            // Gson writes as a JSON array, and imageCount is sent as a string, so 4 becomes "4".
            val map = mutableMapOf<String, Any?>(
                "sessionId" to params.sesssionId,
                "prompt" to params.prompt,
                "imageUrls" to params.imageUrls?.toTypedArray(),
                "model" to params.model,
                "resolution" to params.resolution,
                "aspectRatio" to params.aspectRatio,
                "imageCount" to params.imageCount.toString(),
                "deviceId" to DeviceInfoUtils.getDeviceId(context),
            )
            val json = Gson().toJson(map)
            aiService.createImageGenerate(RequestBody.create("application/json".toMediaTypeOrNull(), json))
        }
    }

    /**
     * 创建订单
     */
    suspend fun createOrder(orderRequest: CreateOrderRequest): NetworkResult<CreateOrderResponse> {
        // hashMapOf<String, Any> requires every value to be non-null at compile time. The map is
        // serialized once, and that same JSON text is both logged and sent.
        val map: HashMap<String, Any> = hashMapOf(
            "userId" to orderRequest.userId,
            "productId" to orderRequest.productId,
            "quantity" to orderRequest.quantity,
            "sourceType" to orderRequest.sourceType,
            "remark" to orderRequest.remark,
            "expireMinutes" to orderRequest.expireMinutes,
            "addressId" to orderRequest.addressId,
        )
        val json = Gson().toJson(map)
        // The full request JSON goes to the cashier log before the network call, so the log holds
        // the exact body even when the call later fails.
        CashierLogger.logError("NetworkRepository.createOrder, param = $json")
        return safeApiCall {
            apiService.createOrder(RequestBody.create("application/json".toMediaTypeOrNull(), json))
        }
    }

    /**
     * 创建兑星订单
     */
    suspend fun createRechargeOrder(productCode: String): NetworkResult<StarRechargeOrder> {
        // Only the product code goes into the request.
        val req = StarRechargeReq(
            productCode = productCode
        )
        return safeApiCall {
            apiService.createRechargeOrder(req)
        }
    }

    suspend fun createSession(
        title: String,
        pinned: Boolean,
        sessionType: Int,
    ): NetworkResult<AiSessionData> {
        // Values are typed Any?, and the three fields are serialized into one JSON body.
        val map = mutableMapOf<String, Any?>(
            "title" to title,
            "pinned" to pinned,
            "sessionType" to sessionType,
        )
        val json = Gson().toJson(map)
        return safeApiCall {
            aiService.createSession(RequestBody.create("application/json".toMediaTypeOrNull(), json))
        }
    }

    /**
     * needAudio is turned into the text "true" or "false". imageUrls gives up to two frames, its
     * first and second entries; later entries are not read. A non-null but empty list makes get(0)
     * throw before safeApiCall runs, so that exception reaches the caller.
     */
    suspend fun createVideoGenerate(
        prompt: String,
        sessionId: String? = null,
        imageUrls: List<String>? = null,
        model: String? = null,
        quality: String? = null,
        needAudio: Boolean,
        aspectRatio: String? = null,
        duration: Int? = null,
    ): NetworkResult<VideoGenerateResult> {
        // A list of one image gives the first frame alone.
        val request = VideoGenerateRequest(
            prompt = prompt,
            sessionId = sessionId,
            firstFrame = imageUrls?.get(0),
            lastFrame = imageUrls?.getOrNull(1),
            model = model,
            quality = quality,
            needAudio = if (needAudio) "true" else "false",
            aspectRatio = aspectRatio,
            duration = duration
        )
        return safeApiCall {
            aiService.createVideoGenerate(request)
        }
    }

    suspend fun csfeedback(
        feedbackType: String,
        feedbackContent: String,
        orderNo: String,
        url: String,
    ): NetworkResult<String> {
        // The device id is read from the default MMKV instance with "" as the default; toString
        // turns a null result into the text "null". Every other field comes from the caller.
        val params = mutableMapOf<String, String>()
        params["feedbackType"] = feedbackType
        params["feedbackContent"] = feedbackContent
        params["orderNo"] = orderNo
        params["url"] = url
        params["deviceId"] =
            MMKV.defaultMMKV().getString(PrefKeys.getDeviceIdKey(), "")
                .toString()
        return safeApiCall({
            apiService.csfeedback(params)
        })
    }

    suspend fun dataReport(list: List<ReportEvent>): NetworkResult<Any> {
        // Builds a JSON array by hand with org.json, one object per event of the form {"event":
        // name, "data": {...}}, where the data object is made from event.data. An empty list sends
        // [].
        val jsonArray = JSONArray()
        for (event in list) {
            val jsonObject = JSONObject()
            jsonObject.put("event", event.event)
            jsonObject.put("data", JSONObject(event.data))
            jsonArray.put(jsonObject)
        }
        // The array is serialized before safeApiCall, so an error while building it is thrown to
        // the caller.
        val jsonString = jsonArray.toString()
        return safeApiCall({
            apiService.dataReport(RequestBody.create("application/json".toMediaTypeOrNull(), jsonString))
        })
    }

    suspend fun delAllHistory(): NetworkResult<Any> {
        return safeApiCall({
            historyService.delAllHistory()
        })
    }

    suspend fun delTypeAllHistory(ByzType: String): NetworkResult<Any> {
        return safeApiCall({
            // The ByzType text is passed to the service unchanged.
            historyService.delTypeAllHistory(ByzType)
        })
    }

    suspend fun deleteChatSession(sessionId: String): NetworkResult<Boolean> {
        return safeApiCall { aiService.deleteChatSession(sessionId) }
    }

    suspend fun deleteAllChatSession(): NetworkResult<Boolean> {
        return safeApiCall { aiService.deleteAllChatSession() }
    }
    
    suspend fun deleteComment(commentId: Long): NetworkResult<Any> {
        // The id is wrapped in CommentDelete, which becomes the request body.
        val commentDelete = CommentDelete(
            id = commentId
        )
        return safeApiCall { commentService.deleteComment(commentDelete) }
    }

    suspend fun deleteCreations(creationId: String): NetworkResult<String> {
        return safeApiCall { apiService.deleteCreations(creationId) }
    }

    suspend fun deletemessages(messageId: String): NetworkResult<Boolean> {
        return safeApiCall { aiService.deletemessages(messageId) }
    }

    suspend fun deleteHistory(list: DeleteHistoryRequest): NetworkResult<Any> {
        return safeApiCall { historyService.deleteHistory(list) }
    }

    suspend fun deletedramafollow(shortplayIds: ArrayList<Int>): NetworkResult<Int> {
        // toList() gives the request a read-only copy, so later changes to the caller's ArrayList
        // do not reach it.
        return safeApiCall { apiService.deletedramafollow(DramaSelectRequest(shortplayIds.toList())) }
    }

    suspend fun deletedramahistory(shortplayIds: ArrayList<Int>): NetworkResult<Int> {
        return safeApiCall { apiService.deletedramahistory(DramaSelectRequest(shortplayIds.toList())) }
    }

    suspend fun favoritelist(pageNum: Int, pageSize: Int): NetworkResult<VideoFavoriteData> {
        // Page number and size are sent as strings.
        return safeApiCall { apiService.favoritelist(pageNum.toString(), pageSize.toString()) }
    }

    suspend fun feedback(feedbackType: String, feedbackContent: String, contactInfo: String): NetworkResult<String> {
        val params = mutableMapOf<String, String>()
        params["feedbackType"] = feedbackType
        params["feedbackContent"] = feedbackContent
        params["contactInfo"] = contactInfo
        // The device id is read through PrefKeys.loginKeys.deviceId(), with "" as the default;
        // toString turns a null into "null".
        val deviceId = MMKV.defaultMMKV().getString(PrefKeys.loginKeys.deviceId(),"")
        params["deviceId"] = deviceId.toString()
        return safeApiCall { apiService.feedback(params) }
    }

    suspend fun feedList(pageNum: String, pageSize: String): NetworkResult<MetaPageData> {
val params = mutableMapOf<String, String>()
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        // The platform field is the brand name that PhoneBrandDetector reports for the device.
        params["platform"] = PhoneBrandDetector.getBrandName()
        return safeApiCall { apiService.feedList(params) }
    }

    // ---------- 反馈 ----------
    suspend fun feedbacklist(typeName: String, pageNum: Int, pageSize: Int): NetworkResult<FeedBackListData> {
        val map = mutableMapOf<String, String>()
        map["pageNum"]=pageNum.toString()
        map["pageSize"]=pageSize.toString()
        // typeName is sent under the key moduleName.
        map["moduleName"]=typeName
        // The device id is read through PrefKeys.LoginKeys.deviceIdKey(), with "" as the default.
        val deviceId = MMKV.defaultMMKV().getString(PrefKeys.LoginKeys.deviceIdKey(), "")
        map["deviceId"] = deviceId.toString()
        return safeApiCall { apiService.feedbacklist(map) }
    }

    // 视频的评论列表
    suspend fun firstLevelList(body: CommentQuery): NetworkResult<PageList<VideoComment>> {
        return safeApiCall { commentService.firstLevelList(body) }
    }

    // ---------- 用户 ----------
    suspend fun followUser(followeeId: Long): NetworkResult<Any> {
        val form = FollowForm(followeeId)
        // A BusinessError whose raw response code is FOLLOW_ERROR, or whose message is the
        // already-followed text, is turned into Success. FOLLOW_ERROR is not numeric, so the
        // exception's own code is 0, and the original code is read from the raw response in rsp
        // instead.
        val result = safeApiCall { userService.addCollect(form) }

        // 已关注过也视为成功
        if (result is NetworkResult.Error) {
            val ex = result.exception

            if (ex is NetworkException.BusinessError) {
                if (ex.rsp?.code == "FOLLOW_ERROR" || ex.msg == "已经关注过了") {
                    // Success(Any()) carries a new placeholder object, not server data, so callers
                    // can rely only on the result being a Success.
                    return NetworkResult.Success(Any())
                }
            }
        }
        // Timeouts, network errors and every other business error are returned unchanged.
        return result
    }

    suspend fun generateSharePassword(id: String): NetworkResult<String> {
        return safeApiCall { apiService.generateSharePassword(id) }
    }


    suspend fun getActivityInfo(): NetworkResult<ActivityInfoData> {
        return safeApiCall { apiService.getActivityInfo() }
    }
    suspend fun getAgentConfig(agentId:String): NetworkResult<AgentConfigData> {
        return safeApiCall { aiService.getAgentConfig(agentId) }
    }

    suspend fun getAgentTask(taskId:String): NetworkResult<VideoGenerateResult> {
        return safeApiCall { aiService.getAgentTask(taskId) }
    }

    suspend fun getAiHomeAgentConfig(): NetworkResult<BannerList> {
        return safeApiCall { apiService.getAiHomeAgentConfig() }
    }

    suspend fun getAllChatMessages(request: GetChatSMessagesListRequest): NetworkResult<ConversationListBean>{
        // The request object is unpacked into four separate arguments: session id, anchor time,
        // size and direction.
        return safeApiCall { aiService.getAllChatMessages(
            request.sessionId,
            request.anchorTime,
            request.size,
            request.direction,
        ) }
    }

    suspend fun getAmountDetail(vid: String): NetworkResult<CoinAmountData> {
        return safeApiCall { videoService.getAmountDetail(vid) }
    }

    /**
     * Expression-bodied with an inferred type; the NetworkResult type follows the data type of the
     * service method's BaseResponse.
     */
    suspend fun getArticleContentUrl() = safeApiCall {
        apiService.getArticleContentUrl()
    }

    suspend fun getAvatar() = safeApiCall {
        apiService.getAvatar()
    }

    /**
     * 获取内存缓存的首页Tab配置（不触发网络请求）
     */
    fun getCacheHomeTabs(): List<MiddlePageConfigData>? {
        // Returns whatever tablist or setCacheHomeTabs last stored, which is null before either
        // has run.
        return cacheHomeTabs
    }

    suspend fun getChatSessionList(request: ChatSessionListRequest) = safeApiCall {
        aiService.getChatSessionList(request)
    }



    suspend fun getCommentMessageList(
        lastId: String,
        pageSize: String,
        messageType: String,
        targetType: String
    ): NetworkResult<MessageListData> {
        // All four values are strings, so the JSON body holds only string fields, in the form
        // {"lastId": "...", "pageSize": "...", "messageType": "...", "targetType": "..."}.
        val params = hashMapOf<String, String>("lastId" to lastId, "pageSize" to pageSize, "messageType" to messageType, "targetType" to targetType)
        val jsonStr = Gson().toJson(params)
        return safeApiCall {
            val mediaType = "application/json".toMediaTypeOrNull()
            val requestBody = jsonStr.toRequestBody(mediaType)
            apiService.getCommentMessageList(requestBody)
        }
    }

    suspend fun getConfigInfo(): NetworkResult<ActivityInfoData> {
        // Reads the app's own versionName before the request. getPackageInfo runs outside
        // safeApiCall, so its exception is thrown to the caller; a null versionName falls back to
        // "1.0.1".
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return safeApiCall {
            apiService.getConfigInfo(packageInfo.versionName ?: "1.0.1")
        }
    }

    /**
     * The caller's list of CollectionRequest is passed to the service as it is.
     */
    suspend fun getCountAndAuthor(request: MutableList<CollectionRequest>) = safeApiCall {
        apiService.getCountAndAuthor(request)
    }

    suspend fun getDurationConfig() = safeApiCall {
        videoService.getDurationConfig()
    }

    suspend fun getFavoriteAgent(current: Int, size: Int) = safeApiCall {
        // Paging is by current page and page size, both passed as integers.
        aiService.getFavoriteAgent(current, size)
    }

    /**
     * 获取过滤脚本
     */
    suspend fun getFilterScript() = safeApiCall {
        apiService.getFilterScript()
    }

    suspend fun getHistoryAgent(current: Int, size: Int) = safeApiCall {
        aiService.getHistoryAgent(current, size)
    }

    suspend fun getHomeAdWidgetConfig(): NetworkResult<AdWidgetConfig> {
        return safeApiCall { apiService.getHomeAdWidgetConfig() }
    }

    suspend fun getHotWordList(): NetworkResult<List<HotWordData>> {
        return safeApiCall { apiService.getHotWordList() }
    }

    suspend fun getInfo(): NetworkResult<InfoData> {
        return safeApiCall { apiService.getInfo() }
    }

    suspend fun getJoinCommunity(): NetworkResult<JoinCommunity> {
        return safeApiCall { apiService.getJoinCommunity() }
    }

    suspend fun getKolUserInfo(kolUserId: String): NetworkResult<KolUserInfo> {
        return safeApiCall { userService.getKolUserInfo(kolUserId) }
    }

    suspend fun getLikedVideoList(id: Long, size: Int): NetworkResult<List<VideoFeed>> {
        // The id and size are passed as they are; the service decides how they select the page.
        return safeApiCall { videoService.getLikedVideoList(id, size) }
    }

    suspend fun getMessageOperateStatus(messageIdList: List<String>): NetworkResult<List<AgentOperateReq>> {
        // The list of message ids is wrapped in MessageIdReq; the reply lists one AgentOperateReq
        // per message.
        return safeApiCall { aiService.getMessageOperateStatus(MessageIdReq(messageIdList)) }
    }

    suspend fun getMusicOpus(current: Int, size: Int, bizType: String): NetworkResult<AiMusicOpusList> {
        return safeApiCall { apiService.getMusicOpus(current,size, bizType) }
    }

    suspend fun getMusicPlaceHolder(): NetworkResult<MusicPlaceHolderData> {
        return safeApiCall { apiService.getMusicPlaceHolder() }
    }

    suspend fun getMusicPromptStyle(): NetworkResult<AiMusicPromptData> {
        return safeApiCall { apiService.getMusicPromptStyle() }
    }

    suspend fun getMusicTask(taskId:String): NetworkResult<MusicTaskData> {
        return safeApiCall { apiService.getMusicTask(taskId) }
    }

    suspend fun getNewUserConfig(): NetworkResult<NewUserConfig> {
        return safeApiCall { apiService.getNewUserConfig() }
    }

    /**
     * 获取新用户详情
     */
    suspend fun getNewUserDetail(): NetworkResult<NewUserDetail> {
        return safeApiCall { apiService.getNewUserDetail() }
    }

    /**
     * 获取新闻列表
     */
    suspend fun getNews(): NetworkResult<List<NewsItem>> {
        return safeApiCall { apiService.getNews() }
    }

    /**
     * 获取订单列表
     */
    suspend fun getOrderList(
        pageNum: Int,
        pageSize: Int,
        productName: String,
        stateList: Array<Int?>
    ): NetworkResult<OrderListData> {
        // For page 1, size 20, an empty productName and states 1 and 2, the body is
        // {"pageNum":1,"pageSize":20,"productName":"","orderStatusList":[1,2]}.
        val bodyMap: HashMap<String, Any> = hashMapOf("pageNum" to pageNum)
        bodyMap["pageSize"] = pageSize
        bodyMap["productName"] = productName
        // The array is turned into a List, which Gson writes as a JSON array.
        bodyMap["orderStatusList"] = stateList.toList()

        // 将参数转换为JSON格式
        val jsonBody = Gson().toJson(bodyMap)
        return safeApiCall {
            val requestBody = jsonBody.toRequestBody("application/json".toMediaTypeOrNull())
            apiService.getOrderList(requestBody)
        }
    }

    /**
     * 获取商品详情
     */
    suspend fun getProductById(id: String): NetworkResult<Product> {
        return safeApiCall { apiService.getProductById(id) }
    }
    /**
     * 获取AI推荐问题
     */
    suspend fun getQuestion(): NetworkResult<AiRecommendData> {
        return safeApiCall { apiService.getQuestion() }
    }

    /**
     * 举报类型列表
     */
    suspend fun getReportTypeList(): NetworkResult<List<ReportType>> {
        return safeApiCall { reportService.getReportTypeList() }
    }

    /**
     * 举报原因列表
     */
    suspend fun getReportReasonList(typeId:Long): NetworkResult<List<ReportReason>> {
        // The report type's id selects which problem list comes back.
        return safeApiCall { reportService.getReportTypeProble(typeId) }
    }

    /**
     * 获取StarInfo信息
     */
    suspend fun getStarInfo(): NetworkResult<StarInfo> {
        return safeApiCall { apiService.getStarInfo() }
    }

    /**
     * 根据配置id，查询当id资源配置
     */
    suspend fun getResourceConfig(configId: String): NetworkResult<ActivityInfoData> {
        return safeApiCall { apiService.configResource(configId) }
    }

    /**
     * 根据agentId获取AI会话
     */
    suspend fun getSession(agentId: String?): NetworkResult<VideoGenerateResult> {
        return safeApiCall { aiService.getSession(agentId) }
    }

    /**
     * 获取服务地址列表
     */
    suspend fun getServiceAddressList():NetworkResult<List<ServiceAddressList>>{
        // The service is called with an empty query map.
        return safeApiCall { apiService.getAddressList(mutableMapOf<String, String>()) }
    }

    suspend fun getStarPageList(
        pageNum: Int,
        pageSize: Int,
        typeList: List<String>,
    ): NetworkResult<PageData<StarBill>> {
        // Only paging and typeList come from the caller; the date range and type stay empty.
        val model = StarQuery(pageNum, pageSize, typeList = typeList)
        // Page number, page size and typeList come from the caller; no other field of StarQuery is
        // set here.
        return safeApiCall { apiService.getStarPageList(model) }
    }

    suspend fun getStarRechargeProducts(productType: String): NetworkResult<List<StarRechargeProduct>> {
        return safeApiCall { apiService.getStarRechargeProducts(productType) }
    }

    suspend fun getTodayDuration(): NetworkResult<CoinRewardDuration> {
        return safeApiCall { videoService.getTodayDuration() }
    }

    suspend fun getTopNews(): NetworkResult<List<TopNewsItem>> {
        return safeApiCall { apiService.getTopNews() }
    }

    suspend fun getUnReadMessageCount(): NetworkResult<UnReadMessageData> {
        // Both query values are fixed at "1"; makeAllRead sends the same pair in a JSON body.
        return safeApiCall { apiService.getUnReadMessageCount(targetType = "1", messageType = "1") }
    }

    suspend fun getUserFollowList(
        pageNum: Int,
        pageSize: Int,
    ): NetworkResult<PageData<FollowUser>> {
        return safeApiCall { userService.getUserFollowList(pageNum, pageSize) }
    }

    suspend fun getUserInfo(): NetworkResult<UserInfo> {
        return safeApiCall { userService.getUserInfo() }
    }

    suspend fun getUserMusicId(current: Int, size: Int): NetworkResult<AiMusicOpusList> {
        return safeApiCall { apiService.getUserMusicId(current, size) }
    }

    suspend fun getUserVideoList(
        pageNum: Int,
        pageSize: String,
        userId: Long,
    ): NetworkResult<PageData<VideoFeed>> {
        return safeApiCall {
            // pageNum is converted to a string, while pageSize already arrives as one and userId
            // stays a Long.
            videoService.getUserVideoList(pageNum.toString(), pageSize, userId,)
        }
    }

    /*视频相关*/
    suspend fun getVidVideoInfo(vid: String): NetworkResult<VideoFeed> {
        return safeApiCall { videoService.getVidVideoInfo(vid) }
    }

    suspend fun getVideoFeedList(): NetworkResult<List<VideoFeed>> {
        return safeApiCall { videoService.getVideoFeedList() }
    }

    /*更新通用相关接口*/
    suspend fun getVersionDate(): NetworkResult<VersionDate> {
        return safeApiCall { apiService.versionUpdate() }
    }

    suspend fun getVideoInfo(vid: String): NetworkResult<PlayInfo> {
        return safeApiCall { videoService.getVideoInfo(vid) }
    }

    suspend fun getWebsiteManagementList(websiteType: String): NetworkResult<List<WebsiteManagerListData>> {
        return safeApiCall { apiService.getWebsiteManagementList(websiteType) }
    }

    suspend fun getWithDrawal(): NetworkResult<WithDrawalData> {
        return safeApiCall { apiService.getWithDrawal() }
    }

    suspend fun getWithDrawalUrl(): NetworkResult<WithDrawalUrlData> {
        return safeApiCall { apiService.getWithDrawalUrl() }
    }

    suspend fun getadConfig(): NetworkResult<AdConfigData> {
        // The brand name reported by PhoneBrandDetector selects the ad configuration.
        return safeApiCall { apiService.getadConfig(PhoneBrandDetector.getBrandName()) }
    }

    suspend fun getdramaconfig(): NetworkResult<DramaConfigData> {
        return safeApiCall { apiService.getdramaconfig() }
    }

    suspend fun getdramadetail(dramaId: Int): NetworkResult<DramaRecord> {
        // Calls the service method getDaramDetail with the drama id.
        return safeApiCall { apiService.getDaramDetail(dramaId) }
    }

    suspend fun getdramafollowlist(pageNum: Int, pageSize: Int): NetworkResult<DramaItemData> {
        return safeApiCall { apiService.getdramafollowlist(pageNum, pageSize) }
    }

    suspend fun getdramahistorylist(pageNum: Int, pageSize: Int): NetworkResult<DramaItemData> {
        return safeApiCall { apiService.getdramahistorylist(pageNum, pageSize) }
    }

    suspend fun getdramalist(rankingType: String, pageNum: Int, pageSize: Int): NetworkResult<DramaItemData> {
        return safeApiCall { apiService.getdramalist(rankingType, pageNum, pageSize) }
    }

    suspend fun getdramaselect(shortplayIds: ArrayList<Int>, rankingTypes: ArrayList<String>): NetworkResult<List<DramaSelectData>> {
        // The request carries a read-only copy of the shortplayIds.
        return safeApiCall { apiService.getdramaselect(DramaSelectRequest(shortplayIds.toList())) }
    }

    suspend fun goldExchangeStar(amt: Int, timestamp: Long): NetworkResult<GoldStarBillInfo> {
        // Both the amount and the timestamp come from the caller; nothing is signed here.
        val request = ExchangeStarReq(amt, timestamp)
        return safeApiCall { apiService.goldExchangeStar(request) }
    }

    suspend fun guessfilterlist(): NetworkResult<List<FilterData>> {
        return safeApiCall { apiService.guessfilterlist() }
    }

    suspend fun guesspageList(
        pageNum: String,
        pageSize: String,
        area: String,
        type: String,
        year: String
    ): NetworkResult<MetaPageData> {
        // The five filters go into a mutable map in a fixed order and are sent as query strings.
        val options = mutableMapOf<String, String>().apply {
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            put("area", area)
            put("type", type)
            put("year", year)
        }
        return safeApiCall { apiService.guesspageList(options) }
    }

    suspend fun historyPageQuery(
        title: String?,
        bizType: String,
        pageNum: Int,
        pageSize: Int
    ): NetworkResult<HistoryListData> {
        // title may be null and is passed on as it is; page number and size are sent as strings.
        return safeApiCall { historyService.historyPageQuery(title,bizType,pageNum.toString(),pageSize.toString()) }
    }

    suspend fun homelist(): NetworkResult<List<HomeListData>> {
        return safeApiCall { apiService.homelist() }
    }

    suspend fun isNeedReport(): NetworkResult<Boolean> {
        return safeApiCall { apiService.isNeedReport() }
    }

    suspend fun isNeedRewardReport(): NetworkResult<IsNeedReport> {
        return safeApiCall { videoService.isNeedReport() }
    }

    suspend fun isWininviteActivity(): NetworkResult<ActivityInfoData> {
        return safeApiCall { apiService.isWininviteActivity() }
    }

    suspend fun judgeVideoActive(vid: String): NetworkResult<Boolean> {
        return safeApiCall { videoService.judgeVideoActive(vid) }
    }

    suspend fun lastLogin(): NetworkResult<LastLoginData> {
        val options = mutableMapOf<String, String>()
        // The service is called with an empty map.
        return safeApiCall { apiService.lastLogin(options) }
    }

    suspend fun loginBySms(phone: String,code: String): NetworkResult<LoginData> {
        // The phone number goes under phoneNumber and the code under code.
        val options = mutableMapOf<String, String>().apply {
            put("phoneNumber", phone)
            put("code", code)
        }
        return safeApiCall { apiService.loginBySms(options) }
    }

    suspend fun makeAiMusic(
        title: String,
        lyrics: String,
        prompt: String,
        stylePromptList: List<String>,
        emotionPromptList: List<String>,
        scenePromptList: List<String>
    ): NetworkResult<String> {
        // title is sent as musicName and prompt as idea; the three prompt lists become JSON
        // arrays.
        val body = hashMapOf<String, Any>(
            "musicName" to title,
            "lyrics" to lyrics,
            "stylePromptList" to stylePromptList,
            "emotionPromptList" to emotionPromptList,
            "scenePromptList" to scenePromptList,
            "idea" to prompt
        )
        // The body is serialized and wrapped before safeApiCall; toMediaType throws for a
        // malformed type string, which this constant is not.
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaType())
        return safeApiCall { apiService.makeAiMusic(requestBody) }
    }

    suspend fun makeAllRead(): NetworkResult<Boolean> {
        val body = hashMapOf("targetType" to "1", "messageType" to "1")
        // Serializes to {"targetType":"1","messageType":"1"}, the same pair that
        // getUnReadMessageCount uses as query values.
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaType())
        return safeApiCall { apiService.makeAllRead(requestBody) }
    }

    suspend fun metadatatypeList(type: String, path: String): NetworkResult<List<MediaItemData>> {
        // The service receives path first and type second, the reverse of this method's parameter
        // order.
        return safeApiCall { apiService.metadatatypeList(path, type) }
    }

    suspend fun mobileLogin(token: String): NetworkResult<LoginData> {
        val body = mutableMapOf<String, String>()
        body["accessToken"] = token
        // The token is sent under the key accessToken.
        return safeApiCall { apiService.mobileLogin(body) }
    }

    suspend fun moviehotlist(): NetworkResult<List<MediaItemData>> {
        // Backed by the service method guesshotlist.
        return safeApiCall { apiService.guesshotlist() }
    }

    suspend fun movielist(): NetworkResult<List<MediaItemData>> {
        // Backed by the service method guesslist.
        return safeApiCall { apiService.guesslist() }
    }

    /**
     * The signed text is days, type, timestamp and salt joined without separators: for days 7,
     * cancel false and timestamp 1000 it starts with "7gold1000", followed by the salt. The
     * timestamp comes from the device clock, unlike amountReport and reportDuration, which use
     * ServerTime.
     */
    suspend fun newUserChargeGold(days: Int, cancel: Boolean): NetworkResult<Any> {
        // 计算sign值
        val type = if (cancel) "cancel" else "gold"
        val timestamp = System.currentTimeMillis()
        val salt = "YOUR_CHARGE_SIGN_SALT"
        val sign = MD5.getMD5("$days$type$timestamp$salt")

        val body = mutableMapOf<String, Any>()
        body["days"] = days
        body["type"] = type
        // Sent as a string holding the same digits that were signed, while days stays a JSON
        // number.
        body["timestamp"] = timestamp.toString()
        body["sign"] = sign
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaType())
        return safeApiCall { apiService.newUserChargeGold(requestBody) }
    }

    suspend fun newUserTransfer(cancel: Boolean): NetworkResult<WithDrawResponse> {
        // type is "cancel" or "cash", and the signed text is type, timestamp and salt joined
        // without separators.
        val type = if (cancel) "cancel" else "cash"
        val timestamp = System.currentTimeMillis()
        val salt = "YOUR_TRANSFER_SIGN_SALT"
        val sign = MD5.getMD5("$type$timestamp$salt")

        val body = mutableMapOf<String, Any>()
        body["type"] = type
        body["timestamp"] = timestamp.toString()
        body["sign"] = sign
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaType())
        return safeApiCall { apiService.newUserTransfer(requestBody) }
    }

    suspend fun optimizeLyrics(
        title: String,
        lyrics: String,
        prompt: String,
        stylePromptList: List<String>,
        emotionPromptList: List<String>,
        scenePromptList: List<String>
    ): NetworkResult<String> {
        // The body has the same shape as in makeAiMusic; only the endpoint differs.
        val body = hashMapOf<String, Any>(
            "musicName" to title,
            "lyrics" to lyrics,
            "stylePromptList" to stylePromptList,
            "emotionPromptList" to emotionPromptList,
            "scenePromptList" to scenePromptList,
            "idea" to prompt
        )
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaType())
        return safeApiCall { apiService.optimizeLyrics(requestBody) }
    }

    /**
     * 退出登录
     */
    suspend fun outLogin(): NetworkResult<String> {
        // Sends an empty, insertion-ordered map.
        val map: MutableMap<String, String> = LinkedHashMap()
        return safeApiCall {
            apiService.outLogin(map)
        }
    }

    suspend fun outPhone( code:String): NetworkResult<String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        // The code is the only field sent.
        map["code"] = code
        return safeApiCall {
            apiService.outPhone(map)
        }
    }

    suspend fun outcode()=safeApiCall {
        // Calls the service's outcode with no arguments; sendSmsOutCode instead uses outCode with
        // a phone number.
        apiService.outcode()
    }

    /**
     * 上传播放进度
     */
    suspend fun postPlayTime(body: ReportPlay) = safeApiCall {
        videoService.postPlayTime(body)
    }

    /** 拉取收藏状态 */
    suspend fun pullFavorites(sinceVersion: Long) = safeApiCall {
        // sinceVersion is passed straight to the service.
        apiService.pullFavorites(sinceVersion)
    }

    /** 提交每日收藏同步请求 */
    suspend fun pushDailyFavorites(request: DailySyncRequest) = safeApiCall {
        apiService.pushDailyFavorites(request)
    }
    // ── 商城 ─────────────────────────────────────────────────────────────────────────────────────

    ///查询所有商品类目
    suspend fun queryAllProductCategories()= safeApiCall {
        apiService.queryAllProductCategories()
    }

    suspend fun queryBindState(): NetworkResult<BindState> {
        // The debug line records only that the method was called.
        DebugLogger.debug("NetworkRepository.queryBindState")
        return safeApiCall {
            apiService.queryBindState()
        }
    }

    ///查询用户金币值
    suspend fun queryCoin()  = safeApiCall {
        apiService.queryCoin()
    }
    ///查询用户收益金额
    suspend fun queryIncome()  = safeApiCall {
        apiService.queryIncome()
    }

    suspend fun queryOrder(orderNo: String): NetworkResult<OrderDetail>  {
        // The order number is written to the cashier log before the query.
        CashierLogger.logError("NetworkRepository.queryOrder, orderNo = $orderNo")
        return safeApiCall {
            apiService.queryOrder(orderNo)
        }
    }

    suspend fun queryProduct(pageNo: Int,
                             pageSize: Int,
                             categoryId: Int,
                             productName: String?
    ): NetworkResult<ProductDetailData> =
        mutableMapOf<String, Any>("pageNo" to pageNo, "pageSize" to pageSize, "status" to 1).run {
            // status 1 is always sent, and categoryId only when productName is null or empty;
            // otherwise the name replaces the category. For (1, 20, 5, null) the body is
            // {"pageNo":1,"pageSize":20,"status":1,"categoryId":5}; with productName "tea" it
            // carries "productName":"tea" and no categoryId.
            if (productName.isNullOrEmpty()) {
                put("categoryId", categoryId)
            } else {
                put("productName", productName)
            }
            // Serialized before safeApiCall, so only the request itself is covered by the error
            // mapping.
            Gson().toJson(this)
        }.let { requestJson ->
            safeApiCall {
                apiService.queryProduct(
                    RequestBody.create("application/json".toMediaTypeOrNull(), requestJson)
                )
            }
        }



    suspend fun removeFavoriteVid(vid: String): NetworkResult<IsNeedReport> {
        // The reply type is IsNeedReport, as with isNeedRewardReport.
        return safeApiCall { apiService.removeFavoriteVid(vid) }
    }

    suspend fun removeVideoCollect(vid: String): NetworkResult<Any> {
        return safeApiCall { videoService.removeCollect(vid) }
    }

    suspend fun replyList(body: CommentReplyQuery): NetworkResult<PageList<VideoComment>> {
        return safeApiCall { commentService.replyList(body) }
    }

    suspend fun reportComment(commentId: Long, reasonCode: Long, reasonDetail: String): NetworkResult<Any> {
        // The comment id, reason code and detail text are bundled into one CommentReport body.
        val body = CommentReport(commentId, reasonCode, reasonDetail)
        return safeApiCall {
            commentService.addCommentReport(body)
        }
    }


    /**
     * Signs an MD5 over duration, server time and salt joined without separators; the time comes
     * from ServerTime.now() and goes into the body as a string, so the signed and sent values
     * match.
     */
    suspend fun reportDuration(duration: String): NetworkResult<String> {
        val md5 = MessageDigest.getInstance("MD5")
        val nowTime = ServerTime.now()
        val data = duration + nowTime + "SIGN_SALT"
        // Logs the signed fields without the salt, under the tag okhttp.OkHttpClient.
        Log.i("okhttp.OkHttpClient", "data = $duration$nowTime")
        // Each byte becomes two lower-case hex digits, and the whole string is then upper-cased
        // with Locale.ROOT so the result does not depend on the device locale; a byte of -1 gives
        // "ff" and then "FF".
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
        // Paths that do not point at an existing file are dropped. If no file remains, the report
        // is filed with no image URLs rather than failing.
        val urlList = if (!images.isNullOrEmpty()) {
            // 有图片：先上传
            val fileList = images.mapNotNull { path ->
                File(path).takeIf { it.exists() }
            }

            if (fileList.isNotEmpty()) {
                // Images go under the form field files, with "report" as the folder value.
                val imageParts = MultipartHelper.createImagePartsFromList(fileList, "files")
                val folderBody = MultipartHelper.createStringRequestBody("report")

                // 上传结果
                val result = safeApiCall { reportService.fileUploadBatch(folderBody, imageParts) }
                // An upload Error is returned as it is and no report is filed. A Success yields
                // each uploaded item's fileUrl in order, and any other NetworkResult variant
                // leaves the URLs null.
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
            reportDesc = reportDesc,
            imgUrlList = urlList
        )

        // The report is filed only after the upload step, whatever URLs it produced.
        return safeApiCall { reportService.addReport(reportAdd) }
    }

    /**
     * 保存智能体历史记录
     */
    suspend fun saveAgentHistory(agentId: String): NetworkResult<Any> {
        // Only the agent id goes into the request.
        val request = AgentHistoryReq(agentId)
        return safeApiCall {
            aiService.saveAgentHistory(request)
        }
    }

    /**
     * 服务地址列表保存
     */
    suspend fun saveServiceAddressList(
        name: String,
        phoneNumber: String,
        area: String,
        address: String,
        isDefault: Boolean
    ): NetworkResult<ServiceAddressList> {
        // The same fields as changeServiceAddressList except id; isDefault is written as a JSON
        // boolean.
        val hashMap: HashMap<String, Any> = hashMapOf()
        hashMap["name"] = name
        hashMap["phoneNumber"] = phoneNumber
        hashMap["area"] = area
        hashMap["address"] = address
        hashMap["isDefault"] = isDefault
        val json: String = Gson().toJson(hashMap)
        return safeApiCall {
            apiService.saveAddressList(json.toRequestBody("application/json".toMediaType()))
        }
    }

    /**
     *保存/取消音乐到我的音乐
     */
    suspend fun saveToMyMusic(creationId: String, isSave: String): NetworkResult<String> {
        // isSave is sent under the key operate, as the caller's text.
        val hashMap: HashMap<String, Any> = hashMapOf()
        hashMap["creationId"] = creationId
        hashMap["operate"] = isSave
        val json: String = Gson().toJson(hashMap)
        return safeApiCall {
            apiService.saveToMyMusic(
                json.toRequestBody("application/json".toMediaType())
            )
        }
    }

    /**
     *发送对话
     */
    suspend fun sendChat(stream: Boolean, msg: String): NetworkResult<Any> {
        // The JSON body has the form {"message": "...", "stream": true}, with stream as a boolean,
        // and is sent with content type text/event-stream; the reply is still read through
        // safeApiCall as a BaseResponse.
        val hashMap: HashMap<String, Any> = hashMapOf()
        hashMap["message"] = msg
        hashMap["stream"] = stream
        val json: String = Gson().toJson(hashMap)
        return safeApiCall {
            aiService.sendChat(json.toRequestBody("text/event-stream".toMediaType()))
        }
    }

    /**
     * 获取验证码
     */
    suspend fun sendSmsCode(phone: String): NetworkResult<String> {
        // The phone number is sent under phoneNumber to sendSmsCode.
        val map = mutableMapOf<String, String>()
        map["phoneNumber"] = phone
        return safeApiCall {
            apiService.sendSmsCode(
                map
            )
        }
    }

    /**
     * 获取验证码
     */
    suspend fun sendSmsOutCode(phone: String): NetworkResult<String> {
        // Same map as sendSmsCode, sent to the outCode endpoint.
        val map = mutableMapOf<String, String>()
        map["phoneNumber"] = phone
        return safeApiCall {
            apiService.outCode(
                map
            )
        }
    }

    /**
     * Replaces the cached tabs, null included; tablist also calls it. The field is written without
     * locking.
     */
    fun setCacheHomeTabs(cacheHomeTabs: List<MiddlePageConfigData>?) {
        this.cacheHomeTabs = cacheHomeTabs
    }

    suspend fun submitCode(code: String): NetworkResult<Boolean> {
        val map = mutableMapOf<String, String>()
        map["code"] = code
        // The code is the only field sent.
        return safeApiCall { apiService.submitCode(map) }
    }

    suspend fun syncFavorites(request: SyncRequest): NetworkResult<Any> =
        safeApiCall { apiService.syncFavorites(request) }

    suspend fun tablist(): NetworkResult<List<MiddlePageConfigData>> {
        // Looked up outside safeApiCall, so a lookup failure is thrown to the caller
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return safeApiCall {
            // The also block runs on the raw response before safeApiCall checks its code, so the
            // cache is replaced with the response's data even when the code is not "0", and a
            // failing response with null data clears it. A thrown exception leaves the cache
            // untouched.
            apiService.tablist(packageInfo.versionName ?: "1.0.1")
                .also { setCacheHomeTabs(it.data) }
        }
    }

    suspend fun teleplayfilterlist(): NetworkResult<List<FilterData>> {
        return safeApiCall {
            apiService.teleplayfilterlist()
        }
    }

    suspend fun updateUserInfo(nickname:String,introduction:String): NetworkResult<Boolean> {
        // Both fields are sent together in one map.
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
    suspend fun teleplayhotlist(): NetworkResult<List<MediaItemData>> {
        return safeApiCall { apiService.teleplayhotlist() }
    }
    suspend fun teleplaypageList(pageNum:String,pageSize:String,area:String,type:String,year:String ): NetworkResult<MetaPageData> {
        // A read-only map of the five filters, sent as query strings.
        val map = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "area" to area,
            "type" to type,
            "year" to year
        )
        return safeApiCall { apiService.teleplaypageList(map) }
    }
    suspend fun teleplaylist(): NetworkResult<List<MediaItemData>> {
        return safeApiCall { apiService.teleplaylist() }
    }
    /**
     * 上传文件
     */
    suspend fun uploadFile(folder: String, files: List<File?>): NetworkResult<List<UploadData>> {
        // Null entries are dropped; the files go under the form field images, with folder as a
        // plain string part. Whether each file exists is not checked here.
        val folderBody = MultipartHelper.createStringRequestBody(folder)
        val imageParts = MultipartHelper.createImagePartsFromList(files.filterNotNull(), "images")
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
        // followeeId is sent to removeCollect as a string. Besides the not-followed text, any
        // BusinessError whose raw code is FOLLOW_ERROR also becomes Success(Any()), whatever
        // message it carries.
        val result = safeApiCall { userService.removeCollect(followeeId.toString()) }
        
        // 幂等处理：如果返回的是"未关注该用户"的业务错误，视为成功（Success）
        if (result is NetworkResult.Error) {
            val ex = result.exception
            if (ex is NetworkException.BusinessError) {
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
        // The debug line records only the method name.
        DebugLogger.debug("NetworkRepository.unbindWeChat")
        return safeApiCall { apiService.unbindWeChat() }
    }


    /**
     * 更新会话
     */
    suspend fun updateChatSession(request: UpdateChatSessionRequest): NetworkResult<Boolean> {
        return safeApiCall { aiService.updateChatSession(request) }
    }

    suspend fun uploadfile(url: String): NetworkResult<Boolean> {
        // The file is not checked beforehand. asRequestBody reads it only when the request body is
        // written, which happens inside safeApiCall, so a missing file ends as an Error result
        // rather than an exception thrown to the caller.
        val file = File(url)
        val mimeType = getMimeType(file)
        val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
        // The file goes under the form field file, named with the file's own name.
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)

        return safeApiCall {
            apiService.uploadfile(filePart)
        }
    }

    suspend fun varietyfilterlist(): NetworkResult<List<FilterData>> {
        return safeApiCall {
            apiService.varietyfilterlist()
        }
    }

    suspend fun varietyhotlist(): NetworkResult<List<MediaItemData>> {
        return safeApiCall {
            apiService.varietyhotlist()
        }
    }

    suspend fun varietylist(): NetworkResult<List<MediaItemData>> {
        return safeApiCall {
            apiService.varietylist()
        }
    }

    suspend fun varietypageList(
        pageNum: String, pageSize: String, area: String, type: String, year: String
    ): NetworkResult<MetaPageData> {
        // LinkedHashMap keeps insertion order, so the query keys are sent in the order written.
        val req = LinkedHashMap<String, String>().apply {
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            put("area", area)
            put("type", type)
            put("year", year)
        }
        return safeApiCall {
            apiService.varietypageList(req)
        }
    }

    // 视频点赞/点踩
    suspend fun videoLikeOperate(
        vid: String,
        operate: Int
    ): NetworkResult<Any> {
        // The video id and the integer operate go into one LikeOperate body.
        val req = LikeOperate(vid = vid, operate = operate)
        return safeApiCall {
            videoService.likeOperate(req)
        }
    }

    suspend fun webSiteUrlDetection(
        url: String
    ): NetworkResult<WebSiteDetectionData> {
        // The URL is wrapped in WebsiteRequestData, which becomes the body.
        val req = WebsiteRequestData(url)
        return safeApiCall {
            apiService.webSiteUrlDetection(req)
        }
    }

    suspend fun withdraw(amount: Float): NetworkResult<WithDrawResponse> {
        // The amount is turned into text by AmountFormatter and sent under withdrawAmt.
        val params = hashMapOf("withdrawAmt" to AmountFormatter.format(amount))

        val gson = Gson()
        val paramsJson = gson.toJson(params)

        // The exact request JSON is written to the withdraw log before the call.
        WithdrawLogger.log("NetworkRepository.withdraw, param = $paramsJson")

        return safeApiCall {
            val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), paramsJson)
            apiService.withdraw(requestBody)
        }
    }

    // 单个文件上传
    suspend fun uploadFile(filepath: String): NetworkResult<UploadData> {
        // Same multipart shape as uploadfile, but sent to apiService.uploadFile, which replies
        // with the stored file's UploadData.
        val file = File(filepath)
        val mimeType = getMimeType(file)
        val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        return safeApiCall {
            apiService.uploadFile(filePart)
        }
    }

    /**
     * Turns every Exception from the call except cancellation into a NetworkResult.Error, so
     * callers check the result instead of catching. Success may still carry null data.
     */
    private suspend fun <T> safeApiCall(apiCall: suspend () -> BaseResponse<T>): NetworkResult<T> {
        // Any Exception thrown by apiCall, including one raised while the body is written or the
        // reply is parsed, lands in the catch blocks below.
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
            Log.e("NetworkRepository", "code == \"0\": ${response.code == "0"}")
            
            // Only the exact string "0" means success; "00" or " 0" fall to the error branch.
            if (response.code == "0") {
                // The cast to T is unchecked because of type erasure, so data of the wrong type
                // shows up only where the caller uses it.
                NetworkResult.Success(response.data as T)
            } else {
                // Code "1002" with a null msg gives BusinessError(code = 1002, msg = the default
                // text). Code "FOLLOW_ERROR" gives code 0, so the raw response in rsp is the only
                // place where the original code survives.
                NetworkResult.Error(
                    NetworkException.BusinessError(
                        code = response.code.toIntOrNull() ?: 0,
                        msg = response.msg ?: "网络错误",
                        rsp = response

                    )
                )
            }
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            // Cancellation is rethrown before the general catch, so coroutine cancellation keeps
            // propagating instead of becoming an Error result.
            throw e
        } catch (e: java.lang.Exception) {
            Log.e("NetworkRepository", "API call failed$e")
            // An exception that already is a NetworkException passes through unchanged. Timeouts
            // get TimeoutError, and connection or host-lookup failures get NetworkError.
            // Everything else, such as another IOException or a JSON parse error, is wrapped in
            // UnknownError. Throwables that are not Exceptions are not caught here.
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
