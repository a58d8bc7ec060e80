package com.melvadex.syrotro.biz.ai.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAgentBinding

/**
 * AI 聊天适配器中面向 Agent 项的 Provider。
 *
 * @property itemViewType 该 Provider 处理的项类型。
 * @property layoutId Agent 项的布局资源 ID。
 */
class AgentProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_agent,
) : BaseItemProvider<AiChatData>() {

    /**
     * 使用 Agent 项的数据填充布局。
     *
     * @param helper 当前项的视图持有者。
     * @param item AI 聊天项目的数据。
     */
    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        // 仅绑定视图，无需填充数据
        val binding = ItemAgentBinding.bind(helper.itemView)
    }
}
