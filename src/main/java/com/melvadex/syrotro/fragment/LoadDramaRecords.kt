/*
 * Returns the drama watch history through a new ViewHistoryManager; the fragment must be attached.
 */
package com.melvadex.syrotro.fragment

import com.melvadex.syrotro.data.DramaRecord
import com.melvadex.syrotro.room.ViewHistoryManager

internal fun HomeDramaFragment.loadDramaRecords(): List<DramaRecord> {
    return ViewHistoryManager().getDramaHistory(requireContext())
}
