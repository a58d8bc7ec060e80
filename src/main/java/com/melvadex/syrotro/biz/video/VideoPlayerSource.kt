package com.melvadex.syrotro.biz.video

import java.io.Serializable

/**
 * 视频播放页数据源
 */
sealed class VideoPlayerSource : Serializable {
    /** 从推荐页进入 */
    data class Recommend(val tag: String = "") : VideoPlayerSource()
    /** 从关注/博主作品页进入 */
    data class KolWorks(val userId: String) : VideoPlayerSource()
    /** 从播放历史进入 */
    data class HistoryVideo(val vid: String) : VideoPlayerSource()
    /** 从收藏列表进入 */
    data class UserCollections(val userId: String) : VideoPlayerSource()
    /** 从点赞列表进入 */
    data class UserLikes(val userId: String) : VideoPlayerSource()
}
