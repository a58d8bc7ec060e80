package com.melvadex.syrotro.network

import com.melvadex.syrotro.biz.pay.CreateOrderResponse
import com.melvadex.syrotro.biz.pay.OrderDetail
import com.melvadex.syrotro.data.ActivityInfoData
import com.melvadex.syrotro.data.AdConfigData
import com.melvadex.syrotro.data.AdWidgetConfig
import com.melvadex.syrotro.data.AiMusicOpusList
import com.melvadex.syrotro.data.AiMusicPromptData
import com.melvadex.syrotro.data.AiRecommendData
import com.melvadex.syrotro.data.AppStartEventData
import com.melvadex.syrotro.data.ArticleContentUrl
import com.melvadex.syrotro.data.ArticleRead
import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.CollectionData
import com.melvadex.syrotro.data.CollectionRequest
import com.melvadex.syrotro.data.DramaConfigData
import com.melvadex.syrotro.data.DramaItemData
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.data.DramaSelectData
import com.melvadex.syrotro.data.DramaSelectRequest
import com.melvadex.syrotro.data.DramaViweHistoryData
import com.melvadex.syrotro.data.FeedBackListData
import com.melvadex.syrotro.data.FilterData
import com.melvadex.syrotro.data.HomeListData
import com.melvadex.syrotro.data.HotWordData
import com.melvadex.syrotro.data.IncomeCoinData
import com.melvadex.syrotro.data.InfoData
import com.melvadex.syrotro.data.IsNeedReport
import com.melvadex.syrotro.data.JoinCommunity
import com.melvadex.syrotro.data.LastLoginData
import com.melvadex.syrotro.data.LoginData
import com.melvadex.syrotro.data.MediaItemData
import com.melvadex.syrotro.data.MessageListData
import com.melvadex.syrotro.data.MetaPageData
import com.melvadex.syrotro.data.MiddlePageConfigData
import com.melvadex.syrotro.data.MusicPlaceHolderData
import com.melvadex.syrotro.data.MusicTaskData
import com.melvadex.syrotro.data.NewsItem
import com.melvadex.syrotro.data.OrderListData
import com.melvadex.syrotro.data.OutData
import com.melvadex.syrotro.data.Product
import com.melvadex.syrotro.data.ProductClassifyData
import com.melvadex.syrotro.data.ProductDetailData
import com.melvadex.syrotro.data.ServiceAddressList
import com.melvadex.syrotro.data.StoreCoinData
import com.melvadex.syrotro.data.TopNewsItem
import com.melvadex.syrotro.data.UnReadMessageData
import com.melvadex.syrotro.data.VersionDate
import com.melvadex.syrotro.data.VideoFavoriteData
import com.melvadex.syrotro.data.WebSiteDetectionData
import com.melvadex.syrotro.data.WebsiteManagerListData
import com.melvadex.syrotro.data.WebsiteRequestData
import com.melvadex.syrotro.data.WithDrawalData
import com.melvadex.syrotro.data.WithDrawalUrlData
import com.melvadex.syrotro.data.ai.BannerList
import com.melvadex.syrotro.data.comment.PageData
import com.melvadex.syrotro.data.data.NewUserConfig
import com.melvadex.syrotro.data.data.NewUserDetail
import com.melvadex.syrotro.data.star.ExchangeStarReq
import com.melvadex.syrotro.data.star.GoldStarBillInfo
import com.melvadex.syrotro.data.star.StarBill
import com.melvadex.syrotro.data.star.StarInfo
import com.melvadex.syrotro.data.star.StarQuery
import com.melvadex.syrotro.data.star.StarRechargeOrder
import com.melvadex.syrotro.data.star.StarRechargeProduct
import com.melvadex.syrotro.data.star.StarRechargeReq
import com.melvadex.syrotro.data.sync.DailySyncRequest
import com.melvadex.syrotro.data.sync.SyncPullData
import com.melvadex.syrotro.data.sync.SyncRequest
import com.melvadex.syrotro.data.video.UploadData

import com.melvadex.syrotro.biz.account.BindState
import com.melvadex.syrotro.biz.withdraw.WithDrawResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 主要Api
 *
 */
interface ApiService {
    // 发送登录验证码
    @POST("/user/auth/sendSmsCode")
    suspend fun sendSmsCode(@Body params: Map<String, String>): BaseResponse<String>


    // 发送注销验证码
    @POST("/user/usersEntity/deleteSendCode")
    suspend fun outCode(@Body params: Map<String, String>): BaseResponse<String>


    // 注销账号
    @POST("/user/usersEntity/delete")
    suspend fun outPhone(@Body params: Map<String, String>): BaseResponse<String>

    /**
     * Takes no arguments and reads a record back as OutData. Its name differs from outCode above
     * only by letter case, so a typo silently picks the other endpoint.
     */
    @GET("/user/usersEntity/deleteRecord")
    suspend fun outcode(): BaseResponse<OutData>


    // 提交反馈
    @POST("/user/userFeedback/submit")
    suspend fun csfeedback(@Body params: Map<String, String>): BaseResponse<String>


    // 用户上次登录信息
    @POST("/user/usersEntity/lastLogin")
    suspend fun lastLogin(@Body params: Map<String, String>): BaseResponse<LastLoginData>


    // 验证码登录
    @POST("/user/auth/loginBySms")
    suspend fun loginBySms(@Body params: Map<String, String>): BaseResponse<LoginData>

    /**
     * Decodes into the same LoginData type as loginBySms, so both login routes can share the code
     * that handles a successful login.
     */
    @POST("/user/auth/mobileLogin")
    suspend fun mobileLogin(@Body params: Map<String, String>): BaseResponse<LoginData>



    // 退出登录
    @POST("/user/auth/loginOut")
    suspend fun outLogin(@Body params: Map<String, String>): BaseResponse<String>


    // 用户信息
    @GET("/user/usersEntity/info")
    suspend fun getInfo(): BaseResponse<InfoData>

    /**
     * The avatar comes back as a bare String payload rather than a structured type.
     */
    @GET("/user/usersEntity/avatar")
    suspend fun getAvatar(): BaseResponse<String>

    @Multipart
    @POST("/user/usersEntity/upload")
    suspend fun uploadfile(@Part file: MultipartBody.Part):BaseResponse<Boolean>

    // 更新用户信息
    @POST("/user/usersEntity/updateUserInfo")
    suspend fun updateUserInfo(@Body params: Map<String, String>): BaseResponse<Boolean>


    /**
     * The version string is appended as ?version=..., so the server can return a bottom-bar layout
     * that depends on it.
     */
    @GET("/content/bottomBar/list")
    suspend fun tablist(@Query("version") version: String): BaseResponse<List<MiddlePageConfigData>>


    // 首页列表
    @GET("/content/recommend/list")
    suspend fun homelist(): BaseResponse<List<HomeListData>>

    @GET("/content/hotWord/getHotWordList")
    suspend fun getHotWordList(): BaseResponse<List<HotWordData>>


    /**
     * The Map keys are not checked at compile time; whatever the caller puts in is serialized as
     * the body. The reply uses the same MetaPageData type as the five catalogue pageList calls
     * below.
     */
    @POST("/metadata/recommendResource/pageList")
    suspend fun feedList(@Body params: Map<String, String>): BaseResponse<MetaPageData>


    // top列表
    @GET("/content/articleTop/getTopArticles")
    suspend fun getTopNews(): BaseResponse<List<TopNewsItem>>


    // 获取新闻列表
    @GET("/content/article/recommend")
    suspend fun getNews(): BaseResponse<List<NewsItem>>


    @GET("/content/config/article-content-url")
    suspend fun getArticleContentUrl(): BaseResponse<ArticleContentUrl>


    /**
     * The reply payload is typed Any, so the decoded value is not used in a typed way.
     */
    @POST("/content/article/read")
    suspend fun addArticleRead(@Body params: ArticleRead): BaseResponse<Any>

    // 硬件信息状态上报
    @POST("/user/appEvents/uploadData")
    suspend fun uploadData(@Body params: AppStartEventData): BaseResponse<String>


    //推荐资源列表请求 - 新版
    @GET("/metadata/recommendResource/adConfigV2")
    suspend fun getadConfig(@Query("platform") platform: String): BaseResponse<AdConfigData>


    /**
     * The path segment is URL-encoded by default, so a value containing a slash is sent as %2F and
     * cannot address a deeper path. For example, ("movie", "1") yields
     * /metadata/movie/typeList?type=1.
     */
    @GET("/metadata/{path}/typeList")
    suspend fun metadatatypeList(@Path("path") path: String, @Query("type") type: String): BaseResponse<List<MediaItemData>>


    // 影视列表 热门列表
    @GET("/metadata/movie/hotList")
    suspend fun guesshotlist(): BaseResponse<List<MediaItemData>>


    // 影视列表
    @GET("/metadata/movie/guessList")
    suspend fun guesslist(): BaseResponse<List<MediaItemData>>


    /**
     * The catalogues movie, animation, variety, teleplay and cartoon each expose hotList,
     * guessList, pageList and filterList with identical signatures that differ only in the path
     * prefix. A change to one category's request or reply shape usually needs the matching change
     * in the other four.
     */
    @POST("/metadata/movie/pageList")
    suspend fun guesspageList(@Body params: Map<String, String>): BaseResponse<MetaPageData>


    /**
     * Returns the list of FilterData options for this category. The result is a plain list, not a
     * paged response.
     */
    @GET("/metadata/movie/filterList")
    suspend fun guessfilterlist(): BaseResponse<List<FilterData>>


    // 动漫列表 热门列表
    @GET("/metadata/animation/hotList")
    suspend fun animationhotlist(): BaseResponse<List<MediaItemData>>


    // 动漫列表
    @GET("/metadata/animation/guessList")
    suspend fun animationlist(): BaseResponse<List<MediaItemData>>


    /**
     * Paged animation query built from a string-to-string Map, decoded into the shared
     * MetaPageData type.
     */
    @POST("/metadata/animation/pageList")
    suspend fun animationpageList(@Body params: Map<String, String>): BaseResponse<MetaPageData>


    @GET("/metadata/animation/filterList")
    suspend fun animationfilterlist(): BaseResponse<List<FilterData>>

    // 综艺列表 热门列表
    @GET("/metadata/variety/hotList")
    suspend fun varietyhotlist(): BaseResponse<List<MediaItemData>>

    // 综艺列表
    @GET("/metadata/variety/guessList")
    suspend fun varietylist(): BaseResponse<List<MediaItemData>>


    /**
     * Same request and reply shape as the movie pageList call, under the variety prefix.
     */
    @POST("/metadata/variety/pageList")
    suspend fun varietypageList(@Body params: Map<String, String>): BaseResponse<MetaPageData>

    @GET("/metadata/variety/filterList")
    suspend fun varietyfilterlist(): BaseResponse<List<FilterData>>

    // 连续剧列表 热门列表
    @GET("/metadata/teleplay/hotList")
    suspend fun teleplayhotlist(): BaseResponse<List<MediaItemData>>

    // 连续剧列表
    @GET("/metadata/teleplay/guessList")
    suspend fun teleplaylist(): BaseResponse<List<MediaItemData>>


    /**
     * Same request and reply shape as the movie pageList call, under the teleplay prefix.
     */
    @POST("/metadata/teleplay/pageList")
    suspend fun teleplaypageList(@Body params: Map<String, String>): BaseResponse<MetaPageData>

    @GET("/metadata/teleplay/filterList")
    suspend fun teleplayfilterlist(): BaseResponse<List<FilterData>>

    // 漫画列表 热门列表
    @GET("/metadata/cartoon/hotList")
    suspend fun cartoonhotlist(): BaseResponse<List<MediaItemData>>

    // 漫画列表
    @GET("/metadata/cartoon/guessList")
    suspend fun cartoonlist(): BaseResponse<List<MediaItemData>>


    /**
     * Same request and reply shape as the movie pageList call, under the cartoon prefix.
     */
    @POST("/metadata/cartoon/pageList")
    suspend fun cartoonpageList(@Body params: Map<String, String>): BaseResponse<MetaPageData>


    @GET("/metadata/cartoon/filterList")
    suspend fun cartoonfilterlist(): BaseResponse<List<FilterData>>


    /**
     * The raw RequestBody skips the converter entirely, so the caller must build the serialized
     * bytes and set their media type.
     */
    @POST("/content/commentMessage/list")
    suspend fun getCommentMessageList(@Body body: RequestBody): BaseResponse<MessageListData>

    //获取用户未读消息统计
    @GET("/content/commentMessage/getUnreadCount")
    suspend fun getUnReadMessageCount(
        @Query("targetType") targetType: String,
        @Query("messageType") messageType: String
    ): BaseResponse<UnReadMessageData>


    /**
     * Also takes a prebuilt RequestBody, and the reply is only a Boolean.
     */
    @POST("/content/commentMessage/markAllRead")
    suspend fun makeAllRead(@Body body: RequestBody): BaseResponse<Boolean>

    /**
     * For example, configActivity("abc") requests /content/activity/config/abc. The value is
     * URL-encoded as one path segment.
     */
    @GET("/content/activity/config/{path}")
    suspend fun configActivity(@Path("path") path: String): BaseResponse<ActivityInfoData>


    /**
     * Uses the same ActivityInfoData reply type as the activity config calls, keyed by a version
     * query value.
     */
    @GET("/content/config/aiInfo")
    suspend fun getConfigInfo(@Query("version") version: String): BaseResponse<ActivityInfoData>


    @GET("/content/config/suspension")
    suspend fun getHomeAdWidgetConfig(): BaseResponse<AdWidgetConfig>

    /**
     * Generic accessor for any /content/config/ entry. Passing a name that a fixed method also
     * uses, such as join-community, reaches the same URL, but the reply is decoded as
     * ActivityInfoData instead of that method's own type.
     */
    @GET("/content/config/{path}")
    suspend fun configResource(@Path("path") path: String): BaseResponse<ActivityInfoData>

    /**
     * The order payload is a raw RequestBody, so field names and media type are the caller's
     * responsibility.
     */
    @POST("/mall/order/create")
    suspend fun createOrder(@Body request: RequestBody): BaseResponse<CreateOrderResponse>

    /**
     * The order number fills the path. For example, "A1" requests /mall/order/payStatus/A1.
     */
    @GET("/mall/order/payStatus/{orderNo}")
    suspend fun queryOrder(@Path("orderNo") orderNo: String): BaseResponse<OrderDetail>

    /**
     * Overloads queryOrder: Kotlin picks this version when the argument is a Map<String, Int> and
     * the one above when it is a String. The two versions differ in HTTP method, path prefix and
     * reply type.
     */
    @POST("/pay/order/query")
    suspend fun queryOrder(@Body map: Map<String, Int>): BaseResponse<Boolean>


    /**
     * Feedback history is fetched by POST with Map parameters rather than query values.
     */
    @POST("/user/userFeedback/list")
    suspend fun feedbacklist(@Body params: Map<String, String>): BaseResponse<FeedBackListData>

    /**
     * Posts to the same submit path as csfeedback, with the same request and reply types, so the
     * two methods send identical requests.
     */
    @POST("/user/userFeedback/submit")
    suspend fun feedback(@Body params: Map<String, String>): BaseResponse<String>

    //查询商品分类列表
    @GET("/mall/product-categories/listAll")
    suspend fun queryAllProductCategories(): BaseResponse<List<ProductClassifyData>>

    //分页查询商品列表
    @POST("/mall/product/pageQuery")
    suspend fun queryProduct(@Body body: RequestBody): BaseResponse<ProductDetailData>

    //查询商品详情
    @GET("/mall/product/getProductById")
    suspend fun getProductById(@Query("id") id: String): BaseResponse<Product>

    /**
     * The product id goes into the query string, and the generated value comes back as a plain
     * String.
     */
    @GET("/mall/product/generateSharePassword")
    suspend fun generateSharePassword(@Query("id") id: String): BaseResponse<String>

    @POST("/mall/order/page")
    suspend fun getOrderList(@Body body: RequestBody): BaseResponse<OrderListData>

    /**
     * The path value is the last URL segment. For example, "9" yields
     * /mall/order/confirmReceipt/9.
     */
    @POST("/mall/order/confirmReceipt/{path}")
    suspend fun comfirmReceipt(@Path("path") path: String): BaseResponse<Any>


    /**
     * Coin balance and income come from two separate GET calls with distinct reply types.
     */
    @GET("/device/gold/info")
    suspend fun queryCoin(): BaseResponse<StoreCoinData>

    @GET("/device/gold/myIncome")
    suspend fun queryIncome(): BaseResponse<IncomeCoinData>

    /**
     * Favorites sync uses three endpoints: this daily push with a typed request, the pull by
     * version below, and a full sync. Each takes or returns its own typed data.
     */
    @POST("/content/userCollection/pushDaily")
    suspend fun pushDailyFavorites(@Body request: DailySyncRequest): BaseResponse<Any>

    /**
     * The Long is sent as its decimal text. For example, 120 yields ?sinceVersion=120.
     */
    @GET("/content/userCollection/pull")
    suspend fun pullFavorites(@Query("sinceVersion") sinceVersion: Long): BaseResponse<SyncPullData>

    @POST("/content/userCollection/sync")
    suspend fun syncFavorites(@Body request: SyncRequest): BaseResponse<Any>

    /**
     * Paging values are Strings here but Int in the short-play calls. Both reach the wire as the
     * same text, e.g. ("2", "20") gives ?pageNum=2&pageSize=20.
     */
    @GET("/content/video/favorite/list")
    suspend fun favoritelist(@Query("pageNum") pageNum: String,@Query("pageSize") pageSize: String): BaseResponse<VideoFavoriteData>

    /**
     * Differs from uploadfile only by letter case, yet hits /content/file/upload and decodes
     * UploadData.
     */
    @Multipart
    @POST("/content/file/upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part):BaseResponse<UploadData>

    /**
     * The parameter is named path, but the annotation value vid decides which placeholder it
     * fills.
     */
    @DELETE("/content/video/favorite/remove/{vid}")
    suspend fun removeFavoriteVid(@Path("vid") path: String):BaseResponse<IsNeedReport>

    /**
     * For example, "c7" sends DELETE /agent/ai/userCreations/c7.
     */
    @DELETE("/agent/ai/userCreations/{creationId}")
    suspend fun deleteCreations(@Path("creationId") creationId: String):BaseResponse<String>

    /**
     * The AI music calls below take raw RequestBody objects, so their field layout is set where
     * the body is built.
     */
    @POST("/agent/ai/userCreations/changeMusicName")
    suspend  fun changeMusicName(@Body body: RequestBody):BaseResponse<String>

    @POST("/agent/ai/music/optimizeLyrics")
    suspend fun optimizeLyrics(@Body body: RequestBody):BaseResponse<String>

    @POST("/agent/ai/userCreations/saveToMyMusic")
    suspend  fun saveToMyMusic(@Body body:RequestBody):BaseResponse<String>

    @POST("/agent/ai/music/send")
     suspend fun makeAiMusic(@Body body:RequestBody):BaseResponse<String>

    /**
     * Looks up one music task by the taskId query value and decodes it as MusicTaskData.
     */
    @GET("/agent/ai/music/getMusicTask")
    suspend  fun  getMusicTask(@Query("taskId") taskId: String): BaseResponse<MusicTaskData>

    @GET("/agent/ai/music/getMusicPlaceHolder")
    suspend  fun getMusicPlaceHolder(): BaseResponse<MusicPlaceHolderData>

    @GET("/agent/ai/music/getMusicPromptStyle")
    suspend fun getMusicPromptStyle(): BaseResponse<AiMusicPromptData>

    /**
     * For example, (1, 10, "x") yields ?current=1&size=10&bizType=x. The paging names here are
     * current and size rather than pageNum and pageSize.
     */
    @GET("/agent/ai/userCreations/page")
    suspend fun getMusicOpus(@Query("current") current: Int,@Query("size") size: Int,@Query("bizType") bizType: String):BaseResponse<AiMusicOpusList>

    //获取用户ai生成过的musicitem
    @GET("/agent/ai/userMusic/page")
    suspend fun getUserMusicId(@Query("current") current: Int,@Query("size") size: Int): BaseResponse<AiMusicOpusList>


    /**
     * Save and update each return one ServiceAddressList, while the list call below returns a List
     * of the same type.
     */
    @POST("/user/deliveryAddress/save")
    suspend  fun saveAddressList(@Body body: RequestBody):BaseResponse<ServiceAddressList>

    @POST("/user/deliveryAddress/update")
    suspend  fun changeServiceAddressList(@Body body: RequestBody):BaseResponse<ServiceAddressList>

    /**
     * Listing is a POST with a Map body rather than a GET, unlike the save and update calls that
     * take a RequestBody.
     */
    @POST("/user/deliveryAddress/list")
    suspend  fun getAddressList(@Body body: Map<String, String>):BaseResponse<List<ServiceAddressList>>


    @GET("/metadata/websiteManagement/list")
    suspend  fun getWebsiteManagementList(@Query("websiteType") websiteType: String):BaseResponse<List<WebsiteManagerListData>>

    /**
     * Sends a typed WebsiteRequestData body and reads WebSiteDetectionData back.
     */
    @POST("/metadata/websiteManagement/detection")
    suspend  fun webSiteUrlDetection(@Body body:WebsiteRequestData):BaseResponse<WebSiteDetectionData>


    @POST("/user/deliveryAddress/batchDelete")
    suspend  fun batchDelectAddress(@Body body: RequestBody):BaseResponse<Boolean>


    /**
     * Takes a raw RequestBody, while behaviorReport below takes a string-to-string Map.
     */
    @POST("/device/dataReport")
    suspend fun dataReport(@Body body: RequestBody): BaseResponse<Any>

    @POST("/device/behavior/report")
    suspend fun behaviorReport(@Body params: Map<String,String>): BaseResponse<Boolean>


    /**
     * The reply is a bare Boolean, not the IsNeedReport type returned by removeFavoriteVid.
     */
    @GET("/device/behavior/isNeedReport")
    suspend  fun isNeedReport():BaseResponse<Boolean>

    // 获取当前版本更新数据
    @GET("/content/config/force-update-check")
    suspend fun versionUpdate(): BaseResponse<VersionDate>

    @GET("/content/activity/info")
    suspend  fun getActivityInfo(): BaseResponse<ActivityInfoData>
    /**
     * Decodes into the same ActivityInfoData type as getActivityInfo even though it is served
     * under /activity/.
     */
    @GET("/activity/winningRecord/isWin")
    suspend  fun isWininviteActivity(): BaseResponse<ActivityInfoData>

    /**
     * The invite code travels in a Map body, and a Boolean comes back.
     */
    @POST("/activity/inviteActivity/submitCode")
    suspend  fun submitCode(@Body params: Map<String,String>): BaseResponse<Boolean>


    // 关注收藏绑定接口
    @POST("/content/userCollection/getCountAndAuthor")
    suspend  fun getCountAndAuthor(@Body body:List<CollectionRequest>):BaseResponse<List<CollectionData>>


    /**
     * Returns AiRecommendData and takes no parameters.
     */
    @GET("/agent/ai/chat/recommendQuestions")
    suspend  fun getQuestion():BaseResponse<AiRecommendData>

    @GET("/content/config/join-community")
    suspend  fun getJoinCommunity():BaseResponse<JoinCommunity>


    /**
     * The banner config decodes into BannerList.
     */
    @GET("/content/config/ai-agent-banner")
    suspend fun getAiHomeAgentConfig():BaseResponse<BannerList>

    // ── 星享：查询星币信息 ─────────────
    @GET("/device/star/info")
    suspend fun getStarInfo(): BaseResponse<StarInfo>

    // ── 星享：创建星币充值订单 ──────────
    @POST("/mall/starRechargeOrder/create")
    suspend fun createRechargeOrder(@Body body: StarRechargeReq): BaseResponse<StarRechargeOrder>

    // ── 星享：查询星币充值商品列表 ──────
    @GET("/mall/starRechargeOrder/products")
    suspend fun getStarRechargeProducts(@Query("productType") productType: String): BaseResponse<List<StarRechargeProduct>>

    // ── 星享：分页查询星币流水列表 ──────
    @POST("/device/star/pageList")
    suspend fun getStarPageList(@Body body: StarQuery): BaseResponse<PageData<StarBill>>

    /**
     * Turns gold into stars with a typed ExchangeStarReq and decodes the resulting
     * GoldStarBillInfo.
     */
    @POST("/device/gold/exchangeStar")
    suspend fun goldExchangeStar(@Body body: ExchangeStarReq): BaseResponse<GoldStarBillInfo>


    @GET("/content/shortplay/config")
    suspend fun getdramaconfig(): BaseResponse<DramaConfigData>

    /**
     * For example, ("hot", 1, 20) yields ?rankingType=hot&pageNum=1&pageSize=20.
     */
    @GET("/content/shortplay/ranking/page")
    suspend fun getdramalist(@Query("rankingType") rankingType: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): BaseResponse<DramaItemData>

    /**
     * Takes the same DramaSelectRequest type that the two batch-delete calls below use.
     */
    @POST("/content/shortplay/tag/batch-query")
    suspend fun getdramaselect(@Body request: DramaSelectRequest): BaseResponse<List<DramaSelectData>>

    /**
     * For example, (1, 20) yields ?pageNum=1&pageSize=20, and the reply shares the DramaItemData
     * type with the ranking list.
     */
    @GET("/content/shortplay/follow/list")
    suspend fun getdramafollowlist(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): BaseResponse<DramaItemData>

    @GET("/content/shortplay/view-record/list")
    suspend fun getdramahistorylist(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): BaseResponse<DramaItemData>

    /**
     * The Map values are typed Int rather than String, unlike most Map bodies in this interface.
     */
    @POST("/content/shortplay/follow/add")
    suspend fun adddramaselect(@Body params: Map<String,Int>): BaseResponse<Boolean>

    @POST("/content/shortplay/view-record/add")
    suspend fun adddramahistory(@Body request: DramaViweHistoryData): BaseResponse<Boolean>

    /**
     * Both batch deletes return an Int payload rather than a Boolean.
     */
    @POST("/content/shortplay/view-record/batch-delete")
    suspend fun deletedramahistory(@Body request:  DramaSelectRequest): BaseResponse<Int>

    @POST("/content/shortplay/follow/batch-delete")
    suspend fun deletedramafollow(@Body request:  DramaSelectRequest): BaseResponse<Int>


    /**
     * The Int id is turned into text for the path. For example, 42 yields
     * /content/shortplay/detail/42.
     */
    @GET("/content/shortplay/detail/{path}")
    suspend fun getDaramDetail(@Path("path") shortplayId: Int): BaseResponse<DramaRecord>

    @GET("/content/config/wechat-withdrawal")
    suspend fun getWithDrawal(): BaseResponse<WithDrawalData>

    /**
     * The two withdrawal config calls read from /content/config/ and decode into separate types.
     */
    @GET("/content/config/withdrawal-h5")
    suspend fun getWithDrawalUrl(): BaseResponse<WithDrawalUrlData>

    /**
     * The withdrawal request is a raw RequestBody, and its result type is the same one
     * newUserTransfer returns.
     */
    @POST("/device/gold/withdraw")
    suspend  fun withdraw(@Body request: RequestBody): BaseResponse<WithDrawResponse>

    @GET("/activity/newUserActivity/config")
    suspend  fun getNewUserConfig(): BaseResponse<NewUserConfig>

    /**
     * The payload is typed Any, so the decoded value is not used in a typed way.
     */
    @POST("/activity/newUserActivity/chargeGold")
    suspend fun newUserChargeGold(@Body request: RequestBody): BaseResponse<Any>

    @GET("/activity/newUserActivity/detail")
    suspend  fun getNewUserDetail():BaseResponse<NewUserDetail>

    /**
     * This returns the same WithDrawResponse type as withdraw.
     */
    @POST("/activity/newUserActivity/transfer")
    suspend fun newUserTransfer(@Body request: RequestBody): BaseResponse<WithDrawResponse>


    /**
     * The script comes back as one plain String payload.
     */
    @GET("/metadata/websiteManagement/getFilterScript")
    suspend  fun getFilterScript(): BaseResponse<String>


    // ── 微信绑定 ───────────────────────────────────────────────────────────

    /** 发起绑定 */
    @POST("/user/wechatBind/bind")
    suspend fun bindWeChat(@Body request: RequestBody): BaseResponse<Boolean>

    /** 解绑微信 */
    @POST("/user/wechatBind/unbind")
    suspend fun unbindWeChat(): BaseResponse<Boolean>

    /** 查询绑定状态 */
    @GET("/user/wechatBind/binding-status")
    suspend fun queryBindState(): BaseResponse<BindState>
}
