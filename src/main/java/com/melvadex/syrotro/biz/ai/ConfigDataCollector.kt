/*
 * Collects agent configuration emissions. Each non-null config is stored on the fragment and
 * flattened into ImageSettings. The settings are then applied through updateSettings, after which
 * the collector collects that agent's session flow with VideoConfigCollector. A null emission only
 * logs a warning.
 */
package com.melvadex.syrotro.biz.ai

import com.melvadex.syrotro.data.ai.AgentConfigData
import kotlinx.coroutines.flow.FlowCollector
import app.analytics.DebugLogger

// [AI-Bitmap-Creation] 配置数据收集器
internal class ConfigDataCollector(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val fragment: AIBitmapCreationFragment
) : FlowCollector<AgentConfigData?> {
    override suspend fun emit(value: AgentConfigData?) {
        handleConfigData(value)
    }

    private suspend fun handleConfigData(config: AgentConfigData?) {
        if (config != null) {
            DebugLogger.debugWithTag(
                "AIBitmapCreation",
                "observeConfigData: 收到配置数据, cover=${config.cover}, energyCost=${config.config.energy.costPerImage}"
            )
            fragment.agentConfig = config

            // Maps the nested energy, imageCount, resolution and aspectRatio sections into one
            // settings object, replacing the previous settings on every non-null emission.
            fragment.imageSettings = AIBitmapCreationFragment.ImageSettings(
                cover = config.cover,
                energyCost = config.config.energy.costPerImage,
                minImageCount = config.config.imageCount.min,
                maxImageCount = config.config.imageCount.max,
                defaultResolution = config.config.resolution.defaultValue,
                resolutions = config.config.resolution.options,
                ratios = config.config.aspectRatio.options,
                defaultRatio = config.config.aspectRatio.defaultValue
            )

            DebugLogger.debugWithTag(
                "AIBitmapCreation",
                "observeConfigData: 配置数据已解析, resolutions=${fragment.imageSettings?.resolutions?.size}, ratios=${fragment.imageSettings?.ratios?.size}"
            )

            // Runs after imageSettings is assigned, so it sees the values just built. The session
            // collect below suspends this emit, so no further config value reaches this collector
            // until that session flow completes.
            fragment.updateSettings()

            // 监听会话
            fragment.viewModel.getSession(config.agentId).collect(AIBitmapCreationFragment.VideoConfigCollector(fragment))
        } else {
            DebugLogger.warnWithTag(
                "AIBitmapCreation",
                "observeConfigData: 配置数据为null"
            )
        }
    }
}
