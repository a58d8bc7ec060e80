package com.melvadex.syrotro.data

/**
 * 关注状态数据类
 */
data class FollowStatus(
    val isFollowing: Boolean,//是否已关注
    val isFollowed: Boolean,//是否被关注
    val isMutual: Boolean,//是否互相关注（好友）
    val statusDesc: String//状态描述
)
