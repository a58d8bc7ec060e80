package com.melvadex.syrotro.biz.ai.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData

/**
 * 用于显示空视频 UI 的 AI 聊天适配器的 Provider。
 *
 * @property itemViewType 该 Provider 对应的项类型。
 * @property layoutId 空项的布局 ID。
 */
class VideoEmptyProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_video_empty,
) : BaseItemProvider<AiChatData>() {

    /**
     * 用空视频项的数据填充布局。
     *
     * @param helper 当前项的视图持有者。
     * @param item AI 聊天项目的数据。
     */
    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        // 空项无需绑定数据
    }
}
