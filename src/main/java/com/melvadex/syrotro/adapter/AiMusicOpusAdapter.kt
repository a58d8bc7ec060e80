/*
 * Lists AI music works, filling in each row's title, prompt idea and duration, and changing the
 * row's look when isPlay is set. LoadMoreModule turns on the library's load-more support for this
 * list.
 */
package com.melvadex.syrotro.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bytedance.volc.vod.scenekit.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiMusicOpusData
import com.melvadex.syrotro.data.Prompt
import com.melvadex.syrotro.databinding.ItemMusicOpusBinding
import com.syrotro.utils.gone
import com.syrotro.utils.visible

class AiMusicOpusAdapter :
    BaseQuickAdapter<AiMusicOpusData, BaseViewHolder>(R.layout.item_music_opus), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: AiMusicOpusData) {
        val binding = ItemMusicOpusBinding.bind(holder.itemView)
        binding.title.text = item.title
        // The description is parsed as Prompt JSON. A null or empty description gives null and
        // clears content, while malformed JSON throws.
        val prompt = Gson().fromJson(item.description, Prompt::class.java)
        // A new Gson instance is built for every bind.
        if (prompt != null) {
            binding.content.text = prompt.idea
        } else {
            binding.content.text = ""
        }
        // duration is a String. A value that does not parse as a Long, such as "" or "12.5", is
        // shown as 0.
        binding.time.text = TimeUtils.time2String(item.duration.toLongOrNull() ?: 0L)
        // Both branches set the icon, the time visibility, the text colours and the fire view, so
        // a recycled row never keeps the other state's look.
        if (item.isPlay) {
            binding.status.setImageResource(R.drawable.icon_ai_playing)
            binding.time.gone()
            binding.title.setTextColor(ContextCompat.getColor(context, R.color.c_base_blue))
            binding.content.setTextColor(ContextCompat.getColor(context, R.color.c_base_blue))
            binding.fire.visible()
        } else {
            binding.status.setImageResource(R.drawable.icon_ai_pause)
            binding.time.visible()
            binding.title.setTextColor(ContextCompat.getColor(context, R.color.c_text_1))
            binding.content.setTextColor(ContextCompat.getColor(context, R.color.c_text_1))
            binding.fire.gone()
        }
    }
}
