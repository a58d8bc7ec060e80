package com.melvadex.syrotro.biz.ai.provider

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiChatMessageBinding

/**
 * The AI's reply row: tip, reasoning, answer and generated images as stored on the item. The
 * streamed events (ChatMessageBinder) update the same views while a reply is coming in; a rebind
 * shows what they copied back into the item.
 */
class NormalProviderLeft(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_ai_chat_message
) : BaseItemProvider<AiChatData>() {

    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        val binding = ItemAiChatMessageBinding.bind(helper.itemView)
        binding.tipsText.text = item.tips
        binding.tipsText.applyGradientText()

        binding.sessionText.visibility = if (item.reasoning.isEmpty()) View.GONE else View.VISIBLE
        binding.sessionText.setMarkdown(item.reasoning)
        binding.messageText.visibility = if (item.content.isEmpty()) View.GONE else View.VISIBLE
        binding.messageText.setMarkdown(item.content)

        val imageAdapter = binding.recyclerView.adapter as? AiImageAdapter ?: AiImageAdapter().also {
            binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
            binding.recyclerView.adapter = it
        }
        binding.recyclerView.visibility = if (item.images.isEmpty()) View.GONE else View.VISIBLE
        imageAdapter.setList(item.images.toMutableList())
    }
}
