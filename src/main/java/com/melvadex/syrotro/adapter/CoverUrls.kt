package com.melvadex.syrotro.adapter

import com.bytedance.sdk.djx.model.DJXDrama

/**
 * The cover image of a drama.
 */
object CoverUrls {
    fun getCoverUrl(drama: DJXDrama): String? = drama.coverImage

    fun coverOf(drama: DJXDrama): String? = getCoverUrl(drama)
}
