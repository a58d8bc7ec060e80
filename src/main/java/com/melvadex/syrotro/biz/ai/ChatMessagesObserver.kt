/*
 * Suspends while collecting historyViewModel's chat messages, handing each list to a
 * ChatMessagesCollector.
 */
package com.melvadex.syrotro.biz.ai

/**
 * 聊天消息观察者。
 */
class ChatMessagesObserver(
    private val activity: AIVideoCreationActivity
) {

    suspend fun observe() {
        activity.historyViewModel.chatMessages
            .collect(ChatMessagesCollector(activity))
    }
}
