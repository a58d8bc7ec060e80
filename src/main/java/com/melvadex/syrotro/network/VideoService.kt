/*
 * Declares the video and coin-reward endpoints as Retrofit suspend calls, each wrapped in
 * BaseResponse. Paths under /content/video cover the feed, video info, likes, favorites, dislikes,
 * play-time posts and content reports. Paths under /activity/goldVideo cover the watch-time reward
 * flow: reading the duration config and today's duration, asking whether a report is needed,
 * reporting duration, and reading or reporting coin amounts per vid.
 */
package com.melvadex.syrotro.network

import com.melvadex.syrotro.data.BaseResponse
import com.melvadex.syrotro.data.CoinAmountData
import com.melvadex.syrotro.data.CoinRewardDuration
import com.melvadex.syrotro.data.IsNeedReport
import com.melvadex.syrotro.data.ReportDuration
import com.melvadex.syrotro.data.ReportReward
import com.melvadex.syrotro.data.comment.PageData
import com.melvadex.syrotro.data.video.CollectForm
import com.melvadex.syrotro.data.video.CommonVid
import com.melvadex.syrotro.data.video.LikeOperate
import com.melvadex.syrotro.data.video.PlayInfo
import com.melvadex.syrotro.data.video.ReportPlay
import com.melvadex.syrotro.data.video.VideoFeed
import com.melvadex.syrotro.data.video.VideoReportForm
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VideoService {
    @GET("/content/video/getVideoFeed")
    suspend fun getVideoFeedList(
    ): BaseResponse<List<VideoFeed>>

    /**
     * This list is requested by an id plus a size count, not by the pageNum and pageSize used in
     * getUserVideoList.
     */
    @GET("/content/video/getLikedHistory")
    suspend fun getLikedVideoList(
        @Query("id") id: Long,
        @Query("size") size: Int
    ): BaseResponse<List<VideoFeed>>

    @GET("/content/video/judgeVideoActive")
    suspend fun judgeVideoActive(
        @Query("vid") vid: String
    ): BaseResponse<Boolean>

    @GET("/content/video/getVideoInfo")
    suspend fun getVidVideoInfo(
        @Query("vid") vid: String
    ): BaseResponse<VideoFeed>

    /**
     * pageNum and pageSize are typed String here, unlike the Int paging in UserService. Retrofit
     * sends both as query text, so callers pass values such as "1" and "20".
     */
    @GET("/content/video/getVideoList")
    suspend fun getUserVideoList(
        @Query("pageNum") pageNum: String,
        @Query("pageSize") pageSize: String,
        @Query("userId") userId: Long
    ): BaseResponse<PageData<VideoFeed>>

    /**
     * Takes the same vid query as getVidVideoInfo but returns PlayInfo instead of VideoFeed.
     */
    @GET("/content/video/playInfo")
    suspend fun getVideoInfo(
        @Query("vid") vid: String
    ): BaseResponse<PlayInfo>

    @POST("/content/video/favorite/add")
    suspend fun addCollect(
        @Body body: CollectForm
    ): BaseResponse<Any>

    @POST("/content/video/dislike")
    suspend fun addDislike(
        @Body body: CommonVid
    ): BaseResponse<Any>

    @POST("/content/video/likeOperate")
    suspend fun likeOperate(
        @Body body: LikeOperate
    ): BaseResponse<Any>

    /**
     * The /content/video/report endpoint receives a ReportPlay play-time body. Content complaints
     * go separately to /report/submit with a VideoReportForm.
     */
    @POST("/content/video/report")
    suspend fun postPlayTime(
        @Body body: ReportPlay
    ): BaseResponse<Any>

    @DELETE("/content/video/favorite/remove/{vid}")
    suspend fun removeCollect(
        @Path("vid") vid: String
    ): BaseResponse<Any>

    @POST("/content/video/report/submit")
    suspend fun reportVideo(
        @Body body: VideoReportForm
    ): BaseResponse<Any>

    @GET("/activity/goldVideo/getDuration")
    suspend fun getTodayDuration(
    ): BaseResponse<CoinRewardDuration>

    @GET("/activity/goldVideo/durationConfig")
    suspend fun getDurationConfig(
    ): BaseResponse<List<CoinRewardDuration>>

    /**
     * Unlike the other POSTs here, this call expects a String as its response data.
     */
    @POST("/activity/goldVideo/reportDuration")
    suspend fun reportDuration(
        @Body body: ReportDuration
    ): BaseResponse<String>

    @GET("/activity/goldVideo/durationIsNeedReport")
    suspend fun isNeedReport(): BaseResponse<IsNeedReport>

    @GET("/activity/goldVideo/amountDetail")
    suspend fun getAmountDetail(
        @Query("vid") vid: String
    ): BaseResponse<CoinAmountData>

    @POST("/activity/goldVideo/amountReport")
    suspend fun amountReport(
        @Body body: ReportReward
    ): BaseResponse<CoinAmountData>

}
