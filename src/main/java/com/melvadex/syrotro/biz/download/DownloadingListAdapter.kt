/*
 * Shows unfinished downloads in a RecyclerView, one row per DownloadItem. Lists handed to this
 * ListAdapter go through DiffUtil, which matches rows by id and rebinds those whose items are no
 * longer equal. Each bind asks the caller-supplied getDownloadSpeed for the row's speed text by
 * item id and passes it, with the long-press callback, to the holder. The holder derives
 * everything else from the item's status and byte counts: a status line, a progress bar, the
 * action button label, and the item handed to the button.
 */
package com.melvadex.syrotro.biz.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.dp.utils.NetworkUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.common.component.DownloadButton
import com.melvadex.syrotro.common.download.DownloadStatus
import com.melvadex.syrotro.room.DownloadItem
import java.util.Locale

/**
 * Both callbacks are optional. By default a long press does nothing and every row shows a fixed
 * zero speed.
 */
class DownloadingListAdapter(
    private val onItemLongClick: (DownloadItem) -> Unit = {},
    private val getDownloadSpeed: (Long) -> String = { "0 KB/s" }
) : ListAdapter<DownloadItem, DownloadingListAdapter.DownloadingViewHolder>(DownloadItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_downloading, parent, false)
        return DownloadingViewHolder(view)
    }

    override fun onBindViewHolder(holder: DownloadingViewHolder, position: Int) {
        val item = getItem(position)
        // The speed is fetched on each bind, so a row shows a new speed only when it is rebound.
        val speed = getDownloadSpeed(item.id)
        holder.bind(item, speed, onItemLongClick)
    }

    class DownloadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val fileIcon: ImageView = itemView.findViewById(R.id.fileIcon)
        private val fileNameText: TextView = itemView.findViewById(R.id.fileNameText)
        private val sizeText: TextView = itemView.findViewById(R.id.sizeText)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        private val speedText: TextView = itemView.findViewById(R.id.speedText)
        private val actionButton: DownloadButton = itemView.findViewById(R.id.actionButton)

        fun bind(
            downloadItem: DownloadItem,
            downloadSpeed: String,
            onItemLongClick: (DownloadItem) -> Unit
        ) {
            val status = downloadItem.status
            
            // 智能图标：根据主题自动切换
            val iconRes = if (ThemeManager.isNightModeActive()) {
                R.mipmap.download_icon_night
            } else {
                R.mipmap.download_icon_light
            }
            fileIcon.setImageResource(iconRes)
            
            fileNameText.text = downloadItem.fileName
            
            // With a known size this shows both sizes in MB; otherwise it shows only the
            // downloaded bytes.
            sizeText.text = formatSizeProgress(downloadItem.downloadedSize, downloadItem.fileSize)

            // 仅在下载中、暂停和失败时显示状态文字
            speedText.visibility = if (status == DownloadStatus.DOWNLOADING
                || status == DownloadStatus.PAUSED
                || status == DownloadStatus.FAILED
            ) View.VISIBLE else View.GONE
            // Works with the visibility rule above, so PENDING and any other status hide this
            // text. A FAILED row shows the network error label only when NetworkUtils reports no
            // active network, and otherwise shows an empty line.
            if (status == DownloadStatus.DOWNLOADING) {
                speedText.text = downloadSpeed
            } else if (status == DownloadStatus.PAUSED) {
                speedText.text = "暂停中"
            } else if (status == DownloadStatus.FAILED) {
                if (!NetworkUtils.isActive(speedText.context)) {
                    speedText.text = "网络异常"
                } else {
                    speedText.text = ""
                }
            }

            // While DOWNLOADING, the bar is hidden and the percentage appears on the action button
            // instead. PENDING, PAUSED and FAILED show the bar. The percent uses integer division:
            // 52,428,800 of 104,857,600 bytes gives 50, and a size of 0 or less gives 0.
            when (status) {
                DownloadStatus.DOWNLOADING -> progressBar.visibility = View.GONE
                DownloadStatus.PENDING -> {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = if (downloadItem.fileSize > 0L)
                        (downloadItem.downloadedSize * 100 / downloadItem.fileSize).toInt() else 0
                }
                DownloadStatus.PAUSED -> {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = if (downloadItem.fileSize > 0L)
                        (downloadItem.downloadedSize * 100 / downloadItem.fileSize).toInt() else 0
                }
                DownloadStatus.FAILED -> {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = if (downloadItem.fileSize > 0L)
                        (downloadItem.downloadedSize * 100 / downloadItem.fileSize).toInt() else 0
                }
                else -> progressBar.visibility = View.GONE
            }

            // The button label follows the status: percentage, connecting, continue or retry. Any
            // other status only makes the button visible and does not set its text here.
            when (status) {
                DownloadStatus.DOWNLOADING -> {
                    val progress = if (downloadItem.fileSize > 0L)
                        (downloadItem.downloadedSize * 100 / downloadItem.fileSize).toInt() else 0
                    actionButton.text = "$progress%"
                    actionButton.visibility = View.VISIBLE
                }
                DownloadStatus.PENDING -> {
                    actionButton.text = "连接中"
                    actionButton.visibility = View.VISIBLE
                }
                DownloadStatus.PAUSED -> {
                    actionButton.text = "继续"
                    actionButton.visibility = View.VISIBLE
                }
                DownloadStatus.FAILED -> {
                    actionButton.text = "重试"
                    actionButton.visibility = View.VISIBLE
                }
                else -> actionButton.visibility = View.VISIBLE
            }
            
            // 设置长按监听
            itemView.setOnLongClickListener {
                // Returning true consumes the long press. The listener is replaced on each bind,
                // so it always captures the item now shown in a recycled row.
                onItemLongClick(downloadItem)
                true
            }
            
            // 将下载项绑定到按钮
            actionButton.setDownloadItem(downloadItem)
        }

        /**
         * Uses 1024-based MB with two decimals in the default locale, so 1,572,864 of 10,485,760
         * bytes reads as 1.50 MB / 10.00 MB. A fileSize of 0 falls back to formatBytes on the
         * downloaded count alone.
         */
        private fun formatSizeProgress(downloadedSize: Long, fileSize: Long): String {
            if (fileSize == 0L) {
                return formatBytes(downloadedSize)
            }
            return String.format(
                Locale.getDefault(),
                "%.2f MB / %.2f MB",
                downloadedSize / (1024.0 * 1024.0),
                fileSize / (1024.0 * 1024.0)
            )
        }

        /**
         * Picks B below 1024 bytes, KB below 1024 KB, and MB for anything larger, with no bigger
         * unit. For example, 1536 bytes gives 1.50 KB and 3 GiB gives 3072.00 MB.
         */
        private fun formatBytes(bytes: Long): String {
            if (bytes < 1024) return "$bytes B"
            val kb = bytes / 1024.0
            if (kb < 1024) return String.format(Locale.getDefault(), "%.2f KB", kb)
            val mb = kb / 1024.0
            return String.format(Locale.getDefault(), "%.2f MB", mb)
        }
    }

    class DownloadItemDiffCallback : DiffUtil.ItemCallback<DownloadItem>() {
        override fun areItemsTheSame(oldItem: DownloadItem, newItem: DownloadItem): Boolean {
            // Identity is the id alone, so a row keeps its place when its status or sizes change.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: DownloadItem, newItem: DownloadItem): Boolean {
            // Any difference under DownloadItem's equals rebinds the row, which is how progress
            // updates reach the screen.
            return oldItem == newItem
        }
    }
}
