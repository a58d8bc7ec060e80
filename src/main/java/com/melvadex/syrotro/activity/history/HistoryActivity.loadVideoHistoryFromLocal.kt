/*
 * Loads one page of locally stored video history, running the ViewHistoryManager queries on the IO
 * dispatcher and then updating the activity's adapter, paging fields and empty layout. A first
 * load (isLoadMore false) counts all records, fetches the page at offset 0 and replaces the list.
 * A load-more fetches the next page and appends it. Every path clears videoLoading and tells
 * onComplete whether more pages remain, including the failure path.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.room.ViewHistoryManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun HistoryActivity.loadVideoHistoryFromLocal(isLoadMore: Boolean, onComplete: ((Boolean) -> Unit)?) {
    lifecycleScope.launch {
        try {
            val context = this@loadVideoHistoryFromLocal
            if (isLoadMore) {
                // videoOffset counts the pages already shown, so with a page size of 20 and
                // videoOffset 2 this reads rows from 40 onward.
                val offset = videoOffset * videoPageSize
                val videoRecords = withContext(Dispatchers.IO) {
                    ViewHistoryManager().getVideoHistoryPage(context, videoPageSize, offset)
                }
                // A null or empty page ends paging and returns early, so this branch must reset
                // videoLoading and call onComplete itself instead of reaching the shared reset
                // below.
                if (videoRecords.isNullOrEmpty()) {
                    videoHasMore = false
                    videoLoading = false
                    onComplete?.invoke(false)
                    return@launch
                }
                val existingData = videoAdapter.getDataList()
                // toMutableList builds a new list, so submitList receives a fresh object holding
                // the old items followed by the new page.
                val mergedData = existingData.toMutableList().apply {
                    addAll(UnifiedHistoryItem.fromLocalVideoList(videoRecords))
                }
                videoOffset++
                videoHasMore = videoRecords.size >= videoPageSize
                videoAdapter.submitList(mergedData)
                binding.visibilitylayout.visibility = View.GONE
            } else {
                videoPageIndex = withContext(Dispatchers.IO) {
                    ViewHistoryManager().countVideoHistory(context)
                }
                val videoRecords = withContext(Dispatchers.IO) {
                    ViewHistoryManager().getVideoHistoryPage(context, videoPageSize, 0)
                }
                if (!videoRecords.isNullOrEmpty()) {
                    // The next load-more starts at page 1, right after this first page.
                    videoOffset = 1
                    // Both checks must hold. With a page size of 20 and 20 records in total, the
                    // page is full but 20 < 20 fails, so paging stops without an extra empty
                    // query.
                    videoHasMore = videoRecords.size >= videoPageSize && videoRecords.size < videoPageIndex
                    videoAdapter.submitList(UnifiedHistoryItem.fromLocalVideoList(videoRecords))
                    binding.visibilitylayout.visibility = View.GONE
                    updateActionButtons(true)
                    awaitingFirstLoad = false
                } else {
                    awaitingFirstLoad = false
                    binding.visibilitylayout.visibility = View.VISIBLE
                    videoHasMore = false
                    videoAdapter.submitList(emptyList())
                    updateActionButtons(false)
                }
            }
            videoLoading = false
            onComplete?.invoke(videoHasMore)
        } catch (e: Exception) {
            Log.e("HistoryActivity", "加载视频历史失败: ${e.message}", e)
            awaitingFirstLoad = false
            binding.visibilitylayout.visibility = View.VISIBLE
            videoLoading = false
            videoHasMore = false
            updateActionButtons(false)
            onComplete?.invoke(false)
        }
    }
}
