/*
 * Gson-mapped pull result with a sync version and a record list that callers must treat as
 * nullable.
 */
package com.melvadex.syrotro.data.sync

import com.google.gson.annotations.SerializedName

data class SyncPullData(
    @SerializedName("lastSyncVersion")
    val lastSyncVersion: Long,
    @SerializedName("records")
    val records: List<SyncFavoriteRecord>?
)
