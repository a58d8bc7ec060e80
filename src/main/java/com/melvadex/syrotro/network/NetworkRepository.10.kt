package com.melvadex.syrotro.network

import android.annotation.SuppressLint
import com.melvadex.syrotro.data.AiMusicOpusList
import com.melvadex.syrotro.data.CoinRewardDuration
import com.melvadex.syrotro.data.TopNewsItem
import com.melvadex.syrotro.data.UnReadMessageData
import com.melvadex.syrotro.data.VersionDate
import com.melvadex.syrotro.data.comment.PageData
import com.melvadex.syrotro.data.star.StarBill
import com.melvadex.syrotro.data.star.StarQuery
import com.melvadex.syrotro.data.star.StarRechargeProduct
import com.melvadex.syrotro.data.user.FollowUser
import com.melvadex.syrotro.data.user.UserInfo
import com.melvadex.syrotro.data.video.VideoFeed
import kotlin.jvm.Volatile

// 封装仓库层
class NetworkRepository(
    private val apiService: ApiService,
    private val videoService: VideoService,
    private val userService: UserService,
) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkRepository? = null
    }

    suspend fun getStarPageList(
        pageNum: Int,
        pageSize: Int,
        typeList: List<String>,
    ): NetworkResult<PageData<StarBill>> {
        // Only paging and typeList come from the caller; pageName, orderByColumn and isAsc are
        // always sent as empty strings.
        val model = StarQuery(pageNum, pageSize, pageName = "", orderByColumn = "",

            isAsc = "", typeList = typeList)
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
        // Both filters are fixed to "1", so callers cannot ask for other message types or
        // statuses.
        return safeApiCall { apiService.getUnReadMessageCount(uType = "1",status = "1") }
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
        // current and size are passed through as given, with no conversion to pageNum and
        // pageSize.
        return safeApiCall { apiService.getUserMusicId(current, size) }
    }

    suspend fun getUserVideoList(
        pageNum: Int,
        pageSize: String,
        userId: Long,
    ): NetworkResult<PageData<VideoFeed>> {
        return safeApiCall {
            // The service takes the page number as a string, so pageNum is converted here, while
            // pageSize already arrives as a string and passes through unchanged.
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
        // This method wraps apiService.versionUpdate, whose name differs from this one.
        return safeApiCall { apiService.versionUpdate() }
    }



}
