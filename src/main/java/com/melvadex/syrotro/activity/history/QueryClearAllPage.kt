/*
 * Queries one page of history for a business type. It reads the page number from an IntRef, which
 * the caller can advance between calls.
 */
package com.melvadex.syrotro.activity.history

import kotlin.jvm.internal.Ref

private suspend fun queryClearAllPage(
    activity: HistoryActivity,
    bizType: String,
    currentPage: Ref.IntRef
) = activity.viewModel.repository.historyPageQuery(
    null,
    bizType,
    currentPage.element,
    100
)
