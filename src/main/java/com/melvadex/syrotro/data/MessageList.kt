package com.melvadex.syrotro.data

//留言列表

data class MessageList(
    val id: Int,
    val toUserId: String,//接收通知的用户ID
    val fromUserId: String,//来源用户ID
    val fromUserNickName: String,//来源用户名称
    val fromUserAvatar: String,//来源用户头像
    val commentId: String,//当前评论ID
    val parentCommentId: String,//父亲评论ID
    val targetType: String,//类型
    val targetId: String,//关联ID
    val contentSnapshot: String,//消息内容快照
    val isRead: String,//是否已读
    val readAt: String,//已读时间
    val createdAt: String,//消息创建时间
    val messageType: String,//消息类型
    val cover: String,
    val followStatus: FollowStatus? //关注状态
)
