/*
 * Renders the mascot row of the AI chat list by inflating item_ai_chat_mascot and binding its
 * view. It reads nothing from the AiChatData item, so every mascot row looks the same.
 */
package com.melvadex.syrotro.biz.ai.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiChatMascotBinding

class AiChatMascotProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_ai_chat_mascot
) : BaseItemProvider<AiChatData>() {

    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        ItemAiChatMascotBinding.bind(helper.itemView)
    }
}
