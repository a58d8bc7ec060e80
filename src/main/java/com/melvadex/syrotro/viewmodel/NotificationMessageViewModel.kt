/*
 * Each method returns a flow that emits exactly two values and then completes. Collecting the same
 * flow again sends the request again, and the repository's result is passed on unchanged.
 */
package com.melvadex.syrotro.viewmodel

import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.MessageListData
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 消息通知：评论回复列表与全部已读。每个方法返回冷流，收集时才发请求，先发 Loading 再发结果。
 */
class NotificationMessageViewModel : BaseViewModel() {

    fun getCommentMessageList(
        lastId: String,
        pageSize: String,
        messageType: String,
        targetType: String
    ): Flow<NetworkResult<MessageListData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getCommentMessageList(lastId, pageSize, messageType, targetType))
    }

    fun makeAllRead(): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.makeAllRead())
    }
}
