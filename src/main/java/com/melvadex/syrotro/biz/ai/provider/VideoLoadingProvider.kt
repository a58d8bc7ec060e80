package com.melvadex.syrotro.biz.ai.provider

import android.view.View

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemVideoLoadingBinding

/**
 * 用于显示视频加载 UI 的 AI 聊天适配器的 Provider。
 *
 * @property itemViewType 该 Provider 对应的项类型。
 * @property longClickListener 长按回调。
 * @property layoutId 加载项的布局 ID。
 */
class VideoLoadingProvider(
    override val itemViewType: Int,
    val longClickListener: ((View, AiChatData) -> Unit)? = null,
    override val layoutId: Int = R.layout.item_video_loading,
) : BaseItemProvider<AiChatData>() {

    /**
     * 用视频加载项的数据填充布局。
     *
     * @param helper 当前项的视图持有者。
     * @param item AI 聊天项目的数据。
     */
    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        val binding = ItemVideoLoadingBinding.bind(helper.itemView)

        binding.tvTitle.text = "小尺正在为您生成视频..."
        // The value is clamped to 0..99, so loading never shows 100%. For example, 120 shows 99%
        // and -5 shows 0%.
        val progressValue = item.progress.coerceIn(0, 99)
        binding.tvProgress.text = "$progressValue%"
        helper.itemView.setOnLongClickListener {
            longClickListener?.invoke(helper.itemView, item)
            // Returning true consumes the long press even when no listener is set.
            true
        }
    }
}
