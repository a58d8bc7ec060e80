/*
 * Gson body for a sync call, tagged with a stage, the last known sync version and optional
 * records.
 */
package com.melvadex.syrotro.data.sync

import com.google.gson.annotations.SerializedName

data class SyncRequest(
    @SerializedName("syncStage")
    val syncStage: String,
    @SerializedName("lastSyncVersion")
    val lastSyncVersion: Long,
    @SerializedName("records")
    val records: List<SyncFavoriteRecord>? = null
) {
    /**
     * syncStage takes one of these values; a null records list is left out of Gson output by
     * default.
     */
    companion object {
        const val STAGE_PUSH = "PUSH"
        const val STAGE_FINISH = "FINISH"
    }
}
