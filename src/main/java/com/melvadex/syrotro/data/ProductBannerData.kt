/*
 * Carries a list of image URLs as a MultiItem whose itemType defaults to 1.
 */
package com.melvadex.syrotro.data

import app.item.MultiItem

data class ProductBannerData(
        var imgUrls: List<String>,
        override val itemType: Int = 1
): MultiItem
