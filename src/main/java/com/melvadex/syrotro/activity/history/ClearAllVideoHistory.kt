/*
 * Clears all locally stored video viewing history through a new ViewHistoryManager.
 */
package com.melvadex.syrotro.activity.history

import com.melvadex.syrotro.room.ViewHistoryManager

internal fun clearAllVideoHistory(activity: HistoryActivity) {
    // 本地历史
    ViewHistoryManager().clearVideoHistory(activity)
    
}
