/*
 * Inserts a feed ad into the fragment's data source and notifies the adapter, doing nothing once
 * the fragment is detached or has no view.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import com.bytedance.sdk.openadsdk.TTFeedAd

internal fun HomeFeedVideoFragment.insertAdAt(
    insertIndex: Int,
    ad: TTFeedAd,
) {
    if (!isAdded || view == null) return

    // ✅ 边界保护
    val safeIndex = insertIndex.coerceIn(0, dataSource.size)
    if (safeIndex != insertIndex) {
        Log.w("HomeFeedVideoFragment", "   ⚠️ 索引越界修正: $insertIndex -> $safeIndex")
    }

    try {
        dataSource.add(safeIndex, ad)
        adapter?.notifyItemInserted(safeIndex)
        Log.d("HomeFeedVideoFragment", "   ✓ 已插入广告到索引 $safeIndex")
    } catch (e: Exception) {
        Log.e("HomeFeedVideoFragment", "   ❌ 插入广告失败: ${e.message}")
    }
}
