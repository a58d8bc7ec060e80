/*
 * Binds a thinking row in the chat list: convert delegates to bindThinking, which wraps the
 * recycled view in a view binding, gives the question text a rounded solid background and shows
 * the item's content.
 */
package com.melvadex.syrotro.biz.ai.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiSearchThinkingBinding
import com.syrotro.utils.BackgroundUtils

class ThinkingItemProvider constructor(
    private val itemType: Int,
    private val layoutRes: Int = R.layout.item_ai_search_thinking,
) : BaseItemProvider<AiChatData>() {
    /**
     * Reassigned on every bind, so it refers to whichever row was bound last.
     */
    lateinit var binding: ItemAiSearchThinkingBinding

    override val itemViewType: Int get() = itemType

    override val layoutId: Int get() = layoutRes

    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        bindThinking(helper, item)
    }

    fun bindThinking(helper: BaseViewHolder, item: AiChatData) {
        binding = ItemAiSearchThinkingBinding.bind(helper.itemView)
        BackgroundUtils.applyBackground(
            binding.thinkingQuestion,
            BackgroundUtils
                .solidColor("#FF1E92FF")
                .cornerRadius(BackgroundUtils.radius(12))
        )
        // Set on every bind because recycled holders would otherwise keep an earlier item's text.
        binding.thinkingQuestion.text = item.content
    }
}
