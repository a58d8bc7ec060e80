/*
 * Rebuilds the activity's chat list from each non-null emission and puts a TYPE_EMPTY header
 * first. It then toggles stackFromEnd and either holds the scroll position after a load-more or
 * jumps to the newest message.
 */
package com.melvadex.syrotro.biz.ai

import androidx.recyclerview.widget.LinearLayoutManager
import com.melvadex.syrotro.data.AiChatData
import kotlinx.coroutines.flow.FlowCollector

class ChatMessagesCollector(
    private val activity: AIVideoCreationActivity
) : FlowCollector<List<AiChatData>?> {
    override suspend fun emit(chatMessages: List<AiChatData>?) {
        handleChatMessages(chatMessages)
    }


    private suspend fun handleChatMessages(chatMessages: List<AiChatData>?) {
        if (chatMessages != null) {
            // This is read before the clear, so it counts the list as it stood, including any
            // header added by an earlier emission. It is zero on the first emission, which is
            // therefore never treated as a load-more.
            val previousTotalCount = activity.chatMessages.size
            // 判断是加载更多（新数据比之前多）还是刷新
            val isLoadMore = previousTotalCount > 0 && chatMessages.size > previousTotalCount

            // The list is rebuilt on every emission, and a TYPE_EMPTY item always sits at
            // position 0, ahead of the messages.
            activity.chatMessages.clear()
            activity.chatMessages.add(AiChatData("", VideoCreationAdapter.TYPE_EMPTY))
            activity.chatMessages.addAll(chatMessages)

            // 使用 stackFromEnd 机制：有聊天内容时设为 true
            val layoutManager = activity.binding.recyclerView.layoutManager as? LinearLayoutManager
            layoutManager?.stackFromEnd = chatMessages.isNotEmpty()

            // 使用 adapter.g0 方法来更新列表
            activity.videoAdapter.setList(activity.chatMessages)

            if (isLoadMore) {
                // 加载更多：使用 scrollToPositionWithOffset 来精确控制滚动位置
                val newVisibleIndex = chatMessages.size - previousTotalCount + 1
                layoutManager?.scrollToPositionWithOffset(newVisibleIndex, 0)
            } else {
                // 刷新或首次加载，只有在有内容时才滚动到最新位置
                if (chatMessages.isNotEmpty()) {
                    activity.scrollToLatest()
                }
            }
        }
    }

}
