/*
 * Receives the reason-list results for SelectReasonActivity. On success it replaces the contents
 * of the activity's shared reasons list and re-renders it. On error it shows the message, or a
 * fallback text, and closes the activity. Other results are ignored.
 */
package com.melvadex.syrotro.biz.report

import app.analytics.ToastHelper
import com.melvadex.syrotro.data.video.ReportReason
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class ReasonsResultCollector(
    private val activity: SelectReasonActivity
) : FlowCollector<NetworkResult<List<ReportReason>>> {
    override suspend fun emit(value: NetworkResult<List<ReportReason>>) {
        when (value) {
            is NetworkResult.Success -> {
                activity.reasons.clear()
                activity.reasons.addAll(value.data)
                activity.renderReasons()
            }
            is NetworkResult.Error -> {
                ToastHelper.show(value.exception.message ?: "加载失败")
                activity.finish()
            }
            else -> {}
        }
    }
}
