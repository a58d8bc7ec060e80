/*
 * Binds each lyric line, a plain String, into the lyric TextView of item_music_lyric, one row per
 * string, with no click handling or state of its own.
 */
package com.melvadex.syrotro.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ItemMusicLyricBinding

class AiMusicLyricAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_music_lyric) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val binding = ItemMusicLyricBinding.bind(holder.itemView)
        binding.lyric.text = item
    }
}
