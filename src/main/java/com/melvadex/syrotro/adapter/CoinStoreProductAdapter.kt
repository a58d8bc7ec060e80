/*
 * Shows store Product items through a provider adapter. ProductProvider is the one registered
 * provider and receives onPayClick as its right click action. The item type falls back to 1 when
 * no item exists at the position.
 */
package com.melvadex.syrotro.adapter

import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.melvadex.syrotro.data.Product
import app.provider2.ProductProvider

/**
 * 金币商城商品适配器
 */
class CoinStoreProductAdapter(
    private val onPayClick: ((Product) -> Unit)? = null
) : BaseProviderMultiAdapter<Product>(), LoadMoreModule {

    // 按类型注册
    init {
        addItemProvider(ProductProvider(rightClickAction = onPayClick))
    }

    override fun getItemType(data: List<Product>, position: Int): Int {
        return data.getOrNull(position)?.itemType ?: 1
    }
}
