/*
 * Applies each emitted result of the report-type request to the activity. A success swaps in the
 * new list and redraws the options, an error shows a toast and closes the screen, and other states
 * do nothing.
 */
package com.melvadex.syrotro.biz.report

import app.analytics.ToastHelper
import com.melvadex.syrotro.data.video.ReportType
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class ReportTypesCollector(private val activity: VideoReportActivity) : FlowCollector<NetworkResult<List<ReportType>>> {
    override suspend fun emit(value: NetworkResult<List<ReportType>>) {
        when (value) {
            is NetworkResult.Success -> handleSuccess(value.data)
            is NetworkResult.Error -> handleError(value.exception)
            else -> {}
        }
    }

    private fun handleSuccess(data: List<ReportType>) {
        // Clearing first makes a repeated emission replace the list instead of appending to it.
        activity.reportTypes.clear()
        activity.reportTypes.addAll(data)
        activity.showReportTypes()
    }

    private fun handleError(exception: Exception) {
        ToastHelper.show(exception.message ?: "加载失败")
        activity.finish()
    }
}
