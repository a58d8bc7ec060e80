/*
 * Wraps a list of Product entries together with the paging numbers pageNo, pageSize and pages.
 */
package com.melvadex.syrotro.data

data class ProductDetailData(
    var pageNo: Int,
    var pageSize: Int,
    var pages: Int,
    var list: List<Product>
)
