/*
 * Holds an image URL as a multi-item list entry, typed 3 by default.
 */
package com.melvadex.syrotro.data

import app.item.MultiItem

data class ItemImageData(
    var url:String,
    override val itemType: Int = 3
) : MultiItem
