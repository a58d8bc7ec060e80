/*
 * Shows download records in a ListAdapter, which diffs each submitted list with
 * DownloadDiffCallback before updating rows. Each ViewHolder shows the name, status text and size.
 * Downloading and paused items also get a progress bar and a pause or play button. Taps on the
 * row, the action button and the delete button pass the bound item to the three constructor
 * callbacks; the adapter itself never changes a DownloadItem.
 */
package com.melvadex.syrotro.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.melvadex.syrotro.R
import com.melvadex.syrotro.common.download.DownloadStatus
import com.melvadex.syrotro.room.DownloadItem

import java.util.Locale

class DownloadAdapter(
    private val onItemClick: (DownloadItem) -> Unit,
    private val onItemDelete: (DownloadItem) -> Unit,
    private val onPauseResume: (DownloadItem) -> Unit
) : ListAdapter<DownloadItem, DownloadAdapter.ViewHolder>(DownloadDiffCallback()) {

    class DownloadDiffCallback : DiffUtil.ItemCallback<DownloadItem>() {
        /**
         * Rows keep their identity by id, so a new status or size for the same id updates that row
         * in place instead of removing and re-adding it.
         */
        override fun areItemsTheSame(oldItem: DownloadItem, newItem: DownloadItem): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Relies on DownloadItem's equals; any difference it detects causes the row to rebind.
         */
        override fun areContentsTheSame(oldItem: DownloadItem, newItem: DownloadItem): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_download, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Declared inner so that bind can reach the adapter's three callbacks.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val fileNameView: TextView = itemView.findViewById(R.id.fileNameText)
        private val statusView: TextView = itemView.findViewById(R.id.statusText)
        private val progressView: ProgressBar = itemView.findViewById(R.id.progressBar)
        private val sizeView: TextView = itemView.findViewById(R.id.sizeText)
        private val actionButton: ImageButton = itemView.findViewById(R.id.actionButton)
        private val deleteButton: ImageButton = itemView.findViewById(R.id.deleteButton)

        fun bind(item: DownloadItem) {
            fileNameView.text = item.fileName
            statusView.text = statusToText(item.status)

            when (item.status) {
                DownloadStatus.DOWNLOADING -> {
                    progressView.visibility = View.VISIBLE
                    // Long arithmetic with integer division truncates: 536870912 of 2147483648
                    // bytes gives 25. A fileSize of 0 or below shows 0 and avoids division by
                    // zero.
                    progressView.progress = if (item.fileSize > 0) (item.downloadedSize * 100 / item.fileSize).toInt() else 0
                    actionButton.setImageResource(android.R.drawable.ic_media_pause)
                    actionButton.visibility = View.VISIBLE
                }
                DownloadStatus.PAUSED -> {
                    progressView.visibility = View.VISIBLE
                    progressView.progress = if (item.fileSize > 0) (item.downloadedSize * 100 / item.fileSize).toInt() else 0
                    actionButton.setImageResource(android.R.drawable.ic_media_play)
                    actionButton.visibility = View.VISIBLE
                }
                DownloadStatus.COMPLETED -> {
                    progressView.visibility = View.GONE
                    actionButton.visibility = View.GONE
                }
                else -> {
                    progressView.visibility = View.GONE
                    actionButton.visibility = View.GONE
                }
            }

            sizeView.text = formatSize(item.downloadedSize, item.fileSize)

            // 整个项目的点击事件
            itemView.setOnClickListener {
                // Listeners are set again on every bind so that they capture this item, not one
                // from a position the holder showed earlier.
                onItemClick(item)
            }

            // 暂停/继续按钮点击事件
            actionButton.setOnClickListener {
                onPauseResume(item)
            }

            // 删除按钮点击事件
            deleteButton.setOnClickListener {
                onItemDelete(item)
            }
        }

        private fun formatSize(downloaded: Long, total: Long): String {
            // Divides by 1024 * 1024, so 1572864 bytes shows as 1.50. The default locale decides
            // the decimal separator.
            val downloadedMb = downloaded / (1024.0 * 1024.0)
            val totalMb = total / (1024.0 * 1024.0)
            return String.format(Locale.getDefault(), "%.2f MB / %.2f MB", downloadedMb, totalMb)
        }

        private fun statusToText(status: DownloadStatus): String {
            // Because this when is used as an expression without an else, it must cover every
            // DownloadStatus; a new constant will not compile until it gets a label here.
            return when (status) {
                DownloadStatus.INIT -> "下载"
                DownloadStatus.PENDING -> "等待中"
                DownloadStatus.DOWNLOADING -> "下载中"
                DownloadStatus.PAUSED -> "已暂停"
                DownloadStatus.COMPLETED -> "已完成"
                DownloadStatus.FAILED -> "失败"
                DownloadStatus.CANCELLED -> "已取消"
            }
        }
    }
}
