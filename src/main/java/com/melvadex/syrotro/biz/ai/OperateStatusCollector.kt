/*
 * Redraws the whole chat list each time an operate-status update is emitted. The emitted Unit
 * carries no data and is ignored.
 */
package com.melvadex.syrotro.biz.ai

import kotlinx.coroutines.flow.FlowCollector

class OperateStatusCollector(
    private val activity: AIVideoCreationActivity
) : FlowCollector<Unit> {

    override suspend fun emit(unit: Unit) {
        handleOperateStatus(unit)
    }

    private suspend fun handleOperateStatus(unit: Unit) {
        // 刷新列表显示
        activity.videoAdapter.notifyDataSetChanged()
    }
}
