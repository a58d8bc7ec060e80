/*
 * Renders chat items through five row providers registered under types 1 to 5, choosing each row's
 * provider from the item's own itemType. The question provider receives the caller's click
 * callback.
 */
package com.melvadex.syrotro.biz.ai

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.melvadex.syrotro.biz.ai.provider.AgentProvider
import com.melvadex.syrotro.biz.ai.provider.AiChatMascotProvider
import com.melvadex.syrotro.biz.ai.provider.AiChatRightMessageProvider
import com.melvadex.syrotro.biz.ai.provider.NormalProviderLeft
import com.melvadex.syrotro.biz.ai.provider.QuestionProvider
import com.melvadex.syrotro.data.AiChatData

/**
     * 聊天消息适配器
     */
    class ChatMessageAdapter(
        questionClick: (String) -> Unit
    ) : BaseProviderMultiAdapter<AiChatData>() {

        init {
            addItemProvider(NormalProviderLeft(1))
            addItemProvider(AiChatRightMessageProvider(2))
            addItemProvider(AiChatMascotProvider(3))
            addItemProvider(QuestionProvider(4, questionClick = questionClick))
            addItemProvider(AgentProvider(5))
        }

        override fun getItemType(data: List<AiChatData>, position: Int): Int {
            // getOrNull yields null for a position outside the list, which then falls back to type
            // 1.
            val item = data.getOrNull(position)
            if (item != null){
                return item.itemType
            }
            return 1
        }

        /**
         * 检查当前适配器中是否没有普通聊天消息
         * @return true表示没有普通消息，false表示有普通消息
         */
        fun hasNoNormalMessages(): Boolean {
            // Counts only types 1 and 2, so a list holding just mascot, question or agent rows, or
            // an empty list, returns true.
            return !data.any { it.itemType == 1 || it.itemType == 2 }
        }


    }
