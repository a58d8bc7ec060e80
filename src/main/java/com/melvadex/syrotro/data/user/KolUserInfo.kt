/*
 * Holds a user profile summary: follower, following and like counts, IP region, and whether the
 * viewer follows them.
 */
package com.melvadex.syrotro.data.user

data class KolUserInfo(
    val userId: Long = 0L,
    val nickname: String? = "",
    val avatarUrl: String? = "",
    val introduction: String? = "",
    val followerCount: Int = 0,
    val followingCount: Int = 0,
    val totalLikeCount: Int = 0,
    val ipAddr: String? = "", // IP属地
    /**
     * 当前登录者是否已关注（可选）
     */
    val isFollow: Boolean = false,
)
