/*
 * Shows a placeholder row for an AI image still being generated, with the item's content as the
 * title and an optional status line. Each bind first resets the icon to the normal image, then
 * picks one of three states in order: error text with the error icon, a percentage, or no status
 * line. The binding field is reassigned on every call, so it only ever refers to the most recently
 * bound row.
 */
package com.melvadex.syrotro.biz.ai.provider

import android.view.View

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiImageLoadingBinding

import app.analytics.DebugLogger

/**
 * 专用于 AI 聊天适配器中显示 loading 结构的 Provider。
 *
 * @property itemViewType 该 Provider 对应的项类型。
 * @property layoutId loading 结构的布局 ID。
 */
class AiImageLoadingProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_ai_image_loading,
) : BaseItemProvider<AiChatData>() {
    /** 用于 loading 结构的视图绑定。 */
    lateinit var binding: ItemAiImageLoadingBinding

    /**
     * 用数据填充 loading 结构。
     *
     * @param helper 当前项的视图持有者。
     * @param item AI 聊天项目的数据。
     */
    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        //显示loading
        binding = ItemAiImageLoadingBinding.bind(helper.itemView)
        binding.loadingTitle.text = item.content;
        //重置，防止使用上一次缓存的
        binding.loadingImage.setImageResource(R.mipmap.ai_image_normal)

        // Errors are checked before progress, so an item with an error message and progress 40
        // shows the error, not "40%".
        if(!item.errorMessage.isNullOrEmpty()){
            binding.loadingDesc.text = item.errorMessage;
            binding.loadingDesc.visibility = View.VISIBLE;
            binding.loadingImage.setImageResource(R.mipmap.ai_image_error)
            DebugLogger.debugWithTag("AIBitmapCreation","BitmapGeneratingProvider: 显示错误信息, errorMessage=${item.errorMessage}")
        } else if (item.progress > 0) {//进度
            // For example, progress 40 shows "40%"; progress 0 or below falls through to the
            // hidden branch.
            binding.loadingDesc.text = "${item.progress}%";
            binding.loadingDesc.visibility = View.VISIBLE;
            DebugLogger.debugWithTag("AIBitmapCreation","BitmapGeneratingProvider: 显示进度, progress=${item.progress}")
        }else {
            // The status line has to be hidden here because a reused view may still have it
            // visible from an earlier row.
            binding.loadingDesc.visibility = View.GONE;
        }
    }
}
