package com.melvadex.syrotro.biz.ai.provider

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiBitmapHeaderBinding

/**
 * 用于在 AI 聊天适配器中显示位图头部 UI 的 Provider。
 *
 * @property itemViewType 该 Provider 对应的项类型。
 * @property layoutId 位图头部的布局 ID。
 */
class AiBitmapHeaderProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_ai_bitmap_header,
) : BaseItemProvider<AiChatData>() {
    /** 位图头部 UI 的视图绑定实例。 */
    lateinit var binding: ItemAiBitmapHeaderBinding

    /**
     * 将数据绑定到位图头部项的 UI。
     *
     * @param helper 当前项的视图持有者。
     * @param item AI 聊天项目的数据。
     */
    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        binding = ItemAiBitmapHeaderBinding.bind(helper.itemView)
        //图片
        val urls = item.images
        // Only the first image is shown. images must be non-empty, because first() throws
        // NoSuchElementException on an empty list.
        Glide.with(context).load(urls.first()).into(binding.bitmapLogo)
    }
}
