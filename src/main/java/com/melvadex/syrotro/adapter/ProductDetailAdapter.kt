/*
 * Routes each MultiItem to the banner, detail or image provider whose itemViewType equals the
 * item's itemType.
 */
package com.melvadex.syrotro.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter

import app.item.MultiItem
import app.provider2.ImageProvider
import app.provider2.ProductDetailProvider

class ProductDetailAdapter : BaseProviderMultiAdapter<MultiItem>() {

    init {
        addItemProvider(ProductBannerProvider())
        addItemProvider(ProductDetailProvider())
        addItemProvider(ImageProvider())
    }

    override fun getItemType(
        data: List<MultiItem>,
        position: Int
    ): Int {
        // An out-of-range position yields type 0 rather than throwing.
        return data.getOrNull(position)?.itemType ?: 0
    }
}
