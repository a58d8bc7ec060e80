/*
 * Shows a download list in a RecyclerView with three kinds of rows: section headers, downloads
 * still in progress and finished downloads. getItemViewType maps each DownloadListItem subtype to
 * a companion constant, onCreateViewHolder inflates the matching layout for that constant, and
 * onBindViewHolder casts the holder back and binds the item. Each download row's long press goes
 * to the onItemLongClick callback passed to the constructor. DownloadListItemDiffCallback lets
 * ListAdapter work out which rows changed when a new list is submitted. Both download holders pick
 * a built-in Android icon from the file extension, format byte counts and hand the DownloadItem to
 * a DownloadButton.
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
import com.melvadex.syrotro.common.component.DownloadButton
import com.melvadex.syrotro.common.download.DownloadStatus
import com.melvadex.syrotro.room.DownloadItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * onItemLongClick defaults to a no-op, so the adapter can be built without a handler and long
 * presses are still consumed.
 */
class DownloadListAdapter(
    private val onItemLongClick: (DownloadItem) -> Unit = { _ -> }
) : ListAdapter<DownloadListItem, RecyclerView.ViewHolder>(DownloadListItemDiffCallback()) {

    // View type ids shared by getItemViewType and onCreateViewHolder; the two methods must agree
    // on them or binding casts fail.
    companion object {
        const val TYPE_SECTION_HEADER = 0
        const val TYPE_DOWNLOADING = 1
        const val TYPE_COMPLETED = 2
    }

    // The when is used as a value with no else branch, so it must cover every DownloadListItem
    // subtype; adding a subtype breaks compilation here until a view type is assigned.
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is DownloadListItem.SectionHeader -> TYPE_SECTION_HEADER
            is DownloadListItem.DownloadingItem -> TYPE_DOWNLOADING
            is DownloadListItem.CompletedItem -> TYPE_COMPLETED
        }
    }

    // Any viewType outside the three constants throws IllegalArgumentException, which only happens
    // if getItemViewType and this method drift apart.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SECTION_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_download_section_header, parent, false)
                SectionHeaderViewHolder(view)
            }
            TYPE_DOWNLOADING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_downloading, parent, false)
                DownloadingViewHolder(view)
            }
            TYPE_COMPLETED -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_download_completed, parent, false)
                CompletedViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    // The unchecked casts hold because RecyclerView only binds an item to a holder created for
    // that item's view type. A fresh lambda forwarding to onItemLongClick is passed on every bind.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is DownloadListItem.SectionHeader -> {
                (holder as SectionHeaderViewHolder).bind(item)
            }
            is DownloadListItem.DownloadingItem -> {
                (holder as DownloadingViewHolder).bind(item) { downloadItem ->
                    onItemLongClick(downloadItem)
                }
            }
            is DownloadListItem.CompletedItem -> {
                (holder as CompletedViewHolder).bind(item) { downloadItem ->
                    onItemLongClick(downloadItem)
                }
            }
        }
    }

    /**
     * DiffUtil callback for comparing list items
     */
    class DownloadListItemDiffCallback : DiffUtil.ItemCallback<DownloadListItem>() {
        /**
         * Rows count as the same item only when both have the same subtype and the same key: the
         * title for headers and downloadItem.id for downloads. A download that moves from
         * downloading to completed therefore shows up as one removal plus one insertion, not as a
         * change.
         */
        override fun areItemsTheSame(oldItem: DownloadListItem, newItem: DownloadListItem): Boolean {
            return when {
                oldItem is DownloadListItem.SectionHeader && newItem is DownloadListItem.SectionHeader ->
                    oldItem.title == newItem.title
                oldItem is DownloadListItem.DownloadingItem && newItem is DownloadListItem.DownloadingItem ->
                    oldItem.downloadItem.id == newItem.downloadItem.id
                oldItem is DownloadListItem.CompletedItem && newItem is DownloadListItem.CompletedItem ->
                    oldItem.downloadItem.id == newItem.downloadItem.id
                else -> false
            }
        }

        /**
         * Contents comparison relies on the equals of DownloadListItem, so any field that takes
         * part in equals, such as a changed speed or size, makes DiffUtil rebind the row.
         */
        override fun areContentsTheSame(oldItem: DownloadListItem, newItem: DownloadListItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * ViewHolder for section header
     */
    class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleText: TextView = itemView.findViewById(R.id.titleText)
        private val countText: TextView = itemView.findViewById(R.id.countText)

        fun bind(sectionHeader: DownloadListItem.SectionHeader) {
            titleText.text = sectionHeader.title
            // The count is wrapped in parentheses, so a count of 3 shows as "(3)".
            countText.text = "(${sectionHeader.count})"
        }
    }

    /**
     * ViewHolder for downloading items
     */
    class DownloadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val fileIcon: ImageView = itemView.findViewById(R.id.fileIcon)
        private val fileNameText: TextView = itemView.findViewById(R.id.fileNameText)
        private val sizeText: TextView = itemView.findViewById(R.id.sizeText)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        private val speedText: TextView = itemView.findViewById(R.id.speedText)
        private val actionButton: DownloadButton = itemView.findViewById(R.id.actionButton)

        /**
         * Sets every view on each call, because a recycled holder still shows the previous item's
         * icon, texts, visibility and listener. Speed, progress bar and button label each depend
         * on the DownloadStatus.
         */
        fun bind(downloadingItem: DownloadListItem.DownloadingItem, onItemLongClick: (DownloadItem) -> Unit) {
            val downloadItem = downloadingItem.downloadItem
            val status = downloadItem.status

            // Set file icon
            fileIcon.setImageResource(getIconForFileName(downloadItem.fileName))

            // Set file name
            fileNameText.text = downloadItem.fileName

            // Set size text
            sizeText.text = formatProgress(downloadItem.downloadedSize, downloadItem.fileSize)

            // Show speed for downloading, paused, and failed items
            val showSpeed = status == DownloadStatus.DOWNLOADING ||
                    status == DownloadStatus.PAUSED ||
                    status == DownloadStatus.FAILED
            // GONE rather than INVISIBLE, so the speed line takes no space for statuses other than
            // downloading, paused and failed.
            speedText.visibility = if (showSpeed) View.VISIBLE else View.GONE

            // Set speed text based on status
            when (status) {
                DownloadStatus.DOWNLOADING -> {
                    // Shows the ready-made speed string carried by the list item; nothing is
                    // computed here.
                    speedText.text = downloadingItem.downloadSpeed
                }
                DownloadStatus.PAUSED -> {
                    // Paused rows show a fixed paused label in place of a speed.
                    speedText.text = "暂停中"
                }
                DownloadStatus.FAILED -> {
                    // For failed items the speed line shows a check-network hint only when
                    // NetworkUtils.isActive returns false for this view's context.
                    if (!NetworkUtils.isActive(speedText.context)) {
                        speedText.text = "请检查网络后重试"
                    } else {
                        // With the network active, the failed row clears the text, so it does not
                        // keep the previous item's speed or hint.
                        speedText.text = ""
                    }
                }
                else -> {}
            }

            // Calculate progress percentage
            val progressPercentage = if (downloadItem.fileSize > 0) {
                ((downloadItem.downloadedSize * 100) / downloadItem.fileSize).toInt()
            } else {
                // A fileSize of zero or below gives 0 percent, which also avoids dividing by zero.
                0
            }

            // Show progress bar for pending, paused and failed items
            when (status) {
                // While downloading, the progress bar is hidden and the percentage appears as the
                // action button's text instead.
                DownloadStatus.DOWNLOADING -> {
                    progressBar.visibility = View.GONE
                }
                DownloadStatus.PENDING, DownloadStatus.PAUSED, DownloadStatus.FAILED -> {
                    progressBar.visibility = View.VISIBLE
                    // progressPercentage uses Long integer division: 52,428,800 downloaded of
                    // 104,857,600 gives 5,242,880,000 / 104,857,600 = 50, and fractions are
                    // dropped, so 99.9 percent shows as 99.
                    progressBar.progress = progressPercentage
                }
                else -> {
                    progressBar.visibility = View.GONE
                }
            }

            // Set action button text based on status
            when (status) {
                DownloadStatus.DOWNLOADING -> {
                    // For 50 percent the button reads "50%".
                    actionButton.text = "$progressPercentage%"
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
                else -> {
                    // Statuses not listed above only make the button visible and set no new label.
                    actionButton.visibility = View.VISIBLE
                }
            }

            // Long click listener
            itemView.setOnLongClickListener {
                onItemLongClick(downloadItem)
                // Returning true consumes the long press, so no regular click follows it.
                true
            }

            // Set download item to action button
            actionButton.setDownloadItem(downloadItem)
        }

        /**
         * With a known total both values are shown in MB to two decimals: 52,428,800 of
         * 104,857,600 bytes gives "50.00 MB / 100.00 MB". When the total is 0, only the downloaded
         * amount is shown, through formatSize.
         */
        private fun formatProgress(downloaded: Long, total: Long): String {
            if (total == 0L) return formatSize(downloaded)
            val downloadedMB = downloaded / (1024.0 * 1024.0)
            val totalMB = total / (1024.0 * 1024.0)
            return String.format(Locale.getDefault(), "%.2f MB / %.2f MB", downloadedMB, totalMB)
        }

        /**
         * Picks the unit by size with 1024 as the step: 1000 gives "1000 B", 1536 gives "1.50 KB",
         * and 1,048,576 gives "1.00 MB" because kb reaches exactly 1024. Values of a gigabyte and
         * more still show in MB.
         */
        private fun formatSize(bytes: Long): String {
            if (bytes < 1024) return "$bytes B"
            val kb = bytes / 1024.0
            if (kb < 1024) return String.format(Locale.getDefault(), "%.2f KB", kb)
            val mb = kb / 1024.0
            return String.format(Locale.getDefault(), "%.2f MB", mb)
        }

        /**
         * Checks extensions in order and returns the first match, with ic_menu_save for anything
         * unknown or without an extension. "clip.MP4" gets ic_media_play because of the lowercase
         * call.
         */
        private fun getIconForFileName(fileName: String): Int {
            val name = fileName.lowercase()
            return when {
                name.endsWith(".mp4", ignoreCase = true) || name.endsWith(".avi", ignoreCase = true) || name.endsWith(".mkv", ignoreCase = true) || name.endsWith(".mov", ignoreCase = true) -> {
                    android.R.drawable.ic_media_play
                }
                name.endsWith(".apk", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_manage
                }
                name.endsWith(".pdf", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_view
                }
                name.endsWith(".doc", ignoreCase = true) || name.endsWith(".docx", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_edit
                }
                name.endsWith(".jpg", ignoreCase = true) || name.endsWith(".jpeg", ignoreCase = true) || name.endsWith(".png", ignoreCase = true) || name.endsWith(".gif", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_gallery
                }
                name.endsWith(".zip", ignoreCase = true) || name.endsWith(".rar", ignoreCase = true) || name.endsWith(".7z", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_compass
                }
                name.endsWith(".txt", ignoreCase = true) || name.endsWith(".epub", ignoreCase = true) || name.endsWith(".mobi", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_agenda
                }
                else -> {
                    android.R.drawable.ic_menu_save
                }
            }
        }
    }

    /**
     * ViewHolder for completed items
     */
    class CompletedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val fileIcon: ImageView = itemView.findViewById(R.id.fileIcon)
        private val fileNameText: TextView = itemView.findViewById(R.id.fileNameText)
        private val sizeText: TextView = itemView.findViewById(R.id.sizeText)
        private val dateText: TextView = itemView.findViewById(R.id.dateText)
        private val actionButton: DownloadButton = itemView.findViewById(R.id.actionButton)
        /**
         * One formatter per holder, reused on every bind; it prints only the date in the device's
         * default locale.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        /**
         * Shows the total file size and the end date, using an empty date when endTime is null so
         * a recycled row loses the old date. Files ending in .apk, in any case, get an install
         * label and all other files a view label. The button is always visible on completed rows.
         */
        fun bind(completedItem: DownloadListItem.CompletedItem, onItemLongClick: (DownloadItem) -> Unit) {
            val downloadItem = completedItem.downloadItem

            // Set file icon
            fileIcon.setImageResource(getIconForFileName(downloadItem.fileName))

            // Set file name
            fileNameText.text = downloadItem.fileName

            // Set size text
            sizeText.text = formatSize(downloadItem.fileSize)

            // Set date text
            dateText.text = downloadItem.endTime?.let { dateFormat.format(it) } ?: ""

            // Set action button text based on file type
            actionButton.text = if (downloadItem.fileName.endsWith(".apk", ignoreCase = true)) {
                "安装"
            } else {
                "查看"
            }

            // Show action button for completed items
            actionButton.visibility = View.VISIBLE

            // Long click listener
            itemView.setOnLongClickListener {
                // Reads the downloadItem of the current bind, since the listener is replaced each
                // time the holder is rebound.
                onItemLongClick(downloadItem)
                true
            }

            // Set download item to action button
            actionButton.setDownloadItem(downloadItem)
        }

        /**
         * Same unit steps as the downloading holder; a fileSize of 0 shows as "0 B".
         */
        private fun formatSize(bytes: Long): String {
            if (bytes < 1024) return "$bytes B"
            val kb = bytes / 1024.0
            if (kb < 1024) return String.format(Locale.getDefault(), "%.2f KB", kb)
            val mb = kb / 1024.0
            return String.format(Locale.getDefault(), "%.2f MB", mb)
        }

        /**
         * Uses the same extension table as the downloading holder, so both must be changed
         * together to keep the icons of running and finished rows the same.
         */
        fun getIconForFileName(fileName: String): Int {
            val name = fileName.lowercase()
            return when {
                name.endsWith(".mp4", ignoreCase = true) || name.endsWith(".avi", ignoreCase = true) || name.endsWith(".mkv", ignoreCase = true) || name.endsWith(".mov", ignoreCase = true) -> {
                    android.R.drawable.ic_media_play
                }
                name.endsWith(".apk", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_manage
                }
                name.endsWith(".pdf", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_view
                }
                name.endsWith(".doc", ignoreCase = true) || name.endsWith(".docx", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_edit
                }
                name.endsWith(".jpg", ignoreCase = true) || name.endsWith(".jpeg", ignoreCase = true) || name.endsWith(".png", ignoreCase = true) || name.endsWith(".gif", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_gallery
                }
                name.endsWith(".zip", ignoreCase = true) || name.endsWith(".rar", ignoreCase = true) || name.endsWith(".7z", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_compass
                }
                name.endsWith(".txt", ignoreCase = true) || name.endsWith(".epub", ignoreCase = true) || name.endsWith(".mobi", ignoreCase = true) -> {
                    android.R.drawable.ic_menu_agenda
                }
                else -> {
                    android.R.drawable.ic_menu_save
                }
            }
        }
    }
}
