/*
 * Loads the activity's local drama watch history from ViewHistoryManager on the IO dispatcher, in
 * pages of dramaPageSize. A first load stores countDramaHistory in dramaOffset, fetches page 0 and
 * replaces the adapter list. A load-more fetches at dramaPageIndex * dramaPageSize, merges new
 * records into the shown list while skipping drama ids already present, and advances
 * dramaPageIndex. Records pass through queryDramaSelectStatus before they are submitted, and its
 * callback clears dramaLoading and reports dramaHasMore to onComplete. Paths that end without that
 * callback, including exceptions, clear dramaLoading and pass false to onComplete.
 */
package com.melvadex.syrotro.activity.history

import android.util.Log
import android.view.View
import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.data.UnifiedHistoryItem
import com.melvadex.syrotro.data.UnifiedHistoryItem.ApiDrama
import com.melvadex.syrotro.data.UnifiedHistoryItem.LocalDrama
import com.melvadex.syrotro.room.ViewHistoryManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HistoryActivity.loadLocalDramaHistoryJob(
    isLoadMore: Boolean,
    onComplete: ((Boolean) -> Unit)?
) {
    try {
        if (isLoadMore) {
            // Example: with dramaPageIndex 1 and dramaPageSize 20, the page starts at record 20,
            // and a first load sets dramaPageIndex to 1.
            val dramaOffset = dramaPageIndex * dramaPageSize
            val localResult = withContext<List<DramaRecord>>(Dispatchers.IO) {
                val historyManager = ViewHistoryManager()
                historyManager.getDramaHistoryPage(this@loadLocalDramaHistoryJob, dramaPageSize, dramaOffset)
            }
            if (localResult.isNotEmpty()) {
                val allUnified = dramaAdapter.dataList.toMutableList()
                // Skip records whose drama is already shown in the list
                val existingIds: Set<Int> = allUnified.mapNotNull { ui ->
                    when (ui) {
                        is LocalDrama -> ui.shortplayId
                        is ApiDrama -> ui.shortplayId
                        else -> null
                    }
                }.toSet()
                val filtered = localResult.filter { r -> !existingIds.contains(r.shortplayId) }
                allUnified.addAll(UnifiedHistoryItem.fromLocalDramaList(filtered))
                val sorted = allUnified.sortedByDescending { it.visitTimeMillis }
                dramaPageIndex++
                dramaHasMore = localResult.size >= dramaPageSize
                // Local entries get their tags first; API entries already shown stay, newest first.
                val rawList: List<DramaRecord> = sorted.filterIsInstance<LocalDrama>().map { it.item }
                // Only LocalDrama entries go through queryDramaSelectStatus, so the callback joins
                // its records with the ApiDrama entries and sorts them again by visit time.
                queryDramaSelectStatus(rawList) { records ->
                    dramaAdapter.submitList((sorted.filterIsInstance<ApiDrama>() + UnifiedHistoryItem.fromLocalDramaList(records)).sortedByDescending { it.visitTimeMillis })
                    binding.visibilitylayout.visibility = View.GONE
                    updateActionButtons(records.isNotEmpty())
                    dramaLoading = false
                    onComplete?.invoke(dramaHasMore)
                }
                return
            }
            // An empty page means the local history has run out, and the list already shown stays
            // as it is.
            dramaHasMore = false
            dramaLoading = false
            onComplete?.invoke(false)
            return
        }

        // Here dramaOffset holds the count from countDramaHistory, which is used below to decide
        // whether more pages exist.
        dramaOffset = withContext<Int>(Dispatchers.IO) {
            val historyManager = ViewHistoryManager()
            historyManager.countDramaHistory(this@loadLocalDramaHistoryJob)
        }
        val localResult = withContext<List<DramaRecord>>(Dispatchers.IO) {
            val historyManager = ViewHistoryManager()
            historyManager.getDramaHistoryPage(this@loadLocalDramaHistoryJob, dramaPageSize, 0)
        }
        if (localResult.isNotEmpty()) {
            val records: List<DramaRecord> = localResult.sortedByDescending{ ViewHistoryManager.parseViewTime(it.lastViewTime)}
            dramaPageIndex = 1
            // Example: with pageSize 20, a count of 20 gives false and a count of 35 gives true.
            dramaHasMore = records.size >= dramaPageSize && records.size < dramaOffset
            queryDramaSelectStatus(records) { recs ->
                dramaAdapter.submitList(UnifiedHistoryItem.fromLocalDramaList(recs))
                binding.visibilitylayout.visibility = View.GONE
                updateActionButtons(recs.isNotEmpty())
                dramaLoading = false
                awaitingFirstLoad = false
                onComplete?.invoke(dramaHasMore)
            }
            return
        }
        // Clearing awaitingFirstLoad here lets a later empty API emission show the empty state
        // too.
        awaitingFirstLoad = false
        binding.visibilitylayout.visibility = View.VISIBLE
        dramaHasMore = false
        dramaLoading = false
        updateActionButtons(false)
        onComplete?.invoke(false)
    } catch (e: Exception) {
        // A failure in the queries or in list handling keeps the current list but shows the
        // empty-state layout and stops paging.
        Log.e("HistoryActivity", "加载短剧历史失败: ${e.message}", e)
        binding.visibilitylayout.visibility = View.VISIBLE
        dramaLoading = false
        dramaHasMore = false
        updateActionButtons(false)
        onComplete?.invoke(false)
    }
}
