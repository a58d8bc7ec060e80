/*
 * Gson body that carries a list of favorite records under the "records" key.
 */
package com.melvadex.syrotro.data.sync

import com.google.gson.annotations.SerializedName

data class DailySyncRequest(
    @SerializedName("records")
    val records: List<SyncFavoriteRecord>
)
