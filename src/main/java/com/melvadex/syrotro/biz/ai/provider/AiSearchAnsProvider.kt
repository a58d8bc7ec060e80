/*
 * Binds the body of an AI search answer, rendering the item's content as Markdown in a themed view
 * that reveals the text in streamed steps. Each bind re-applies the default theme and the stream
 * settings before it sets the content.
 */
package com.melvadex.syrotro.biz.ai.provider

import app.style.ThemeConfig
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiSearchAnsBinding

class AiSearchAnsProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_ai_search_ans
) : BaseItemProvider<AiChatData>() {

    /**
     * Overwritten on every convert, so it refers only to the most recently bound row.
     */
    lateinit var binding: ItemAiSearchAnsBinding

    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        binding = ItemAiSearchAnsBinding.bind(helper.itemView)

        // 初始化 MarkdownTextView
        binding.tvMessage.applyTheme(
            ThemeConfig.createDefault(), null
        )
        // 设置流式配置：每 50ms 显示 1 个字符
        binding.tvMessage.setStreamConfig(50, 1)
        // 设置 Markdown 内容
        binding.tvMessage.setMarkdown(item.content)

    }
}
