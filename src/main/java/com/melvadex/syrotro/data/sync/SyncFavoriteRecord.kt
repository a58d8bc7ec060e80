/*
 * Describes one favorite record as it is sent or received during sync, with Gson keys equal to the
 * property names.
 */
package com.melvadex.syrotro.data.sync

import com.google.gson.annotations.SerializedName

data class SyncFavoriteRecord(
    @SerializedName("contentType")
    val contentType: String,
    @SerializedName("bizId")
    val bizId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("bookmarkUrl")
    val bookmarkUrl: String? = null,
    @SerializedName("authorId")
    val authorId: Long = 0,
    @SerializedName("syncVersion")
    val syncVersion: Long,
    @SerializedName("sourceDeviceId")
    val sourceDeviceId: String? = null,
    @SerializedName("isDeleted")
    val isDeleted: Int = 0
) {
    /**
     * contentType holds one of the string codes below, while isDeleted uses the int codes, so a
     * record built without isDeleted counts as NOT_DELETED.
     */
    companion object {
        const val CONTENT_TYPE_VIDEO = "1"
        const val CONTENT_TYPE_NEWS = "2"
        const val CONTENT_TYPE_BOOKMARK = "3"
        const val NOT_DELETED = 0
        const val DELETED = 1
    }
}
