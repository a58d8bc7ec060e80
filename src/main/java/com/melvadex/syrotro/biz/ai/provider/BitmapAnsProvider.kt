package com.melvadex.syrotro.biz.ai.provider

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiImageAnsBinding

/**
 * The generated-image answer: its text, the result images and the reference images. Taps go to the
 * listeners: a result image to onTextClick, a reference image to onImageClick (with the item), like
 * and dislike to onChatAction and onChatShare, the text of a failed answer (errorMessage set) to
 * onChatSave, and a long press on the content to onChatViewClick.
 */
class BitmapAnsProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_ai_image_ans
) : BaseItemProvider<AiChatData>() {

    private var onTextClick: ((String) -> Unit)? = null
    private var onChatViewClick: ((View, AiChatData) -> Unit)? = null
    private var onChatAction: ((AiChatData) -> Unit)? = null
    private var onChatShare: ((AiChatData) -> Unit)? = null
    private var onChatSave: ((AiChatData) -> Unit)? = null
    private var onImageClick: ((String, AiChatData) -> Unit)? = null

    fun setOnTextClick(listener: (String) -> Unit) { onTextClick = listener }
    fun setOnChatViewClick(listener: (View, AiChatData) -> Unit) { onChatViewClick = listener }
    fun setOnChatAction(listener: (AiChatData) -> Unit) { onChatAction = listener }
    fun setOnChatShare(listener: (AiChatData) -> Unit) { onChatShare = listener }
    fun setOnChatSave(listener: (AiChatData) -> Unit) { onChatSave = listener }
    fun setOnImageClick(listener: (String, AiChatData) -> Unit) { onImageClick = listener }

    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        val binding = ItemAiImageAnsBinding.bind(helper.itemView)
        val failed = !item.errorMessage.isNullOrEmpty()
        binding.ansTitle.text = if (failed) item.errorMessage else item.content
        binding.ansTitle.setOnClickListener { if (failed) onChatSave?.invoke(item) }

        val results = item.resultImages?.mapNotNull { it.url } ?: item.images
        binding.ansRecyclerview.visibility = if (results.isEmpty()) View.GONE else View.VISIBLE
        binding.ansRecyclerview.bindImages(results) { url -> onTextClick?.invoke(url) }

        val sources = item.sourceImages
        val sourceVisibility = if (sources.isEmpty()) View.GONE else View.VISIBLE
        binding.sourceTitle.visibility = sourceVisibility
        binding.sourceRecyclerview.visibility = sourceVisibility
        binding.sourceRecyclerview.bindImages(sources) { url -> onImageClick?.invoke(url, item) }

        // operateStatus: 1 liked, 2 disliked.
        binding.iconLike.isSelected = item.operateStatus == 1
        binding.iconDislike.isSelected = item.operateStatus == 2
        binding.iconLike.setOnClickListener { onChatAction?.invoke(item) }
        binding.iconDislike.setOnClickListener { onChatShare?.invoke(item) }
        binding.layoutContent.setOnLongClickListener {
            onChatViewClick?.invoke(it, item)
            true
        }
    }
}
