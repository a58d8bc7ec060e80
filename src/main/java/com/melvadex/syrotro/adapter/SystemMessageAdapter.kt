/*
 * Binds system message entries into item_system_message rows through BaseQuickAdapter, and
 * LoadMoreModule adds load-more paging. Each bind fills the title and content, applies a rounded
 * solid background, and formats the timestamp.
 */
package com.melvadex.syrotro.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.SystemMessageData
import com.melvadex.syrotro.databinding.ItemSystemMessageBinding
import com.syrotro.utils.BackgroundUtils
import com.chad.library.adapter.base.module.LoadMoreModule
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SystemMessageAdapter :BaseQuickAdapter<SystemMessageData, BaseViewHolder>(R.layout.item_system_message), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SystemMessageData) {
        // bind attaches to the view that BaseQuickAdapter already inflated from the layout id, so
        // no new view is created.
        val itemBinding = ItemSystemMessageBinding.bind(holder.itemView)
        itemBinding.tvTitle.text = item.title
        itemBinding.tvContent.text = item.content
        // Solid background with rounded corners
        BackgroundUtils.applyBackground(
            itemBinding.root,
            BackgroundUtils.cornerRadius(ContextCompat.getColor(itemBinding.tvTitle.context, R.color.c_bg_2))
                .cornerRadius(BackgroundUtils.radius(12))
        )

        // If formatting throws, the exception is printed and tvTime is left unchanged.
        try {
            // item.time is treated as epoch milliseconds and shown to the minute in the device's
            // default locale.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val time = format.format(Date(item.time))
            itemBinding.tvTime.text = time
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
