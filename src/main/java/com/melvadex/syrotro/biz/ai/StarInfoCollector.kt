/*
 * Shows the latest star balance in the title bar's start text and stores it in
 * fragment.starPoints; null emissions change nothing.
 */
package com.melvadex.syrotro.biz.ai

import kotlinx.coroutines.flow.FlowCollector

internal class StarInfoCollector(
    private val fragment: AIBitmapCreationFragment
) : FlowCollector<com.melvadex.syrotro.data.star.StarInfo?> {
    override suspend fun emit(value: com.melvadex.syrotro.data.star.StarInfo?) {
        showTotalAmount(value)
    }

    private fun showTotalAmount(starInfo: com.melvadex.syrotro.data.star.StarInfo?) {
        starInfo?.let {
            // When getStartText returns null, only starPoints is updated.
            fragment.binding.titleBar.getStartText()?.text = it.totalAmt.toString()
            fragment.starPoints = it.totalAmt
        }
    }
}
