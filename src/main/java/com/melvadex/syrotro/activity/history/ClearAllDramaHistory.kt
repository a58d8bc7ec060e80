/*
 * Clears all locally stored drama viewing history through a new ViewHistoryManager.
 */
package com.melvadex.syrotro.activity.history

import com.melvadex.syrotro.room.ViewHistoryManager

internal fun clearAllDramaHistory(activity: HistoryActivity) {
    // 本地历史
    ViewHistoryManager().clearDramaHistory(activity)
    
}
