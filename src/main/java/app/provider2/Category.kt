/*
 * Holds a titled group of media items with a card color resource id.
 */
package app.provider2

import com.melvadex.syrotro.data.MediaItemData

data class Category(
    val title: String,
    val items: List<MediaItemData>,
    val cardColorRes: Int
)
