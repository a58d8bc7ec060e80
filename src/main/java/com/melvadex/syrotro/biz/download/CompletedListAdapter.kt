/*
 * Shows finished downloads in a RecyclerView list. ListAdapter diffs each submitted list with
 * CompletedItemDiffCallback, and onCreateViewHolder inflates a row. onBindViewHolder hands the
 * row's item and the constructor's long-click callback to CompletedViewHolder.bind, which fills in
 * the icon, name, size, date and button label.
 */
package com.melvadex.syrotro.biz.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.common.component.DownloadButton
import com.melvadex.syrotro.room.DownloadItem
import java.text.SimpleDateFormat
import java.util.Locale

class CompletedListAdapter(
    private val onItemLongClick: (DownloadItem) -> Unit = {}
) : ListAdapter<DownloadItem, CompletedListAdapter.CompletedViewHolder>(CompletedItemDiffCallback()) {

    class CompletedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.fileIcon)
        private val fileNameView: TextView = itemView.findViewById(R.id.fileNameText)
        private val sizeView: TextView = itemView.findViewById(R.id.sizeText)
        private val dateView: TextView = itemView.findViewById(R.id.dateText)
        private val actionButton: DownloadButton = itemView.findViewById(R.id.actionButton)
        /**
         * Made once per holder and reused on every bind; endTime is shown as year-month-day, and a
         * null endTime leaves the date blank.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        fun bind(
            downloadItem: DownloadItem,
            onItemLongClick: (DownloadItem) -> Unit
        ) {
            // The theme is read at bind time, so rows already on screen keep their old icon until
            // they are bound again.
            val isNightMode = ThemeManager.isNightModeActive()
            val iconResId = if (isNightMode) R.mipmap.download_icon_night else R.mipmap.download_icon_light
            iconView.setImageResource(iconResId)
            
            // 设置文件名
            fileNameView.text = downloadItem.fileName

            // 设置文件大小
            sizeView.text = formatSize(downloadItem.fileSize)

            // 设置日期
            dateView.text = downloadItem.endTime?.let { dateFormat.format(it) } ?: ""

            // 设置按钮
            if (downloadItem.fileName.endsWith(".apk", true)) {
                actionButton.text = "安装"
            } else {
                actionButton.text = "查看"
            }

            // The listener is set again on every bind, so a recycled holder reports its current
            // item. Returning true consumes the long press.
            itemView.setOnLongClickListener {
                onItemLongClick.invoke(downloadItem)
                true
            }

            actionButton.setDownloadItem(downloadItem)
        }

        /**
         * Uses 1024-based units. For example, 1023 gives "1023 B" and 1536 gives "1.50 KB".
         * Anything from 1048576 up stays in MB, so 5 GiB shows as "5120.00 MB". The decimal
         * separator follows the default locale.
         */
        private fun formatSize(size: Long): String {
            return when {
                size < 1024 -> "$size B"
                size < 1024 * 1024 -> String.format(Locale.getDefault(),"%.2f KB", size / 1024.0)
                else -> String.format(Locale.getDefault(),"%.2f MB", size / (1024.0 * 1024.0))
            }
        }
    }

    // Rows count as the same item when their ids match. They are redrawn when equals reports a
    // change.
    class CompletedItemDiffCallback : DiffUtil.ItemCallback<DownloadItem>() {
        override fun areItemsTheSame(oldItem: DownloadItem, newItem: DownloadItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: DownloadItem, newItem: DownloadItem): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompletedViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_download_completed, parent, false)
        return CompletedViewHolder(view)
    }

    override fun onBindViewHolder(holder: CompletedViewHolder, position: Int) {
        holder.bind(getItem(position), onItemLongClick)
    }
}
