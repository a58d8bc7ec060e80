/*
 * Holds one page of order details alongside the paging counters the server reports.
 */
package com.melvadex.syrotro.data

import com.melvadex.syrotro.biz.pay.OrderDetail

data class OrderListData(
    var pageNo: Int,
    var pageSize: Int,
    var pages: Int,
    var size: Int,
    var list: List<OrderDetail>,
    var total: Int
)
