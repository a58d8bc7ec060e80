/*
 * Suspends while collecting aiViewModel's agent configs, handing each one to an
 * AgentConfigCollector.
 */
package com.melvadex.syrotro.biz.ai

/**
 * 智能体配置观察者。
 */
class AgentConfigObserver(
    private val activity: AIVideoCreationActivity
) {

    suspend fun observe() {
        activity.aiViewModel.agentConfigData
            .collect(AgentConfigCollector(activity))
    }
}
