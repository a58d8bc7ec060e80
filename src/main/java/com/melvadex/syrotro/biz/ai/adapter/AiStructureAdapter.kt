/*
 * Binds each MusicLyricsList item's struct text into the item_music_style layout. The label gets a
 * solid background with corner radius 23 in the c_bg_4 color, applied through BackgroundUtils.
 */
package com.melvadex.syrotro.biz.ai.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.MusicLyricsList
import com.melvadex.syrotro.databinding.ItemMusicStyleBinding
import com.syrotro.utils.BackgroundUtils

class AiStructureAdapter :
    BaseQuickAdapter<MusicLyricsList, BaseViewHolder>(R.layout.item_music_style){
    override fun convert(holder: BaseViewHolder, item: MusicLyricsList) {
        // The binding is re-created from itemView on every convert call rather than cached in the
        // holder.
        val viewBinding = ItemMusicStyleBinding.bind(holder.itemView)
        viewBinding.style.text = item.struct
        // 圆角 23 的纯色背景
        BackgroundUtils.applyBackground(
            viewBinding.style,
            BackgroundUtils.radius(23)
                .chainTo(BackgroundUtils.cornerRadius(ContextCompat.getColor(viewBinding.style.context, R.color.c_bg_4)))
        )
    }


}
