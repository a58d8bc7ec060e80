/*
 * A sealed row model for the download list: section headers with counts, in-progress rows with a
 * speed label, and completed rows.
 */
package com.melvadex.syrotro.biz.download

import com.melvadex.syrotro.room.DownloadItem

sealed class DownloadListItem {
    data class SectionHeader(val title: String, val count: Int) : DownloadListItem()
    data class DownloadingItem(val downloadItem: DownloadItem, val downloadSpeed: String = "0 KB/s") : DownloadListItem()
    data class CompletedItem(val downloadItem: DownloadItem) : DownloadListItem()
}
