/*
 * Handles selected-session emissions. For a non-null session it stores the session on the
 * fragment, passes its id to the view model, then sets the title text; null emissions change
 * nothing.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.AiSessionData
import kotlinx.coroutines.flow.FlowCollector

class SessionSelectCollector(private val fragment: AiHomeFragment) : FlowCollector<AiSessionData?> {
    override suspend fun emit(value: AiSessionData?) {
        if (value != null) {
            // 记录当前会话
            fragment.currentSession = value

            // 更新ViewModel状态
            fragment.viewModel.onSessionClicked(value.sessionId)

            // 立即更新标题
            fragment.mBinding.tvAiHomeTitle.text = value.title
        }
    }
}
